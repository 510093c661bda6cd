/*
 * Loads the full detail of one order by its id, the only field, and parses the reply as
 * RespOrderDetail.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespOrderDetail;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 获取订单详情
 */
@HttpReqParam(name = "order/orderDetail", type = RespOrderDetail.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqOrderDetail implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
