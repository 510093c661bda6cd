/*
 * Request for the comment details of one order. The annotation sends it to
 * comment/getCommentDetail and reads the reply as CommentDetailBean.
 */
package com.galbevan.operator.mine.comment.bean.request;

import com.galbevan.operator.mine.comment.bean.response.CommentDetailBean;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 订单的评价明细
 */
@HttpReqParam(name = "comment/getCommentDetail", type = CommentDetailBean.class)
public class CommentDetailReq implements Serializable {

    /**
     * Stays 0 until setOrderId is called.
     */
    private long orderId;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }
}
