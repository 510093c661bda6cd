/*
 * Shows the outcome of a payment and, on failure, lets the user try again. The intent's type extra
 * picks the success or failure layout. Retry opens a bottom dialog with two payment methods and
 * stores the choice in payType. initContainer then requests pay data for orderId and hands the
 * response to PayHelper for the matching payment channel.
 */
package com.galbevan.operator.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.pay.PayHelper;
import com.velvovan.common.pay.bean.ReqPaySign;
import com.velvovan.common.pay.bean.RespPay;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.common.view.dialog.PayBottomDialog;
import com.velvovan.core.http.ApiException;

public class PayStatusActivity extends BaseActivity implements View.OnClickListener {

    private ImageView statusImage;
    private TextView statusText;
    private TextView resetPayButton;
    private TextView lookOrderButton;
    private int resultType;
    private  int payType;
    private long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_pay_status_layout,true);
        // Without the extra, the screen defaults to 1, the success view; any value other than 1
        // shows failure.
        resultType = getIntent().getIntExtra("type",1);
        orderId= VelvovanApplication.getInstance().lastLocateTime;
        initVaryView();
    }

    private void initVaryView(){

        statusImage = (ImageView) findViewById(R.id.statusImg);
        statusText = (TextView) findViewById(R.id.tvStatusId);
        resetPayButton = (TextView) findViewById(R.id.tvResetPayOrderId);
        lookOrderButton = (TextView) findViewById(R.id.tvLookOrderId);

        resetPayButton.setOnClickListener(this);
        lookOrderButton.setOnClickListener(this);


        // Only one of the two buttons becomes visible per outcome: view-order on success and retry
        // on failure.
        if(resultType==1){//支付成功

            setTitle(getResources().getString(R.string.PayStatusActivity_pay_ok));
            statusImage.setImageResource(R.mipmap.pay_ok);
            statusText.setText(getResources().getString(R.string.PayStatusActivity_pay_ok));
            lookOrderButton.setVisibility(View.VISIBLE);

        }else {

            setTitle(getResources().getString(R.string.PayStatusActivity_pay_fail));
            statusImage.setImageResource(R.mipmap.pay_fail);
            statusText.setText(getResources().getString(R.string.PayStatusActivity_pay_fail));
            resetPayButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tvLookOrderId:
                // Viewing the order only closes this screen and returns to whatever launched it.
                finish();
                break;

            case R.id.tvResetPayOrderId:

                PayBottomDialog dialog = new PayBottomDialog(this);

                // Items are added in this order, so in the click handler below position 0 is
                // Alipay and position 1 is WeChat Pay.
                DialogItem alipay = new DialogItem(this,"支付宝",R.mipmap.alipay);

                DialogItem wxPay = new DialogItem(this,"微信支付",R.mipmap.wechat);

                dialog.addItem(alipay);
                dialog.addItem(wxPay);
                dialog.setOnItemClickListener(new PayBottomDialog.ItemClickListener() {
                    @Override
                    public void onItemClick4(DialogItem item, int position) {
                        // Position 0 maps to payType 1 and position 1 to 2. Any other position
                        // keeps the previous payType, which is 0 before any choice.
                        switch (position){
                            case 0:
                                payType=1;
                                break;

                            case 1:
                                payType=2;
                                break;

                            default:break;
                        }
                        initContainer();
                    }
                });
                dialog.showAtBottom();
                break;

            default:
                break;
        }
    }


    private void initContainer(){

        ReqPaySign reqPaySign = new ReqPaySign();
        reqPaySign.setOrderId(orderId);
        // Sends the payType set by the last dialog choice.
        reqPaySign.setPayType(payType);
        ApiRequest.doGet().setTarget(reqPaySign, new ApiRequest.ApiCallback<RespPay>() {
            @Override
            public void onStart() {
                PayStatusActivity.this.showLoading();
            }

            @Override
            public void onSuccess(RespPay respPay) {
                PayStatusActivity.this.dismissLoading();
                // Dispatches on the type the server returns, not on the local payType. Type 1
                // passes only the payInfo string to aliPay, type 2 passes the whole response to
                // wxPay, and any other value starts nothing.
                PayHelper payHelper = new PayHelper(PayStatusActivity.this, 1001);
                if (respPay.getType() == 1) {
                    payHelper.aliPay(respPay.getPayInfo());
                } else if (respPay.getType() == 2) {
                    payHelper.wxPay(respPay);
                }
            }

            @Override
            public void onEmpty() {
                PayStatusActivity.this.dismissLoading();
                // An empty response leaves no pay data to launch, so only a toast is shown.
                ToastUtils.showToast(PayStatusActivity.this,"验签数据返回为空");
            }

            @Override
            public void onError(ApiException e) {
                PayStatusActivity.this.dismissLoading();
                ToastUtils.showToast(PayStatusActivity.this,e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();

    }
}
