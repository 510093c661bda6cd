/*
 * Reply to the returnDeposit POST; state holds the boolean outcome.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 退押金结果
 */
public class ReturnDepositResponse implements Serializable {
    private boolean state;

    public boolean isState() {
        return state;
    }
}
