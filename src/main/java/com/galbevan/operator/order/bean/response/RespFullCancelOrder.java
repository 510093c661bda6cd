/*
 * Result of cancelling an order in full, reported as a boolean state.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 全额取消订单结果
 */
public class RespFullCancelOrder implements Serializable {
    private boolean state;

    public boolean isState() {
        return state;
    }
}
