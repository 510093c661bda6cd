/*
 * Requests an offline password for an order by its id alone; the separate ReqConfirmSendPwd call
 * adds the receiving mobile.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespSendOfflinePwd;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 获取离线密码
 */
@HttpReqParam(name = "order/sendOfflinePwd", type = RespSendOfflinePwd.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqSendOfflinePwd implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
