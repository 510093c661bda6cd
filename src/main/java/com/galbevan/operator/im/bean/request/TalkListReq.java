package com.galbevan.operator.im.bean.request;

import com.galbevan.operator.im.bean.TalkListResp;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * Posted to im/getTalkList. messageId is the newest tenant message already stored, 0 for none;
 * the reply lists every talk with the messages after it.
 */
@HttpReqParam(name = "im/getTalkList", type = TalkListResp.class,
        method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class TalkListReq implements Serializable {
    private long messageId;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }
}
