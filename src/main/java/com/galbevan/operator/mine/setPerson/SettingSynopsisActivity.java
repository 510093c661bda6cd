/*
 * Edits the user's introduction, capped at 200 characters. A TextWatcher shows the remaining count
 * in wordCountText and trims any overflow just before the cursor. The title bar's right text
 * submits the text after the empty and emoji checks, by putting it on updateReq and calling
 * initContainer. On success, onSaveResult copies the input into the cached user info, stores that
 * object under USER_INFO and finishes the page.
 */
package com.galbevan.operator.mine.setPerson;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.velvovan.common.util.SpUtils;
import com.velvovan.common.util.ToastUtils;

/**
 * @desc 设置简介页面
 */
public class SettingSynopsisActivity extends SetPersonBaseActivity implements View.OnClickListener {

    private EditText introduceInput;
    private TextView wordCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_setting_synopsis, true);
        initVaryView();
        initViews();
    }

    @Override
    protected void onSaveResult(boolean isSuccess) {
        if (isSuccess) {
            //保存简介到本地
            YJApplication.getInstance2().getUserInfo().setIntroduce(introduceInput.getText().toString());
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
        wordCountText = (TextView) findViewById(R.id.tv_word_number);
        introduceInput = (EditText) findViewById(R.id.et_introduction_content);
        String introduce = YJApplication.getInstance2().getUserInfo().getIntroduce();
        //设置字数的监听
        introduceInput.addTextChangedListener(new TextWatcher() {
            // onTextChanged runs before afterTextChanged for each edit, so lastText holds the text
            // after the change when its length is checked.
            private CharSequence lastText;
            private int cursorStart;
            private int cursorEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                cursorStart = introduceInput.getSelectionStart();
                cursorEnd = introduceInput.getSelectionEnd();

                // Over 200 chars, the excess chars just before the cursor are removed. For example,
                // typing a 201st char at the end gives delete(200, 201), which brings the text back
                // to 200.
                if (lastText.length() > 200) {
                    int excess = lastText.length() - 200;
                    // Worked out before the delete: the delete and setText both run the registered
                    // watchers again, which re-enter this method and overwrite cursorStart.
                    int tempSelection = cursorStart - excess;
                    s.delete(tempSelection, cursorEnd);
                    // After trimming, the nested watcher calls find exactly 200 characters, take
                    // the else branch and set the counter to 0.
                    introduceInput.setText(s);
                    ToastUtils.showToast(SettingSynopsisActivity.this, getString(R.string.set_synopsis_please_input_num));
                    // Example: with 205 characters and the cursor at the end, excess is 5,
                    // tempSelection is 200, delete(200, 205) runs and the cursor lands at 200.
                    introduceInput.setSelection(tempSelection);
                } else {
                    // Example: 150 characters gives a remaining count of 50.
                    int count = 200 - lastText.length();
                    // Concatenating with "" makes a String; passing the int directly would make
                    // setText look it up as a resource id.
                    wordCountText.setText(count + "");
                }
            }
        });
        // The watcher is attached before the prefill, so prefilled text updates the counter, for
        // example 120 characters shows 80. With an empty introduction the counter keeps its layout
        // default.
        if (!TextUtils.isEmpty(introduce)) {
            introduceInput.setText(introduce);
        }
    }

    @Override
    public void onClick(View v) {

        if (v == rightText) {
            //保存简介
            saveIntroduce(introduceInput.getText().toString());
        }
    }

    /**
     * Checks run in order: empty first, then emoji; only text that passes both reaches updateReq.
     */
    private void saveIntroduce(String introduce) {
        // TextUtils.isEmpty only checks length, so text made only of spaces passes.
        if (TextUtils.isEmpty(introduce)) {
            ToastUtils.showToast(this, getString(R.string.set_nickname_please_input));
        } else if (containsEmoji(introduce)) {
            ToastUtils.showToast(this, getString(R.string.set_nickname_special_code));
        } else {
            updateReq.setIntroduce(introduce);
            initContainer();
        }
    }
}
