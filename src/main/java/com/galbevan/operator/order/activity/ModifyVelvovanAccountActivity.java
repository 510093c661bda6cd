/*
 * Changes the phone number tied to an order. The current number and the order id come from the
 * intent, the field is checked as an 11-digit mobile number, and save sends that number with the
 * order id. checkInput both judges the text and restyles the save button, turning its clicks on or
 * off. The text watcher runs checkInput when the length reaches 11, and onClick runs it again
 * before sending.
 */
package com.galbevan.operator.order.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.order.bean.request.ReqModifyOrderMObile;
import com.galbevan.operator.order.bean.response.RespModifyOrderMObile;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

public class ModifyVelvovanAccountActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountPhone;
    private TextView saveButton;
    private String accountName;
    private long orderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing accountName leaves the field empty through setText(null), and a missing
        // orderId leaves it at 0.
        accountName = getIntent().getStringExtra("accountName");
        orderId = getIntent().getLongExtra("orderId",0L);
        setTitleContentView(R.layout.activity_modify_account_layout,true);
        initVaryView();

    }

    private void initVaryView(){

        setTitle(getResources().getString(R.string.ModifyVelvovanAccountActivity_title));
        accountPhone = (EditText) findViewById(R.id.etAccountPhoneId);
        accountPhone.setText(accountName);
        saveButton = (TextView) findViewById(R.id.tvSaveAccountId);

        saveButton.setOnClickListener(this);
        accountPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation runs only at exactly 11 characters, so typing the last digit is what
                // can re-enable the button. Shorter or longer text does not trigger it.
                if(s.toString().length()==11){
                    checkInput();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tvSaveAccountId:
                // Rechecking here covers text that changed without hitting the watcher's
                // 11-character trigger. For example, a 12-character entry fails here and disables
                // the button.
                boolean check = checkInput();
                if(check){
                    initContainer();
                }
                break;
            default:break;
        }
    }


    /**
     * 调用接口修改有家账号
     */
    private void initContainer(){

        ReqModifyOrderMObile modifyOrderMObile = new ReqModifyOrderMObile();
        modifyOrderMObile.setOrderId(orderId);
        // Sends the untrimmed field text, which checkInput has just accepted.
        modifyOrderMObile.setMobile(accountPhone.getText().toString());
        ApiRequest.doGet().setTarget(modifyOrderMObile, new ApiRequest.ApiCallback<RespModifyOrderMObile>() {
            @Override
            public void onStart() {
                ModifyVelvovanAccountActivity.this.showLoading();
            }

            @Override
            public void onSuccess(RespModifyOrderMObile orderMObile) {

                ModifyVelvovanAccountActivity.this.dismissLoading();
                // The toast and finish() depend on state being true.
                if(orderMObile.isState()){
                    ToastUtils.showToast(ModifyVelvovanAccountActivity.this,"提交成功");
                    ModifyVelvovanAccountActivity.this.finish();
                }
            }

            @Override
            public void onEmpty() {
                ModifyVelvovanAccountActivity.this.dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                ModifyVelvovanAccountActivity.this.dismissLoading();
                ToastUtils.showToast(ModifyVelvovanAccountActivity.this,e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }


    /***---------------检查手机号码的输入规范-------------**/

    /**
     * 检查输入
     */
    private boolean checkInput() {
        boolean isPass = false;

        // 对手机号的输入进行校验
        if (TextUtils.isEmpty(accountPhone.getText().toString())
                || accountPhone.getText().toString().length() < 11) {
            disableSaveButton();
            saveButton.setClickable(false);
        } else {
            // Text of 11 or more characters that fails the pattern shows a toast. Twelve
            // characters always fail, because the pattern needs exactly 11 digits.
            if (!isValidPhone(accountPhone.getText().toString())) {
                ToastUtils.showToast(this, "请输入正确的手机号");
                disableSaveButton();
                saveButton.setClickable(false);
            } else {
                saveButton.setClickable(true);
                saveButton.setBackgroundResource(R.drawable.shape_fad330_3dp);
                saveButton.setTextColor(getResources().getColor(R.color.color_2A2A2A));
                isPass= true;
            }
        }
        return isPass;
    }


    private void disableSaveButton(){

        saveButton.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
        saveButton.setTextColor(getResources().getColor(R.color.color_white));
    }

    /**
     * 手机号校验规则
     */
    public static boolean isValidPhone(String phone) {
        // Null or empty input returns false before matching, so matches is never called on null.
        if (phone == null || phone.length() == 0) {
            return false;
        }
        // Matches exactly 11 digits whose first three fit one of the listed prefix groups. For
        // example, 13812345678 passes, while 12812345678 and 15412345678 fail, as does any string
        // with a non-digit after the prefix.
        String reg = "^((13[0-9])|(14[5|7])|(15([0-3]|[5-9]))|(17[013678])|(18[0-9]))\\d{8}$";
        return phone.matches(reg);
    }
}
