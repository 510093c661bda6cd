/*
 * Changes the contact mobile on an order. The new number goes in as a plain string, and this class
 * does no format check on it.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespModifyOrderMObile;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 修改订单手机号
 */
@HttpReqParam(name = "order/modifyOrderMobile", type = RespModifyOrderMObile.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqModifyOrderMObile implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 新手机号
     */
    private String mobile;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
