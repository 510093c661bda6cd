/*
 * Groups a rating, a handled flag and a list of reply items for one comment into a serializable
 * bean with plain getters and setters.
 */
package com.galbevan.operator.mine.comment.bean.response;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentInfo implements Serializable {
    private Rating rating;
    private boolean commentHandle;
    /**
     * The getter hands out this stored list itself, so callers that add or remove items change
     * this bean's content.
     */
    private ArrayList<RepliesItem> listCommentItem ;

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }

    public boolean isCommentHandle() {
        return commentHandle;
    }

    public void setCommentHandle(boolean commentHandle) {
        this.commentHandle = commentHandle;
    }

    public ArrayList<RepliesItem> getListCommentItem() {
        return listCommentItem;
    }

    public void setListCommentItem(ArrayList<RepliesItem> listCommentItem) {
        this.listCommentItem = listCommentItem;
    }
}
