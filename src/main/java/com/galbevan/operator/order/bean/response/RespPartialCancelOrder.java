/*
 * Carries the outcome of a partial cancel: a boolean state flag and a RespPay with payment data,
 * both set and read through plain accessors.
 */
package com.galbevan.operator.order.bean.response;

import com.velvovan.common.pay.bean.RespPay;

import java.io.Serializable;

public class RespPartialCancelOrder implements Serializable {
    /**
     * Defaults to false until set, so an unset flag reads the same as a false result.
     */
    private boolean state;
    private RespPay respPay;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public RespPay getRespPay() {
        return respPay;
    }

    public void setRespPay(RespPay respPay) {
        this.respPay = respPay;
    }

    @Override
    public String toString() {
        return "RespPartialCancelOrder{" +
                "state=" + state +
                ", respPay=" + respPay +
                '}';
    }
}
