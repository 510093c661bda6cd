/*
 * Request body for the order/paySign POST call, whose annotation maps the reply to RespPay. The
 * class has only setters, so values flow one way into the request.
 */
package com.velvovan.common.pay.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 订单支付验签：按支付方式取支付宝订单串或微信预支付数据
 */
@HttpReqParam(name = "order/paySign", type = RespPay.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqPaySign implements Serializable {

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
