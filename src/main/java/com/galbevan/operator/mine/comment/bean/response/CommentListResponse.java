/*
 * Reply bean for one page of comments: a total count and the page's rows as a CommentObjItem
 * array.
 */
package com.galbevan.operator.mine.comment.bean.response;

import java.io.Serializable;

/**
 * 评价列表
 */
public class CommentListResponse implements Serializable {

    private int total;

    private CommentObjItem[] list;

    public int getTotal() {
        return total;
    }

    public CommentObjItem[] getList() {
        return list;
    }
}
