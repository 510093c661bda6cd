/*
 * Asks the server to sign an offline deposit payment for an order. The reply uses the shared
 * RespPay type, and payType selects the payment channel by the codes on its field.
 */
package com.galbevan.operator.order.bean.request;

import com.velvovan.common.pay.bean.RespPay;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 线下押金支付签名
 */
@HttpReqParam(name = "order/paymentDepositCheckout", type = RespPay.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqPaymentDepositCheckout implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 支付方式 1支付宝 2微信
     */
    private int payType;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
