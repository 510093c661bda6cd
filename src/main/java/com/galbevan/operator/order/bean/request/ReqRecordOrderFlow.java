/*
 * Logs one operation on an order, such as a phone call, as a flow record. desc holds the free-text
 * description, and the reply type is RespRecordOrderFlow.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespRecordOrderFlow;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 记录订单操作流水（拨打电话）
 */
@HttpReqParam(name = "order/recordOrderFlow", type = RespRecordOrderFlow.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqRecordOrderFlow implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 流水描述
     */
    private String desc;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
