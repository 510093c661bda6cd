/*
 * Approves the pending guest photos of an order by order id. It names the same reply type,
 * RespAuditImageList, as the request that fetches those photos.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespAuditImageList;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 审核通过房客证件照片
 */
@HttpReqParam(name = "order/auditImage", type = RespAuditImageList.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqAuditImage implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
