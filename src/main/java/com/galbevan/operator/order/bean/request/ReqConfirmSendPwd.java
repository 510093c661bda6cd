/*
 * Confirms that an order's offline password goes to the given mobile. It pairs with
 * ReqSendOfflinePwd, which carries only the order id, while this request also names the receiving
 * number.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespConfirmSendPwd;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 确认下发离线密码
 */
@HttpReqParam(name = "order/confirmSendPwd", type = RespConfirmSendPwd.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqConfirmSendPwd implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 接收手机号
     */
    private String mobile;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
