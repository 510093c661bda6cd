/*
 * Screen for editing the user's nickname. It pre-fills the input from the user info held by the
 * application. Tapping the right title text validates the input, sets the name on the base
 * activity's updateReq and calls initContainer. When onSaveResult, overridden from the base
 * activity, receives success, it copies the name into the in-memory user info, stores that object
 * under USER_INFO and closes the screen.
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
 * @desc 设置昵称页面
 */
public class SettingAddNickNameActivity extends SetPersonBaseActivity implements View.OnClickListener {

    private EditText nickNameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_setting_nickname, true);
        setRightText(getString(R.string.set_title_right));
        // rightText comes from the base activity and exists only after setRightText, so the
        // listener is attached after that call.
        rightText.setOnClickListener(this);
        nickNameInput = (EditText) findViewById(R.id.et_nickname);
        // Prefills only when a nickname exists, so a missing or empty name leaves the input blank.
        String nickName = YJApplication.getInstance2().getUserInfo().getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            nickNameInput.setText(nickName);
        }
    }

    @Override
    protected void onSaveResult(boolean isSuccess) {
        // On failure nothing changes: the in-memory user info, the stored copy and the open screen
        // all stay as they were.
        if (isSuccess) {
            //保存昵称到本地
            YJApplication.getInstance2().getUserInfo().setNickName(nickNameInput.getText().toString());
            // Runs after the in-memory update, so the stored USER_INFO copy already carries the
            // new nickname.
            SpUtils.putObject(this, "USER_INFO", YJApplication.getInstance2().getUserInfo());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == rightText) {
            String nickName = nickNameInput.getText().toString();
            // Empty input is rejected before the emoji check. Text made only of spaces passes,
            // since TextUtils.isEmpty tests length only.
            if (TextUtils.isEmpty(nickName)) {
                ToastUtils.showToast(this, getString(R.string.set_nickname_please_input));
            } else if (containsEmoji(nickName)) {
                ToastUtils.showToast(this, getString(R.string.set_nickname_special_code));
            } else {
                // The name goes onto the shared updateReq just before initContainer, while the
                // local user info is changed only later in onSaveResult.
                updateReq.setNickName(nickName);
                initContainer();
            }
        }
    }
}
