/*
 * Holds the order id and the bound A number with its status, sent as a POST under
 * order/callCurrrentMobile with RespCallCurrrentMobile named as the response type. The fields stay
 * at 0 and null until their setters are called, and no setter checks its value.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespCallCurrrentMobile;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 获取当前拨打的号码
 */
@HttpReqParam(name = "order/callCurrrentMobile", type = RespCallCurrrentMobile.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqCallCurrrentMobile implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 绑定A
     */
    private String bindAxnA;

    /**
     * 绑定A的状态
     */
    private int bindAxnStatus;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getBindAxnA() {
        return bindAxnA;
    }

    public void setBindAxnA(String bindAxnA) {
        this.bindAxnA = bindAxnA;
    }

    public int getBindAxnStatus() {
        return bindAxnStatus;
    }

    public void setBindAxnStatus(int bindAxnStatus) {
        this.bindAxnStatus = bindAxnStatus;
    }

    @Override
    public String toString() {
        // Quotes bindAxnA to set it apart from the numeric fields; a null value prints as 'null'.
        return "ReqCallCurrrentMobile{" +
                "orderId=" + orderId +
                ", bindAxnA='" + bindAxnA + '\'' +
                ", bindAxnStatus=" + bindAxnStatus +
                '}';
    }
}
