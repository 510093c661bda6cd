/*
 * Reply bean for one order in the comment list, with the room, the tenant and the stay dates.
 * Comment state and source each come as a code paired with its display text.
 */
package com.galbevan.operator.mine.comment.bean.response;

import java.io.Serializable;

/**
 * 评价列表的一行(一个订单)
 */
public class CommentObjItem implements Serializable {

    private long orderId;

    /**
     * commentState is the code and commentStateContent is its ready-made label.
     */
    private int commentState;

    private String commentStateContent;

    /**
     * sourceId and sourceContent follow the same pairing of code and label.
     */
    private int sourceId;

    private String sourceContent;

    private String roomImg;

    private String roomTitle;

    private String tenantName;

    private String checkInDate;

    private String checkOutDate;

    public long getOrderId() {
        return orderId;
    }

    public int getCommentState() {
        return commentState;
    }

    public String getCommentStateContent() {
        return commentStateContent;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public String getRoomImg() {
        return roomImg;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }
}
