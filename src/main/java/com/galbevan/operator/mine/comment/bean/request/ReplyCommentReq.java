/*
 * POST request used both to answer a tenant's comment and to rate the tenant. commentType picks
 * the case and decides which of the other fields matter, and the reply is read as a
 * ReplyCommentResp flag.
 */
package com.galbevan.operator.mine.comment.bean.request;

import com.galbevan.operator.mine.comment.bean.response.ReplyCommentResp;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 房东回复评价/追评(commentType 1 回复评价, 3 回复追评, parentId 为被回复的评论id)或评价房客(commentType 4, 带 score)
 */
@HttpReqParam(name = "comment/replyComment", type = ReplyCommentResp.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReplyCommentReq implements Serializable {

    private long lodgeunitId;

    private long houseId;

    private long orderId;

    private long tenantId;

    /**
     * Points at the comment being answered when commentType is 1 or 3, and stays 0 if never set.
     */
    private long parentId;

    /**
     * Used with commentType 4. It is sent as an int, while LandlordCommentItem reads scores back
     * as a float.
     */
    private int score;

    private String content;

    private int commentType;

    public void setLodgeunitId(long lodgeunitId) {
        this.lodgeunitId = lodgeunitId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }
}
