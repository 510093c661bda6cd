/*
 * Edits an order's remark. The order id and current remark come from the launching intent, and the
 * text field caps input at 200 characters. Tapping save sends the trimmed text with the order id
 * and closes the screen once the call returns a non-null result. Errors show their message and
 * keep the screen open.
 */
package com.galbevan.operator.order.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.order.bean.request.ModifyRemarkReq;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

public class FixRemarksActivity extends BaseActivity implements View.OnClickListener{

    private EditText remarkEdit;
    private TextView saveButton;
    private long orderId;
    private String remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_fix_remarks,true);
        setTitle((String) null);
        if(getIntent()!=null){

          // A missing extra leaves orderId at 0, and that 0 is what save sends.
          orderId=getIntent().getLongExtra("orderId",0L);
          remark=getIntent().getStringExtra("remark");
        }
        remarkEdit= (EditText) findViewById(R.id.remark_content);
        saveButton= (TextView) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        if(!TextUtils.isEmpty(remark)){

            remarkEdit.setText(remark);
        }else {

            // Null and empty remarks both start the field empty.
            remarkEdit.setText("");
        }

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Editable editText = remarkEdit.getText();
                int len =editText.length();
                // Over-length input is cut to its first 200 characters and the cursor is clamped.
                // For example, a paste that brings the text to 230 characters with the cursor at
                // 230 ends with the cursor at 200, while a cursor at 50 stays at 50. setText fires
                // this watcher again, but the new length is 200, so it does not loop.
                if(len>200){
                    ToastUtils.showToast(FixRemarksActivity.this,getResources().getString(R.string.Fix_Remark_edittext_length));
                    // The old cursor end is captured before setText replaces the content.
                    int selEndIndex = Selection.getSelectionEnd(editText);
                    String str = editText.toString();
                    //截取新字符串
                    String newStr = str.substring(0,200);
                    remarkEdit.setText(newStr);
                    editText = remarkEdit.getText();
                    //新字符串的长度
                    int newLen = editText.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editText.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editText, selEndIndex);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {


        if(v==saveButton){

            // Leading and trailing spaces are trimmed, so a remark of only spaces is sent as
            // empty.
            String remarkContent = remarkEdit.getText().toString().trim();

            ModifyRemarkReq modifyRemarkReq = new ModifyRemarkReq();
            modifyRemarkReq.setOrderId(orderId);
            modifyRemarkReq.setRemark(remarkContent);
            ApiRequest.doGet().setTarget(modifyRemarkReq, new ApiRequest.ApiCallback() {
                @Override
                public void onStart() {

                    FixRemarksActivity.this.showLoading("");
                }

                @Override
                public void onSuccess(Object obj) {

                    FixRemarksActivity.this.dismissLoading();
                    // A null result only dismisses loading and leaves the screen open, as onEmpty
                    // does.
                    if(obj!=null){

                        ToastUtils.showToast(FixRemarksActivity.this,getResources().getString(R.string.Fix_Remark_save_success));
                        FixRemarksActivity.this.finish();
                    }
                }

                @Override
                public void onEmpty() {

                    FixRemarksActivity.this.dismissLoading();
                }

                @Override
                public void onError(ApiException e) {

                    FixRemarksActivity.this.dismissLoading();
                    // The error's localized message is shown as is, and the activity stays open
                    // for another attempt.
                    ToastUtils.showToast(FixRemarksActivity.this,e.getLocalizedMessage());
                }
            }).setApiName(this.toString()).build().execute();

        }
    }
}
