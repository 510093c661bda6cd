/*
 * Submits the guest ID photos for an order. idType names the document type, and imageIds packs
 * several image ids into one comma-separated string; for example, ids 12 and 15 are sent as
 * "12,15".
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespConfirmSkip;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 提交房客证件照片
 */
@HttpReqParam(name = "order/confirmSkip", type = RespConfirmSkip.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqConfirmSkip implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 证件类型
     */
    private int idType;

    /**
     * 图片id，逗号分隔
     */
    private String imageIds;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setImageIds(String imageIds) {
        this.imageIds = imageIds;
    }
}
