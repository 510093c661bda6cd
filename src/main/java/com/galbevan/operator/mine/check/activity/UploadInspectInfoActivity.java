/*
 * Shows whether the delivery info and the decoration info for one check log have been uploaded,
 * opens an upload screen for each, and submits the check once both are done. onCreate reads the
 * checkLogId extra and shows loading, and onResume fetches the status each time the screen becomes
 * visible, so the labels update after returning from an upload screen. The status response sets
 * the shared submitEnabled flag, which onClick checks before calling submitInspect. A successful
 * submit posts a RefreshListEvent and closes the screen.
 */
package com.galbevan.operator.mine.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.check.event.RefreshListEvent;
import com.galbevan.operator.mine.check.bean.req.ReqCheckSuccess;
import com.galbevan.operator.mine.check.bean.req.ReqGetInspectInfoStatus;
import com.galbevan.operator.mine.check.bean.resp.RespCheckSuccess;
import com.galbevan.operator.mine.check.bean.resp.RespGetInspectInfoStatus;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

import org.greenrobot.eventbus.EventBus;

public class UploadInspectInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView deliveryInfoView;

    private TextView decorationInfoView;

    private TextView submitButton;

    /**
     * Defaults to 0 when the extra is missing; it is passed to both upload screens and sent with
     * both requests.
     */
    private long checkLogId;

    /**
     * Stays false until a status response reports both parts as 1; onClick checks it in addition
     * to setClickable on the button.
     */
    private boolean submitEnabled;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_upload_inspect_info_layout, true);

        checkLogId = getIntent().getLongExtra("checkLogId",0);
        initVaryView();
        // The first status callback dismisses this, because that request's onStart is empty, so
        // later refreshes in onResume show no loading indicator.
        showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so each return from
        // an upload screen fetches the current status again.
        initContainer();
    }

    private void initVaryView(){

        deliveryInfoView = (TextView) findViewById(R.id.tvUploadDeliveryInfoId);
        decorationInfoView = (TextView) findViewById(R.id.tvUploadDecorationInfoId);
        submitButton = (TextView) findViewById(R.id.tvSubmitPassId);

        findViewById(R.id.rlUploadDeliveryId).setOnClickListener(this);
        findViewById(R.id.rlUploadDecoration).setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlUploadDeliveryId:
                Intent intent = new Intent(this,UploadDeliveryInfoActivity.class);
                intent.putExtra("checkLogId",checkLogId);
                startActivity(intent);
                break;
            case R.id.rlUploadDecoration:
                Intent ydintent = new Intent(this,UploadDecorationInfoActivity.class);
                ydintent.putExtra("checkLogId",checkLogId);
                startActivity(ydintent);
                break;
            case R.id.tvSubmitPassId:
                // A tap that arrives before any status response is ignored, because the flag is
                // still false at that point.
                if(submitEnabled){
                    submitInspect();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a GET with the check log id and restyles both labels and the submit button from the
     * two status fields in the response.
     */
    private void initContainer(){
        ReqGetInspectInfoStatus reqGetInspectInfoStatus = new ReqGetInspectInfoStatus();
        reqGetInspectInfoStatus.setCheckLogId(checkLogId);
        ApiRequest.doGet().setTarget(reqGetInspectInfoStatus, new ApiRequest.ApiCallback<RespGetInspectInfoStatus>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RespGetInspectInfoStatus resp) {
                dismissLoading();
                // Only the value 1 counts as uploaded; any other value, such as 0 or 2, shows the
                // upload prompt in grey.
                if(resp.getDeliveryInfo() == 1){
                    deliveryInfoView.setText(getResources().getString(R.string.UploadInspectInfoActivity_upload_ok_tips));
                    deliveryInfoView.setTextColor(getResources().getColor(R.color.color_2A2A2A));
                }else{
                    deliveryInfoView.setTextColor(getResources().getColor(R.color.color_B4B9BF));
                    deliveryInfoView.setText(getResources().getString(R.string.UploadInspectInfoActivity_upload_tips));
                }
                if(resp.getDecoration() == 1){
                    decorationInfoView.setText(getResources().getString(R.string.UploadInspectInfoActivity_upload_ok_tips));
                    decorationInfoView.setTextColor(getResources().getColor(R.color.color_2A2A2A));
                }else {
                    decorationInfoView.setText(getResources().getString(R.string.UploadInspectInfoActivity_upload_tips));
                    decorationInfoView.setTextColor(getResources().getColor(R.color.color_B4B9BF));
                }

                // Example: a delivery value of 1 with a decoration value of 0 leaves the button
                // grey, unclickable and disabled; only 1 and 1 enable it.
                if(resp.getDeliveryInfo() == 1 && resp.getDecoration() == 1 ){
                    submitButton.setBackgroundResource(R.drawable.shape_fad330_3dp);
                    submitButton.setTextColor(getResources().getColor(R.color.color_2A2A2A));
                    submitEnabled = true;
                    submitButton.setClickable(true);
                }else{
                    submitButton.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
                    submitButton.setTextColor(getResources().getColor(R.color.color_B4B9BF));
                    submitEnabled = false;
                    submitButton.setClickable(false);
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                // On failure the view is left unchanged and the exception message is shown as a
                // toast.
                dismissLoading();
                ToastUtils.showToast(UploadInspectInfoActivity.this,e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Asks the server to mark the check log as passed; this is only reached when both parts are
     * reported as uploaded.
     */
    private void submitInspect (){
        ReqCheckSuccess reqCheckSuccess = new ReqCheckSuccess();
        reqCheckSuccess.setCheckLogId(checkLogId);
        ApiRequest.doGet().setTarget(reqCheckSuccess, new ApiRequest.ApiCallback<RespCheckSuccess>() {
            @Override
            public void onStart() {
                // Unlike the status request, this request shows loading when it starts, and each
                // of its callbacks dismisses it.
                showLoading();
            }

            @Override
            public void onSuccess(RespCheckSuccess resp) {
                dismissLoading();
                // The toast, the list refresh event and closing the screen happen only when the
                // result is true; otherwise the screen stays open so the user can retry.
                if(resp.isResult()){
                    ToastUtils.showToast(UploadInspectInfoActivity.this,"提交成功");
                    // The event is posted before finish so that any subscriber can refresh its
                    // list; the value 4000 is passed through as given.
                    EventBus.getDefault().post(new RefreshListEvent(4000));
                    finish();
                }else{
                    ToastUtils.showToast(UploadInspectInfoActivity.this,"提交失败");
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                // An error only shows the message, so the user can tap submit again.
                dismissLoading();
                ToastUtils.showToast(UploadInspectInfoActivity.this,e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }
}
