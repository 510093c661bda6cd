/*
 * Lets the user edit one remark text and hands it back to the calling screen, in one case saving
 * it to the server first. initVaryView reads the intent extras, prefills the field and wires three
 * listeners: the toolbar back button, a text watcher that filters input and toggles the save
 * button, and the save button. The text watcher sets the hasContent and hasUnsavedChanges flags,
 * which the save handler and both back paths (toolbar and hardware key) read. Depending on type,
 * saving either returns the text through setResult at once or calls submitRemark, which returns it
 * only after a successful response.
 */
package com.galbevan.operator.mine.check.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.check.bean.req.ReqSubmitInfo;
import com.galbevan.operator.mine.check.bean.resp.RespSubmitInfo;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;

public class UploadRemarkActivity extends BaseActivity {
    private EditText remarkEdit;
    private TextView saveButton;
    /**
     * Initial text from the "mark" extra; null when the extra is absent.
     */
    private String remark;
    /**
     * Set by the caller and also passed as the result code to setResult; 2001 and 2000 pick their
     * own save paths, and any other value returns the text after the content check.
     */
    private int type;
    /**
     * Set by the text watcher when the filtered input is non-empty; makes both back paths ask for
     * confirmation before leaving.
     */
    private boolean hasUnsavedChanges = false;
    /**
     * Reflects whether the last non-empty edit kept any allowed characters; the save button
     * requires it for every type except 2001.
     */
    private boolean hasContent = false;
    /**
     * Record id sent with the server save; it defaults to 0, and type 2000 submits only when it is
     * above 0.
     */
    private long checkLogId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_upload_delivery_remark_layout, true);
        initVaryView();
    }

    private void initVaryView() {
        Intent intent = getIntent();
        checkLogId = intent.getLongExtra("checkLogId",0);
        type = intent.getIntExtra("type", 0);
        remark = intent.getStringExtra("mark");
        // Toolbar back mirrors onKeyDown: with unsaved changes a non-cancelable dialog asks for
        // confirmation, its confirm button closes the dialog and finishes, and its cancel handler
        // does nothing itself.
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasUnsavedChanges) {
                    final VelvoVanDialog dialog = new VelvoVanDialog(UploadRemarkActivity.this);
                    dialog.setContent("当前页面信息尚未保存，是否离开？");
                    dialog.setCancelable(false);
                    dialog.setRightButton(getString(android.R.string.ok), new VelvoVanDialog.RightClickListener() {
                        @Override
                        public void onClick2() {
                            dialog.dismissDialog();
                            finish();
                        }
                    });

                    dialog.setLeftButton(getString(android.R.string.cancel), new VelvoVanDialog.LeftClickListener() {
                        @Override
                        public void onClick3() {

                        }
                    });
                    dialog.show();
                } else {
                    finish();
                }
            }
        });

        remarkEdit = (EditText) findViewById(R.id.etInspectRemarkId);
        saveButton = (TextView) findViewById(R.id.tvSaveId);
        // Prefilled text is set before the watcher is attached below, so it does not count as an
        // unsaved change; the cursor moves to the end and the save button gets its active look.
        if (!TextUtils.isEmpty(remark)) {
            remarkEdit.setText(remark);
            Editable remarkEditable = remarkEdit.getText();
            remarkEdit.setSelection(remarkEditable.length());
            saveButton.setBackgroundResource(R.drawable.shape_fad330_3dp);
            saveButton.setTextColor(getResources().getColor(R.color.color_2A2A2A));
        }

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An edit that empties the field skips both branches, so hasContent and the button
                // state keep what the previous edit set; the save handler checks for empty text
                // itself.
                String editable = s.toString();
                if (!TextUtils.isEmpty(editable)) {
                    String str = filterInput(editable);
                    if (str.length() > 0) {
                        hasContent = true;
                        saveButton.setClickable(true);
                        // The toast checks the raw text before filtering; a UTF-16 surrogate half,
                        // as in an emoji, lies outside isValidChar's ranges and triggers it.
                        if (containsInvalidChar(editable)) {
                            ToastUtils.showToast(UploadRemarkActivity.this, "请不要输入表情或特殊字符");
                        }
                        hasUnsavedChanges = true;
                        saveButton.setBackgroundResource(R.drawable.shape_fad330_3dp);
                        saveButton.setTextColor(getResources().getColor(R.color.color_2A2A2A));
                        // Writing back into s would call afterTextChanged again, so the watcher is
                        // detached for the replace and reattached after. Example: typing "a b!"
                        // leaves "ab!", since the space is not in the allowed class.
                        remarkEdit.removeTextChangedListener(this);
                        s.replace(0, remarkEdit.length(), str.trim());
                        remarkEdit.addTextChangedListener(this);

                    } else {
                        // Nothing allowed is left (for example only spaces): the button is greyed
                        // out and made unclickable, and the unfiltered text stays in the field.
                        hasContent = false;
                        saveButton.setClickable(false);
                        saveButton.setBackgroundResource(R.drawable.shape_ebebeb_3dp);
                        saveButton.setTextColor(getResources().getColor(R.color.color_B4B9BF));
                        saveButton.setHint(getResources().getString(R.string.UploadDeliveryRemarkActivity_remark_hint));
                    }
                }
            }

            // Deletes every character outside the allowed class: ASCII letters and digits, the CJK
            // range 4E00-9FA5 and the listed punctuation.
            private String filterInput(String input) {
                String str = input.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5\\u3002\\uff0c\\u3001\\uff1f\\uff01.-/\\uff1a\\uff1b\\uff08\\uff09\\uffe5@\\u201c\\u201d\\u2018\\u2019_\\~《》$%…,?!+=()#*:;\\[\\]【】{}|`·…——^]", "");
                return str;
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2001 returns whatever is in the field, even empty text, without the content
                // checks.
                if (type == 2001) {
                    Intent intent = new Intent();
                    intent.putExtra("mark", remarkEdit.getText().toString());
                    setResult(type, intent);
                    finish();
                } else {
                    if (hasContent) {
                        if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {

                            // Type 2000 saves to the server through submitRemark and finishes only
                            // on success; with checkLogId at 0 or below the tap does nothing.
                            if (type == 2000) {
                                if (checkLogId > 0) {
                                    submitRemark(remarkEdit.getText().toString());
                                }
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("mark", remarkEdit.getText().toString());
                                setResult(type, intent);
                                finish();
                            }
                        } else {
                            ToastUtils.showToast(UploadRemarkActivity.this, "请先输入备注信息");
                        }
                    } else {
                        ToastUtils.showToast(UploadRemarkActivity.this, "没有数据更改，不需要保存~");
                    }
                }
            }
        });
    }

    /**
     * 上传备注
     *
     * @param remarks 备注内容
     */
    private void submitRemark(final String remarks) {
        // Sends checkLogId and the text. The activity returns the text as "mark" and finishes only
        // when response.isResult() is true; the failure, empty and error callbacks just clear the
        // loading view and keep the screen open.
        ReqSubmitInfo submitInfo = new ReqSubmitInfo();
        submitInfo.setCheckLogId(checkLogId);
        submitInfo.setRemarks(remarks);
        ApiRequest.doGet().setTarget(submitInfo,
                new ApiRequest.ApiCallback<RespSubmitInfo>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(RespSubmitInfo response) {
                        if (response.isResult()) {
                            dismissLoading();
                            hasUnsavedChanges = true;
                            ToastUtils.showToast(UploadRemarkActivity.this, "保存成功");
                            Intent intent = new Intent();
                            intent.putExtra("mark", remarkEdit.getText().toString());
                            setResult(type, intent);
                            finish();
                        } else {
                            dismissLoading();
                            ToastUtils.showToast(UploadRemarkActivity.this, "保存失败");
                        }
                    }

                    @Override
                    public void onEmpty() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(ApiException exception) {
                        dismissLoading();
                        ToastUtils.showToast(UploadRemarkActivity.this, exception.getMessage());
                    }
                }).setApiName(toString()).build().execute();
    }

    /**
     * 检查一个字符串是否包含非法字符。
     *
     * @param text 需要检查的字符串。
     * @return 如果包含非法字符返回 true，否则返回 false。
     */
    public static boolean containsInvalidChar(String text) {
        // Stops at the first character that isValidChar rejects; an empty string returns false.
        boolean flag = false;
        int len = text.length();
        for (int i = 0; i < len; i++) {
            char ch = text.charAt(i);

            // 检查字符是否是允许的字符
            if (!isValidChar(ch)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    // 检查一个 char 是否是允许的字符（空字符或合法的 XML 字符）
    private static boolean isValidChar(char ch) {
        // Compares each UTF-16 char against the XML character ranges, so surrogate halves
        // 0xD800-0xDFFF are rejected.
        return (ch == 0x0)
                || (ch == 0x9)
                || (ch == 0xA)
                || (ch == 0xD)
                || ((ch >= 0x20) && (ch <= 0xD7FF))
                || ((ch >= 0xE000) && (ch <= 0xFFFD))
                || ((ch >= 0x10000) && (ch <= 0x10FFFF));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; returning true consumes it, so the default back
        // handling does not finish the activity before the dialog choice. Other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUnsavedChanges) {
                final VelvoVanDialog dialog = new VelvoVanDialog(UploadRemarkActivity.this);
                dialog.setContent("当前页面信息尚未保存，是否离开？");
                dialog.setCancelable(false);
                dialog.setRightButton(getString(android.R.string.ok), new VelvoVanDialog.RightClickListener() {
                    @Override
                    public void onClick2() {
                        dialog.dismissDialog();
                        finish();
                    }
                });

                dialog.setLeftButton(getString(android.R.string.cancel), new VelvoVanDialog.LeftClickListener() {
                    @Override
                    public void onClick3() {

                    }
                });
                dialog.show();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
