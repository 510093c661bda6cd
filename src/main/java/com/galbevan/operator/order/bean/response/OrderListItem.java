/*
 * One row of an order list: order id and state, source, the room shown, stay times, price, the
 * tenant, a schedule list, several status codes each paired with display text, and a group of
 * bindAxn fields. Every field is independent and mutable, and no method derives one field from
 * another. toString prints all of them and nests the tenant and the schedule through their own
 * toString.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an item also serializes tenantInfo and the schedule list, so it succeeds
 * only if TenantInfo, TentantInScheduleObj and the list implementation are serializable too.
 */
public class OrderListItem implements Serializable {
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long orderId;
    /**
     * state and stateName are set separately; changing one leaves the other as it was, so both
     * must be updated together.
     */
    private int state;
    private String stateName;
    private String sourceName;
    /**
     * Held as a single int; this class defines no constants or bit tests for it.
     */
    private int button;
    private String roomImage;                   // 预订房源图片
    private String roomTitle;                   // 预订房源标题
    /**
     * Both counts are ints that default to 0; nothing here checks that they are positive.
     */
    private int nightCount;                     // 入住几晚
    private int roomCount;                      // 预订房间数
    /**
     * time is text while the dates below are longs; this class does no parsing or conversion
     * between them.
     */
    private String time;                        // 预订时间
    /**
     * A long, unlike the int amounts in the other response beans here; no unit is stated and
     * nothing converts it.
     */
    private long price;
    /**
     * arrivalTime/leaveTime and checkInDate/checkOutDate are two separate long pairs; nothing here
     * checks that the later time follows the earlier one or ties either pair to nightCount.
     */
    private long arrivalTime;
    private long leaveTime;
    private long checkInDate;                   // 入住时间
    private long checkOutDate;                  // 离店时间
    private String expectRemark;                // 预计入离备注
    /**
     * Held by reference: getTenantInfo returns the same object, so changes a caller makes to it
     * show in this item. It is null until set.
     */
    private TenantInfo tenantInfo;
    /**
     * Each state field below pairs an int code with a text name set by its own setter; for
     * example, setting depositState to 2 leaves depositStateName unchanged.
     */
    private int depositState;                   // 押金状态
    private String depositStateName;            // 押金状态文字
    /**
     * Unlike the other states, faceAuthState has no paired text field; only the code is held.
     */
    private int faceAuthState;                  // 人脸识别状态
    private int inviteCommentState;             // 邀请评价状态
    private String inviteCommentName;           // 邀请评价状态名称
    private int expectInOutState;               // 预计入离状态
    private String expectInOutName;             // 预计入离状态文字
    private int contactTenantState;             // 联系房客状态
    private String contactTenantName;           // 联系房客状态文字
    /**
     * The list is stored as passed, without copying, and the getter returns that same list, so
     * adding or removing through it changes this item. Null until set.
     */
    private List<TentantInScheduleObj> tentantInSchedule;
    /**
     * bindAxnStatus, bindAxnA and bindAxnX are each set by their own setter; no method here checks
     * them against each other.
     */
    private int bindAxnStatus;
    private String bindAxnA;
    private String bindAxnX;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getButton() {
        return button;
    }

    public void setButton(int button) {
        this.button = button;
    }

    public String getRoomImage() {
        return roomImage;
    }

    public void setRoomImage(String roomImage) {
        this.roomImage = roomImage;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public int getNightCount() {
        return nightCount;
    }

    public void setNightCount(int nightCount) {
        this.nightCount = nightCount;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public long getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    public long getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(long checkInDate) {
        this.checkInDate = checkInDate;
    }

    public long getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(long checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getExpectRemark() {
        return expectRemark;
    }

    public void setExpectRemark(String expectRemark) {
        this.expectRemark = expectRemark;
    }

    public TenantInfo getTenantInfo() {
        return tenantInfo;
    }

    public void setTenantInfo(TenantInfo tenantInfo) {
        this.tenantInfo = tenantInfo;
    }

    public int getDepositState() {
        return depositState;
    }

    public void setDepositState(int depositState) {
        this.depositState = depositState;
    }

    public String getDepositStateName() {
        return depositStateName;
    }

    public void setDepositStateName(String depositStateName) {
        this.depositStateName = depositStateName;
    }

    public int getFaceAuthState() {
        return faceAuthState;
    }

    public void setFaceAuthState(int faceAuthState) {
        this.faceAuthState = faceAuthState;
    }

    public int getInviteCommentState() {
        return inviteCommentState;
    }

    public void setInviteCommentState(int inviteCommentState) {
        this.inviteCommentState = inviteCommentState;
    }

    public String getInviteCommentName() {
        return inviteCommentName;
    }

    public void setInviteCommentName(String inviteCommentName) {
        this.inviteCommentName = inviteCommentName;
    }

    public int getExpectInOutState() {
        return expectInOutState;
    }

    public void setExpectInOutState(int expectInOutState) {
        this.expectInOutState = expectInOutState;
    }

    public String getExpectInOutName() {
        return expectInOutName;
    }

    public void setExpectInOutName(String expectInOutName) {
        this.expectInOutName = expectInOutName;
    }

    public int getContactTenantState() {
        return contactTenantState;
    }

    public void setContactTenantState(int contactTenantState) {
        this.contactTenantState = contactTenantState;
    }

    public String getContactTenantName() {
        return contactTenantName;
    }

    public void setContactTenantName(String contactTenantName) {
        this.contactTenantName = contactTenantName;
    }

    public List<TentantInScheduleObj> getTentantInSchedule() {
        return tentantInSchedule;
    }

    public void setTentantInSchedule(List<TentantInScheduleObj> tentantInSchedule) {
        this.tentantInSchedule = tentantInSchedule;
    }

    public int getBindAxnStatus() {
        return bindAxnStatus;
    }

    public void setBindAxnStatus(int bindAxnStatus) {
        this.bindAxnStatus = bindAxnStatus;
    }

    public String getBindAxnA() {
        return bindAxnA;
    }

    public void setBindAxnA(String bindAxnA) {
        this.bindAxnA = bindAxnA;
    }

    public String getBindAxnX() {
        return bindAxnX;
    }

    public void setBindAxnX(String bindAxnX) {
        this.bindAxnX = bindAxnX;
    }

    @Override
    public String toString() {
        // Concatenation calls toString on tenantInfo and on the list, and turns a null reference
        // into the text null, so unset fields do not make this throw.
        return "OrderListItem{" +
                "orderId=" + orderId +
                ", state=" + state +
                ", stateName='" + stateName + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", button=" + button +
                ", roomImage='" + roomImage + '\'' +
                ", roomTitle='" + roomTitle + '\'' +
                ", nightCount=" + nightCount +
                ", roomCount=" + roomCount +
                ", time='" + time + '\'' +
                ", price=" + price +
                ", arrivalTime=" + arrivalTime +
                ", leaveTime=" + leaveTime +
                ", checkInDate=" + checkInDate +
                ", checkOutDate=" + checkOutDate +
                ", expectRemark='" + expectRemark + '\'' +
                ", tenantInfo=" + tenantInfo +
                ", depositState=" + depositState +
                ", depositStateName='" + depositStateName + '\'' +
                ", faceAuthState=" + faceAuthState +
                ", inviteCommentState=" + inviteCommentState +
                ", inviteCommentName='" + inviteCommentName + '\'' +
                ", expectInOutState=" + expectInOutState +
                ", expectInOutName='" + expectInOutName + '\'' +
                ", contactTenantState=" + contactTenantState +
                ", contactTenantName='" + contactTenantName + '\'' +
                ", tentantInSchedule=" + tentantInSchedule +
                ", bindAxnStatus=" + bindAxnStatus +
                ", bindAxnA='" + bindAxnA + '\'' +
                ", bindAxnX='" + bindAxnX + '\'' +
                '}';
    }
}
