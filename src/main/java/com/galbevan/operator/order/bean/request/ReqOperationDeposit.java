/*
 * Performs one deposit action on an order. state is the action code that picks among freeze,
 * unfreeze and marking the deposit as paid by the guest. The reply type is RespOperationDeposit.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespOperationDeposit;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 押金操作：冻结/解冻/房客已付
 */
@HttpReqParam(name = "order/operationDeposit", type = RespOperationDeposit.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqOperationDeposit implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 操作类型
     */
    private int state;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
