/*
 * Records whether the guest of an order can be invited to review. inviteType is 1 or 2, as listed
 * on its field, and detailDes holds the reason when it is 2; detailDes stays null unless its
 * setter is called.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespSaveInviteComment;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 保存邀请评价
 */
@HttpReqParam(name = "order/saveInviteComment", type = RespSaveInviteComment.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqSaveInviteComment implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 1可以邀评 2无法邀评
     */
    private int inviteType;

    /**
     * 无法邀评原因
     */
    private String detailDes;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setInviteType(int inviteType) {
        this.inviteType = inviteType;
    }

    public void setDetailDes(String detailDes) {
        this.detailDes = detailDes;
    }
}
