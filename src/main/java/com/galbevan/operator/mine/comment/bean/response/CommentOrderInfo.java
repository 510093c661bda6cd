/*
 * Carries the order and room details shown with a comment as a serializable bean of identifiers
 * and display strings, with plain getters and setters and a toString for logging. Nothing is
 * validated or converted, and fields that are never set stay 0 or null.
 */
package com.galbevan.operator.mine.comment.bean.response;

import java.io.Serializable;

public class CommentOrderInfo implements Serializable {
    /**
     * The three identifiers are long, so values beyond the int range are held without truncation;
     * an unset identifier reads as 0.
     */
    private long lodgeunitId;
    private long houseId;
    private long orderId;
    private String roomImg;
    private String roomTitle;
    /**
     * Dates are kept as the strings received, not parsed, so their format is whatever the producer
     * supplies and comparing them as dates needs parsing elsewhere.
     */
    private String checkInDate;
    private String checkOutDate;
    private String orderStateContent;

    public long getLodgeunitId() {
        return lodgeunitId;
    }

    public void setLodgeunitId(long lodgeunitId) {
        this.lodgeunitId = lodgeunitId;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getRoomImg() {
        return roomImg;
    }

    public void setRoomImg(String roomImg) {
        this.roomImg = roomImg;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getOrderStateContent() {
        return orderStateContent;
    }

    public void setOrderStateContent(String orderStateContent) {
        this.orderStateContent = orderStateContent;
    }

    @Override
    public String toString() {
        // Numeric fields print bare and string fields inside single quotes, with null strings
        // showing as null.
        return "CommentOrderInfo{" +
                "lodgeunitId=" + lodgeunitId +
                ", houseId=" + houseId +
                ", orderId=" + orderId +
                ", roomImg='" + roomImg + '\'' +
                ", roomTitle='" + roomTitle + '\'' +
                ", checkInDate='" + checkInDate + '\'' +
                ", checkOutDate='" + checkOutDate + '\'' +
                ", orderStateContent='" + orderStateContent + '\'' +
                '}';
    }
}
