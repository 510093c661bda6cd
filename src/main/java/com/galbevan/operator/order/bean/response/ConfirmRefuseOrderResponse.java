/*
 * Reply to confirming or refusing an order; state holds the boolean outcome.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 确认/拒绝订单结果
 */
public class ConfirmRefuseOrderResponse implements Serializable {
    private boolean state;

    public boolean isState() {
        return state;
    }
}
