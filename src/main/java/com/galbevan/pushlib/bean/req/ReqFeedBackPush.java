/*
 * Feedback about one push message, sent to device/feedbackPush and answered with
 * RespBindOrUnBindStatus. pushId names the message; status is 1 when the message is received and 2
 * when it is opened.
 */
package com.galbevan.pushlib.bean.req;

import com.galbevan.pushlib.bean.resp.RespBindOrUnBindStatus;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 推送反馈: 消息Id和状态(1 收到, 2 打开)
 */
@HttpReqParam(name = "device/feedbackPush", type = RespBindOrUnBindStatus.class)
public class ReqFeedBackPush implements Serializable {

    private long pushId;
    private int status;

    public void setPushId(long pushId) {
        this.pushId = pushId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
