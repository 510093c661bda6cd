/*
 * Screen where the operator writes a reply to a comment. onCreate reads the comment type, score
 * and ids from the launching Intent and caps the input at 2000 characters while typing. Tapping
 * the title-bar submit text checks that the trimmed input is not empty, copies the fields into a
 * ReplyCommentReq and sends it through ApiRequest.doGet. A progress dialog opens in onStart and
 * closes in every outcome callback; a non-null success returns RESULT_OK and finishes the screen.
 */
package com.galbevan.operator.mine.comment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.comment.bean.request.ReplyCommentReq;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ProgressUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

/**
 * 回复评论内容页面
 */
public class ReplyCommentActivity extends BaseActivity implements View.OnClickListener {
    private TextView  submitButton ;           // 提交按钮
    private EditText  contentEditText ;        // 输入内容框
    private ProgressUtils progressUtils ;
    /**
     * The ids and score are copied from Intent extras in onCreate and sent unchanged in the
     * request; any missing extra leaves 0.
     */
    private long lodgeunitId ;
    private long houseId ;
    private long orderId ;
    private long tenantId ;
    private int score ;
    private long parentId ;
    /**
     * Falls back to -1 when the launching Intent has no "type" extra.
     */
    private int commentType ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标题
        setTitleContentView(R.layout.activity_reply_comment, true);
        setTitle(getResources().getString(R.string.ReplyCommentActivity_title));
        // setRightText returns the title-bar TextView, which is kept so onClick can identify the
        // submit tap by reference.
        submitButton = setRightText(getResources().getString(R.string.ReplyCommentActivity_submit_btn));
        submitButton.setOnClickListener(this);

        if(getIntent()!=null){
            commentType = getIntent().getIntExtra("type" , -1 );
            lodgeunitId = getIntent().getLongExtra("lodgeunitId",0);
            houseId = getIntent().getLongExtra("houseId" , 0 );
            orderId = getIntent().getLongExtra("orderId" , 0 );
            tenantId = getIntent().getLongExtra("tenantId" , 0 );
            parentId = getIntent().getLongExtra("parentId" , 0);
            score = getIntent().getIntExtra("score" , 0 );
        }

        progressUtils = new ProgressUtils(this);
        contentEditText = (EditText) findViewById(R.id.evaluate_back_content);
        contentEditText.addTextChangedListener(new TextWatcher(){

            public void onTextChanged(CharSequence s,int start,int before,int count) {
                Editable editable = contentEditText.getText();
                int len = editable.length();
                // Example: pasting text that makes the length 2005 shows the toast, keeps the
                // first 2000 characters and moves a cursor at 2005 back to 2000. The setText call
                // fires this watcher again, but the length is then 2000, so the branch does not
                // run twice.
                if(len > 2000) {
                    ToastUtils.showToast(ReplyCommentActivity.this , getResources().getString(R.string.ReplyCommentActivity_edittext_length));
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,2000);
                    contentEditText.setText(newStr);
                    // The text is read again after setText so that the selection is placed in the
                    // text the view now holds.
                    editable = contentEditText.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if(selEndIndex > newLen)
                    {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            public void beforeTextChanged(CharSequence s , int start, int count, int after)
            {

            }

            public void afterTextChanged(Editable s){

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
    public void onClick(View view) {
        if (view == submitButton) {
            // Trimming means input of only spaces counts as empty, so it shows the toast and sends
            // nothing.
            String content = contentEditText.getText().toString().trim() ;
            if(TextUtils.isEmpty(content)){
                ToastUtils.showToast(ReplyCommentActivity.this,getResources().getString(R.string.ReplyCommentActivity_callback_not_null));
            } else {
                ReplyCommentReq req = new ReplyCommentReq();
                req.setLodgeunitId(lodgeunitId);
                req.setHouseId(houseId);
                req.setTenantId(tenantId);
                req.setOrderId(orderId);
                req.setParentId(parentId);
                req.setContent(content);
                req.setCommentType(commentType);
                req.setScore(score);
                // setApiName tags the call with this activity's toString value.
                ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                        if(progressUtils != null) {
                            progressUtils.showProgress(getResources().getString(R.string.ReplyCommentActivity_wait)) ;
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        if(progressUtils != null) {
                            progressUtils.closeProgress();
                        }

                        // Only a non-null result closes the screen; a null success just leaves it
                        // open with the progress closed.
                        if(obj != null ) {
                            ToastUtils.showToast(ReplyCommentActivity.this , getResources().getString(R.string.ReplyCommentActivity_submit_success));
                            // The result Intent carries no extras, so the caller learns only
                            // RESULT_OK.
                            Intent intent = new Intent(ReplyCommentActivity.this , CommentDetailActivity.class);
                            setResult(RESULT_OK , intent);
                            finish();
                        }
                    }

                    @Override
                    public void onEmpty() {
                        if(progressUtils != null) {
                            progressUtils.closeProgress();
                        }
                    }

                    @Override
                    public void onError(ApiException ape) {
                        if(progressUtils != null) {
                            progressUtils.closeProgress();
                        }
                        // The exception's message is shown and the screen stays open, so the reply
                        // can be sent again.
                        ToastUtils.showToast(ReplyCommentActivity.this , ape.getLocalizedMessage());
                    }
                }).setApiName(toString()).build().execute();
            }
        }
    }

}
