/*
 * Replaces an order's remark text. The caller sets the order id and the new remark, and the
 * annotation names ModifyRemarkResponse as the reply type.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.ModifyRemarkResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 修改订单备注
 */
@HttpReqParam(name = "order/modifyRemark", type = ModifyRemarkResponse.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ModifyRemarkReq implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 备注
     */
    private String remark;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
