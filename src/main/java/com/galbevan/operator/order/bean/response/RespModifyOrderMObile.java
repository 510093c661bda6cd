/*
 * Result of changing an order's mobile number, reported as a boolean state.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 修改订单手机号结果
 */
public class RespModifyOrderMObile implements Serializable {
    private boolean state;

    public boolean isState() {
        return state;
    }
}
