/*
 * Request for im/messageReport over POST, answered by MessageReportResponse. It carries a
 * messageId and a talkId, both 0 until their setters are called.
 */
package com.galbevan.operator.im.bean.request;

import com.galbevan.operator.im.bean.response.MessageReportResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "im/messageReport", type = MessageReportResponse.class,
        method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class MessageReportReq implements Serializable {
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
