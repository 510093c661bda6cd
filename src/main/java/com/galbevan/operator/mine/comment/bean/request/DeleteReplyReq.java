/*
 * POST request that removes a landlord reply. It reuses ReplyCommentResp as its reply type, so
 * success is read from the same result flag used when posting a reply.
 */
package com.galbevan.operator.mine.comment.bean.request;

import com.galbevan.operator.mine.comment.bean.response.ReplyCommentResp;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 删除房东的回复; 回复本身也是一条评论, commentId 为这条回复的id
 */
@HttpReqParam(name = "comment/deleteReply", type = ReplyCommentResp.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class DeleteReplyReq implements Serializable {

    private long commentId;

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }
}
