/*
 * Form screen that adds an operator to a store from a name, mobile, role and verification code,
 * plus a checkbox for making the new operator current. Every text watcher re-runs checkFormValid,
 * so the submit button's look and clickability follow the form, and the phone watcher also enables
 * the get-code button at exactly 11 characters. Tapping get-code validates the number and requests
 * a code; a positive state starts a 60-second countdown that keeps the button inert. Submit sends
 * every field with the storeId from the intent and closes the screen on success. The countdown is
 * cancelled in onDestroy.
 */
package com.galbevan.operator.mine.store.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.store.bean.req.ReqAddNewOperator;
import com.galbevan.operator.mine.store.bean.req.ReqAuthcode;
import com.galbevan.operator.mine.store.bean.resp.RespAddNewOperator;
import com.galbevan.operator.mine.store.bean.resp.RespAuthcode;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.PhoneNumberValidator;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

//新增接线员界面
public class AddOperatorActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameInput, phoneInput, roleInput, codeInput;
    private TextView getCodeView;
    private TextView submitView;
    private CheckBox setCurrentCheck;
    /**
     * At most one timer is kept: startCountDown cancels the old one before replacing it.
     */
    private CodeCountDownTimer countDownTimer;
    /**
     * 0 when the intent carries no storeId extra.
     */
    private long storeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_add_operator_layout, true);
        initVaryView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish callbacks from touching the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


    //视图初始化数据
    private void initVaryView() {
        storeId = getIntent().getLongExtra("storeId", 0);
        nameInput = (EditText) findViewById(R.id.etNameId);
        phoneInput = (EditText) findViewById(R.id.etPhoneId);
        roleInput = (EditText) findViewById(R.id.etRoleId);
        codeInput = (EditText) findViewById(R.id.etCodeId);
        setCurrentCheck = (CheckBox) findViewById(R.id.rb_check);
        getCodeView = (TextView) findViewById(R.id.tvGetCode);
        submitView = (TextView) findViewById(R.id.tvSubmitId);

        getCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // The code button starts disabled because the phone field starts empty; this also removes
        // the listener set just above.
        setGetCodeEnabled(false);
        // The listener body is empty; the checkbox state is only read when the request is built in
        // submitAddOperator.
        setCurrentCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                checkFormValid();
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkFormValid();
                // Only length is tested here, e.g. 10 characters keep the button disabled and 11
                // enable it; the number's format is checked by PhoneNumberValidator on tap.
                if (s.length() == 11) {
                    setGetCodeEnabled(true);
                } else {
                    setGetCodeEnabled(false);
                }
            }
        });
        roleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkFormValid();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkFormValid();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetCode://获取验证码
                requestCodeIfMobileValid();
                break;
            case R.id.tvSubmitId://提交表单
                // Re-checking covers taps made before any watcher has run: setOnClickListener
                // leaves the view clickable, so the button can be tapped while the form is still
                // empty.
                if (checkFormValid()) {
                   submitAddOperator();
                }
                break;
        }
    }

    // 请求获取验证码
    private void initContainer() {
        // Sends the current phone text as the mobile in a GET request for a code;
        // requestCodeIfMobileValid calls this only after the number passes validation.
        ReqAuthcode req = new ReqAuthcode();
        req.setMobile(phoneInput.getText().toString());
        ApiRequest.doGet()
                .setTarget(req, new ApiRequest.ApiCallback<RespAuthcode>() {
                    @Override
                    public void onStart() {
                        showLoading("");
                    }

                    @Override
                    public void onSuccess(RespAuthcode obj) {
                        dismissLoading();
                        // State true means the code was issued, so the countdown starts. Otherwise
                        // any running countdown is cancelled and onFinish is called by hand,
                        // because cancel alone does not fire it, to restore the label and
                        // listener.
                        if (obj.isState()) {
                            startCountDown();
                        } else {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                            }
                        }
                    }

                    @Override
                    public void onEmpty() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissLoading();
                        // Errors only dismiss loading and toast the message; the button state is
                        // left as it was.
                        ToastUtils.showToast(AddOperatorActivity.this, e.getMessage());
                    }
                })
                .setApiName(toString())
                .build()
                .execute();
    }

    //获取验证码倒计时 1分钟倒计时
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * Times are in milliseconds and go straight to CountDownTimer; startCountDown passes 60000
         * and 1000 for one minute in one-second steps.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Besides the natural end of the count, startCountDown and the failed-state branch
            // call this directly to reset the button at once.
            setGetCodeEnabled(true);
            getCodeView.setText(getString(R.string.AddOperatorActivity_get_code));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors, e.g. 59400 ms left shows "59s".
            getCodeView.setText(millisUntilFinished / 1000 + "s");
            // Clearing the listener on every tick keeps the button inert even if the phone watcher
            // re-enabled it during the count.
            getCodeView.setOnClickListener(null);
        }
    }

    //开始倒计时
    private void startCountDown() {
        // A previous countdown is stopped and its finish state applied first, so two timers never
        // write the label at the same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    //设置获取验证码按钮是否可点击
    private void setGetCodeEnabled(boolean enabled) {
        // The two states differ in text colour and in whether this activity is the click listener;
        // removing the listener is what actually blocks taps.
        if (enabled) {
            getCodeView.setTextColor(getResources().getColor(R.color.color_22CA92));
            getCodeView.setOnClickListener(this);
        } else {
            getCodeView.setTextColor(getResources().getColor(R.color.color_B4B9BF));
            getCodeView.setOnClickListener(null);
        }
    }


    //检测手机号合法性
    private void requestCodeIfMobileValid() {
        if(PhoneNumberValidator.isMobileNumber(phoneInput.getText().toString())) {
            initContainer();
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.AddOperatorActivity_error_mobile_tip));
        }
    }

    //检测表单是否有效
    private boolean checkFormValid() {
        // Fields are tested in the order name, phone, role, code, and the first empty one disables
        // submit. Only emptiness counts, e.g. a phone of "1" still passes. The result also gates
        // submitAddOperator from onClick.
        boolean isValid = false;
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            setSubmitDisabled();
            submitView.setClickable(false);
        }  else if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            setSubmitDisabled();
            submitView.setClickable(false);
        } else if (TextUtils.isEmpty(roleInput.getText().toString())) {
            setSubmitDisabled();
            submitView.setClickable(false);
        } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
            setSubmitDisabled();
            submitView.setClickable(false);
        } else {
            // All four fields are filled, so submit is made clickable and switched to the active
            // background and text colour.
            submitView.setClickable(true);
            isValid = true;
            submitView.setBackgroundResource(R.drawable.shape_fad330_3dp);
            submitView.setTextColor(getResources().getColor(R.color.color_2A2A2A));
        }
        return isValid;
    }

    /**
     * Only the look changes here; each caller sets clickable to false on its own.
     */
    private void setSubmitDisabled() {
        submitView.setBackgroundResource(R.drawable.shape_eeeeee_3dp);
        submitView.setTextColor(getResources().getColor(R.color.color_white));
    }

    //提交请求
    private void submitAddOperator() {
        // The request is built from the field text at the moment of submit, with the storeId read
        // from the intent in initVaryView.
        ReqAddNewOperator req = new ReqAddNewOperator();
        req.setName(nameInput.getText().toString());
        req.setMobile(phoneInput.getText().toString());
        req.setRole(roleInput.getText().toString());
        req.setAuthCode(codeInput.getText().toString());
        req.setStoreId(storeId);
        req.setSetCurrentOperator(setCurrentCheck.isChecked());
        ApiRequest.doGet()
                .setTarget(req, new ApiRequest.ApiCallback<RespAddNewOperator>() {
                    @Override
                    public void onStart() {
                        showLoading("");
                    }

                    @Override
                    public void onSuccess(RespAddNewOperator obj) {
                        dismissLoading();
                        // On a false state the loading is dismissed and the screen stays open with
                        // no message; only a true state toasts and finishes.
                        if (obj.isState()) {
                            ToastUtils.showToast(AddOperatorActivity.this, "\u65b0\u589e\u6210\u529f");
                            AddOperatorActivity.this.finish();
                        }
                    }

                    @Override
                    public void onEmpty() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissLoading();
                        ToastUtils.showToast(AddOperatorActivity.this, e.getMessage());
                    }
                })
                .setApiName(toString())
                .build()
                .execute();
    }
}
