/*
 * Expected arrival and departure times, held as long values, plus a remark. The button flag says
 * whether the user may set these times, so editing should depend on isButton().
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 预计到离店时间
 */
public class OrderExpectTimeInfo implements Serializable {
    private boolean button; // 是否可设置
    private long arrivalTime;
    private long leaveTime;
    private String remark;

    public boolean isButton() {
        return button;
    }

    public long getArrivalTime() {
        return arrivalTime;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public String getRemark() {
        return remark;
    }
}
