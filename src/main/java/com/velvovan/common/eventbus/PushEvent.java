/*
 * Immutable event pairing a push message id with a feedback status code, both fixed at
 * construction.
 */
package com.velvovan.common.eventbus;

/**
 * 推送反馈事件：status 1 收到，2 打开
 */
public class PushEvent {
    private int status;
    private long pushId;

    public PushEvent(int status, long pushId) {
        this.status = status;
        this.pushId = pushId;
    }

    public int getStatus() {
        return status;
    }

    public long getPushId() {
        return pushId;
    }
}
