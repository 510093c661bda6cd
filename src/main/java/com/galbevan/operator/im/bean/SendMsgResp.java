package com.galbevan.operator.im.bean;

import java.io.Serializable;

/**
 * Reply of im/validateSendMessage: the server id and time given to the sent message.
 */
public class SendMsgResp implements Serializable {
    private long messageId;
    private long time;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
