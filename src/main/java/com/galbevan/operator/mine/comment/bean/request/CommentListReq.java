/*
 * Paged request for the comment list, read back as CommentListResponse. Unlike the reply and
 * delete requests, its annotation declares no HTTP method.
 */
package com.galbevan.operator.mine.comment.bean.request;

import com.galbevan.operator.mine.comment.bean.response.CommentListResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 评价列表(分页)
 */
@HttpReqParam(name = "comment/getCommentList", type = CommentListResponse.class)
public class CommentListReq implements Serializable {

    /**
     * Both paging fields start at 0 until their setters run.
     */
    private int pageNo;

    private int pageSize;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
