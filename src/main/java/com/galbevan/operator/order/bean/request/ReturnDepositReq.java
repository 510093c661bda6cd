/*
 * Holds the parameters of a deposit-return call. The @HttpReqParam annotation binds the class to
 * the order/returnDeposit endpoint, sent as POST, and the reply is parsed as
 * ReturnDepositResponse. Callers fill the fields through the setters; the class has no getters.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.ReturnDepositResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 退押金
 */
@HttpReqParam(name = "order/returnDeposit", type = ReturnDepositResponse.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReturnDepositReq implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 退还方式
     */
    private int type;

    /**
     * 扣除金额（分）
     */
    private int price;

    /**
     * 扣除原因
     */
    private String reason;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The field note gives the unit as fen, so an int can hold deductions up to 2147483647 fen,
     * about 21.47 million yuan.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
