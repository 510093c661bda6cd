/*
 * Result of a deposit operation, reported as a single boolean state.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 押金操作结果
 */
public class RespOperationDeposit implements Serializable {
    private boolean state;

    public boolean isState() {
        return state;
    }
}
