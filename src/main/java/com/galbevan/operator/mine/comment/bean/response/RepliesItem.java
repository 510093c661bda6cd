/*
 * Reply bean for one tenant comment with the landlord's answer folded in: the comment's id, text,
 * time and photos, then the reply's id, text, time and state text.
 */
package com.galbevan.operator.mine.comment.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 房客的一条评价/追评及房东对它的回复
 */
public class RepliesItem implements Serializable {

    /**
     * This id is what ReplyCommentReq takes as parentId, while repliesId below is what
     * DeleteReplyReq takes as commentId.
     */
    private long commentId;

    private String content;

    private String createTime;

    private List<String> photos;

    /**
     * 房东回复的id, 没有回复时为0
     */
    private long repliesId;

    private String repliesContent;

    private String repliesCreateTime;

    /**
     * 回复状态描述
     */
    private String stateDesc;

    public long getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public long getRepliesId() {
        return repliesId;
    }

    public String getRepliesContent() {
        return repliesContent;
    }

    public String getRepliesCreateTime() {
        return repliesCreateTime;
    }

    public String getStateDesc() {
        return stateDesc;
    }
}
