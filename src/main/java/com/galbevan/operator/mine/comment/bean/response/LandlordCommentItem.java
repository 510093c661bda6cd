/*
 * Reply bean for the landlord's comment on a tenant, holding the time, the text and a score.
 */
package com.galbevan.operator.mine.comment.bean.response;

import java.io.Serializable;

/**
 * 房东对房客的评价
 */
public class LandlordCommentItem implements Serializable {

    private String createTime;

    private String landlordContent;

    /**
     * A float, although ReplyCommentReq sends the score as an int.
     */
    private float score;

    public String getCreateTime() {
        return createTime;
    }

    public String getLandlordContent() {
        return landlordContent;
    }

    public float getScore() {
        return score;
    }
}
