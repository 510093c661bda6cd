/*
 * Request bean bound by its annotation to im/getHistoryMessages over POST, with the reply read as
 * GetHistoryMessagesResponse. It carries a messageId and a talkId.
 */
package com.galbevan.operator.im.bean.request;

import com.galbevan.operator.im.bean.response.GetHistoryMessagesResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "im/getHistoryMessages", type = GetHistoryMessagesResponse.class,
        method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class HistoryMsgReq implements Serializable {
    /**
     * Both ids start at 0 and stay 0 if their setters are never called.
     */
    private long messageId;
    private long talkId;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getTalkId() {
        return talkId;
    }

    public void setTalkId(long talkId) {
        this.talkId = talkId;
    }
}
