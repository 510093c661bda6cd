/*
 * Sends one message to the server for validation and writes the outcome back into that same
 * message object. On success the message takes the server's id and, when given, its time, is
 * marked successful, saved and broadcast to chat observers. An empty reply or an error marks it
 * failed, saves it and reports a revocation, and an error also shows its text as a toast.
 */
package com.galbevan.operator.im.net;

import android.content.Context;

import com.galbevan.im.bean.MessageStatus;
import com.galbevan.im.bean.VelvoVanMessage;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.bean.SendMsgReq;
import com.galbevan.operator.im.bean.SendMsgResp;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.core.http.ApiException;

/**
 * 消息由服务端校验(im/validateSendMessage)通过后下发, 结果写回消息的发送状态
 */
public class ChatMessageValidater {

    private Context context;

    public ChatMessageValidater(Context context) {
        this.context = context;
    }

    /**
     * 成功: 消息得到服务端ID, 状态为成功; 失败或没有返回: 状态为失败
     */
    public void validateSendMessage(SendMsgReq req, final VelvoVanMessage message) {
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<SendMsgResp>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SendMsgResp result) {
                message.setMessageId(result.getMessageId());
                // A zero or negative server time keeps the message's local time.
                if (result.getTime() > 0) {
                    message.setTime(result.getTime());
                }
                message.setState(MessageStatus.SUCCESS.value());
                // With no chat client available, only the in-memory message changes and nothing is
                // stored or broadcast.
                ChatSessionManager manager = YJApplication.getInstance2().getImNetClient();
                if (manager != null) {
                    manager.saveMessage(message);
                    manager.notifyMessage(message);
                }
            }

            @Override
            public void onEmpty() {
                onFailed();
            }

            @Override
            public void onError(ApiException error) {
                // The failed state is stored and observers are told before the toast appears.
                onFailed();
                ToastUtils.showToast(context, error.getMessage());
            }

            private void onFailed() {
                message.setState(MessageStatus.FAILED.value());
                ChatSessionManager manager = YJApplication.getInstance2().getImNetClient();
                if (manager != null) {
                    manager.saveMessage(message);
                    manager.notifyMessageRevoked(message);
                }
            }
        }).setApiName(toString()).build().execute();
    }
}
