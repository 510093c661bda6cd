/*
 * Cancels a whole order in one POST. The caller passes the order id, the order's current state
 * code and a free-text reason in remark. Unlike ReqPartialCancelOrder, it sends no dates or
 * prices.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespFullCancelOrder;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 全额取消订单
 */
@HttpReqParam(name = "order/fullCancelOrder", type = RespFullCancelOrder.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqFullCancelOrder implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 订单状态
     */
    private int state;

    /**
     * 取消原因
     */
    private String remark;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
