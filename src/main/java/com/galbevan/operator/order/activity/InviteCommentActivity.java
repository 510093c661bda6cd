/*
 * Submits an order's review-invitation decision. A radio group chooses between inviting (type 1)
 * and not inviting (type 2); the second choice reveals a reason field and relabels the submit
 * button. Submit checks for a reason when one is needed, then initContainer sends the order id,
 * the type and, for type 2 only, the reason. Both success and error post an OrderRefreshEvent, and
 * only a true state closes the screen.
 */
package com.galbevan.operator.order.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.order.bean.request.ReqSaveInviteComment;
import com.galbevan.operator.order.bean.response.RespSaveInviteComment;
import com.galbevan.operator.order.event.OrderRefreshEvent;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.MyListView;
import com.velvovan.core.http.ApiException;

import org.greenrobot.eventbus.EventBus;

public class InviteCommentActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private LinearLayout parentLayout;
    private RadioGroup radioGroup;
    private LinearLayout noInviteLayout;
    private MyListView listView;
    private EditText noInviteReason;
    /**
     * Set by onCheckedChanged, 1 for radioBtnCanInviteId and 2 for radioBtnNoInviteId.
     * initContainer sends it as is.
     */
    private int inviteType=1;//邀请评论
    private TextView submitButton;
    private long orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_invite_comment_layout,true);
        // Without the extra, orderId stays 0, and that 0 is what gets submitted.
        orderId = getIntent().getLongExtra("orderId",0L);
        initVaryView();
    }

    private void initVaryView(){

        parentLayout= (LinearLayout) findViewById(R.id.llParentId);
        radioGroup= (RadioGroup) findViewById(R.id.radioGroupId);
        noInviteLayout= (LinearLayout) findViewById(R.id.noInviteInfo);
        listView= (MyListView) findViewById(R.id.listview);
        noInviteReason= (EditText) findViewById(R.id.etNoInviteReasonId);
        submitButton= (TextView) findViewById(R.id.tvSubmitId);

        radioGroup.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tvSubmitId:
                if(inviteType==1){
                    initContainer();
                }else {

                   // The check runs on untrimmed text, so a reason made only of spaces passes.
                   if(!TextUtils.isEmpty(noInviteReason.getText().toString())){
                       initContainer();
                   }else {
                       ToastUtils.showToast(this,"“请录入房客不满的具体情况");
                   }

                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unknown ids leave inviteType, the reason field and the button label unchanged.
        switch (checkedId){

            case R.id.radioBtnCanInviteId:
                noInviteLayout.setVisibility(View.GONE);
                submitButton.setText(getResources().getString(R.string.InviteCommentActivity_send_invite_msg));
                inviteType=1;
                break;

            case R.id.radioBtnNoInviteId:
                noInviteLayout.setVisibility(View.VISIBLE);
                submitButton.setText(getResources().getString(R.string.InviteCommentActivity_sure));
                inviteType=2;
                break;
            default:break;
        }
    }


    private void  initContainer(){

        ReqSaveInviteComment inviteComment = new ReqSaveInviteComment();
        inviteComment.setOrderId(orderId);
        inviteComment.setInviteType(inviteType);
        // The reason is attached only for type 2. For type 1 the field's text is ignored, even if
        // it was filled in earlier.
        if(inviteType==2){
            inviteComment.setDetailDes(noInviteReason.getText().toString());
        }
        ApiRequest.doGet().setTarget(inviteComment, new ApiRequest.ApiCallback<RespSaveInviteComment>() {
            @Override
            public void onStart() {
                InviteCommentActivity.this.showLoading();
            }

            @Override
            public void onSuccess(RespSaveInviteComment respSaveInviteComment) {
                InviteCommentActivity.this.dismissLoading();
                // The refresh event is posted before the state check, so it goes out whether or
                // not the server accepted the submission.
                EventBus.getDefault().post(new OrderRefreshEvent(true));
                if(respSaveInviteComment.isState()){
                    ToastUtils.showToast(InviteCommentActivity.this, "信息已提交");
                    InviteCommentActivity.this.finish();
                }else {
                    // A false state shows the failure toast and leaves the screen open.
                    ToastUtils.showToast(InviteCommentActivity.this,"邀评失败");
                }
            }

            @Override
            public void onEmpty() {
                InviteCommentActivity.this.dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                InviteCommentActivity.this.dismissLoading();
                // Errors also post a refresh, while onEmpty posts nothing and shows no message.
                EventBus.getDefault().post(new OrderRefreshEvent(true));
                ToastUtils.showToast(InviteCommentActivity.this,e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }
}
