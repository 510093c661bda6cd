/*
 * Result of setting the expected arrival and departure times, as one boolean state.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 设置预计到离店时间结果
 */
public class RespArriveLeaveTime implements Serializable {
    private boolean state;

    public boolean isState() {
        return state;
    }
}
