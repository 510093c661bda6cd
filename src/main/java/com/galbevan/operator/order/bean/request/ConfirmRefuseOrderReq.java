/*
 * Confirms or refuses an order in one POST call, with type choosing the action. orderState passes
 * the order's current state alongside its id. refuseId carries the chosen reason id and stays 0
 * when it is not set.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.ConfirmRefuseOrderResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 确认/拒绝订单
 */
@HttpReqParam(name = "order/confirmRefuseOrder", type = ConfirmRefuseOrderResponse.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ConfirmRefuseOrderReq implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 订单状态
     */
    private int orderState;

    /**
     * 1确认 2拒绝
     */
    private int type;

    /**
     * 拒绝原因id
     */
    private int refuseId;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRefuseId(int refuseId) {
        this.refuseId = refuseId;
    }
}
