/*
 * Lets the user edit their occupation, prefilled from the application's cached user info. Tapping
 * the title bar's right text runs three checks: the text must not be empty, must be at most 15
 * characters and must contain no emoji. A value that passes is put on the shared updateReq, and
 * then initContainer is called. When onSaveResult reports success, the current input is written
 * into the cached user info, the whole object is stored under "USER_INFO" and the page closes. On
 * failure nothing changes and the page stays open.
 */
package com.galbevan.operator.mine.setPerson;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.velvovan.common.util.SpUtils;
import com.velvovan.common.util.ToastUtils;

/**
 * @desc 设置职业页面
 */
public class SettingOccupationActivity extends SetPersonBaseActivity implements View.OnClickListener {

    private EditText occupationInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the two init methods, because they look up views in this layout.
        setTitleContentView(R.layout.activity_setting_occupation, true);
        initVaryView();
        initViews();
    }

    @Override
    protected void onSaveResult(boolean isSuccess) {
        if (isSuccess) {
            //保存职业到本地
            YJApplication.getInstance2().getUserInfo().setProfession(occupationInput.getText().toString());
            // Stores the whole cached user info object under USER_INFO, so the stored copy is
            // replaced as a unit, not just its profession.
            SpUtils.putObject(this, "USER_INFO", YJApplication.getInstance2().getUserInfo());
            finish();
        }
    }

    /**
     * 初始化标题栏右侧按钮
     */
    private void initVaryView() {
        setRightText(getString(R.string.set_title_right));
        rightText.setOnClickListener(this);
    }

    private void initViews() {
        occupationInput = (EditText) findViewById(R.id.et_occupation);
        String profession = YJApplication.getInstance2().getUserInfo().getProfession();
        // A null or empty profession leaves the field at the layout's default text.
        if (!TextUtils.isEmpty(profession)) {
            occupationInput.setText(profession);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rightText) {
            // Empty input reuses the nickname prompt string.
            if (TextUtils.isEmpty(occupationInput.getText().toString())) {
                ToastUtils.showToast(this, getString(R.string.set_nickname_please_input));
            } else if (occupationInput.getText().toString().length() > 15) {
                ToastUtils.showToast(this, getString(R.string.set_occupation_notice));
            } else {
                //保存职业
                saveOccupation(occupationInput.getText().toString());
            }
        }
    }

    /**
     * 保存职业
     *
     * @param occupationStr 职业
     */
    private void saveOccupation(String occupationStr) {
        // An emoji hit shows a toast, and updateReq is left unchanged.
        if (containsEmoji(occupationStr)) {
            ToastUtils.showToast(this, getString(R.string.set_nickname_special_code));
        } else {
            updateReq.setProfession(occupationStr);
            // Only the profession is set on updateReq before initContainer is called.
            initContainer();
        }
    }
}
