/*
 * Holds the full detail of one order as a plain data object: identifiers, state and its display
 * name, dates, and nested house, cost, deposit, tenant, check-in, lock, meter and comment records.
 * Each private field has a getter and setter that store or return the value as given, with no
 * checks or conversion, and toString prints the fields on one line. Nothing is computed here, so
 * any rule on the values is set by whoever fills the object.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * Because it implements Serializable, Java serialization of an instance succeeds only if every
 * non-null field is itself serializable, including the nested info objects and the elements inside
 * each list; otherwise writing it throws NotSerializableException.
 */
public class RespOrderDetail implements Serializable {
    /**
     * The int and long fields start at 0 and the booleans at false, so an unset value reads the
     * same as a real 0 or false; reference fields start as null.
     */
    private int type;
    private int state;
    private String stateName;
    private String sourceName;
    private long orderId;
    private long orderTime;
    private int button;
    private String roomTitle;
    /**
     * Check-in and check-out dates are kept as raw long values; nothing in this class orders them
     * or checks that check-out comes after check-in.
     */
    private long checkInDate;
    private long checkOutDate;
    /**
     * Lists are kept by reference: the setter stores the caller's list and the getter returns that
     * same list, so a change made on either side shows through to the other.
     */
    private List<OrderHouseInfo> houseInfo;
    private OrderCommentInfo commentInfo;
    private OrderCostInfo costInfo;
    private OrderDepositInfo depositInfo;
    private OrderTenantInfo tenantInfo;
    private List<OrderCheckInInfo> checkInInfo;
    private OrderExpectTimeInfo expectTimeInfo;
    private int channelType;//渠道ID
    private String thirdOrderId;//第三方订单号
    private String remarks;//备注
    private FaceAuthInfo faceAuthInfo;//人脸识别信息
    //门锁列表
    private List<LockInfo> lockInfo;
    //电表信息列表
    private List<AmmeterInfo> ammeterInfo;
    //运营商押金列表
    private List<DepositType> operationDeposit;
    //下单人手机号
    private String accountMobile;
    //邀请星评评论内容
    private InviteCommentInfo inviteCommentInfo;

    /**
     * Like orderId and cleanOrderId this is a primitive long, so a reader sees 0 when it was never
     * set.
     */
    private long lodgeId;
    /**
     * The two bound number strings and bindAxnStatus are separate fields; nothing here keeps them
     * consistent with each other.
     */
    private String bindAxnA;
    private String bindAxnX;
    private int bindAxnStatus; //AXN 号码绑定状态
    //是否可以发送离线密码 true=可以 false=不可以
    private boolean canSendOfflinePwd;
    //辅保订单号
    private long cleanOrderId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public int getButton() {
        return button;
    }

    public void setButton(int button) {
        this.button = button;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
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

    /**
     * Returns null when no list was set, so callers that iterate it need a null check.
     */
    public List<OrderHouseInfo> getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(List<OrderHouseInfo> houseInfo) {
        this.houseInfo = houseInfo;
    }

    public OrderCommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(OrderCommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    public OrderCostInfo getCostInfo() {
        return costInfo;
    }

    public void setCostInfo(OrderCostInfo costInfo) {
        this.costInfo = costInfo;
    }

    public OrderDepositInfo getDepositInfo() {
        return depositInfo;
    }

    public void setDepositInfo(OrderDepositInfo depositInfo) {
        this.depositInfo = depositInfo;
    }

    public OrderTenantInfo getTenantInfo() {
        return tenantInfo;
    }

    public void setTenantInfo(OrderTenantInfo tenantInfo) {
        this.tenantInfo = tenantInfo;
    }

    public List<OrderCheckInInfo> getCheckInInfo() {
        return checkInInfo;
    }

    public void setCheckInInfo(List<OrderCheckInInfo> checkInInfo) {
        this.checkInInfo = checkInInfo;
    }

    public OrderExpectTimeInfo getExpectTimeInfo() {
        return expectTimeInfo;
    }

    public void setExpectTimeInfo(OrderExpectTimeInfo expectTimeInfo) {
        this.expectTimeInfo = expectTimeInfo;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getThirdOrderId() {
        return thirdOrderId;
    }

    public void setThirdOrderId(String thirdOrderId) {
        this.thirdOrderId = thirdOrderId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public FaceAuthInfo getFaceAuthInfo() {
        return faceAuthInfo;
    }

    public void setFaceAuthInfo(FaceAuthInfo faceAuthInfo) {
        this.faceAuthInfo = faceAuthInfo;
    }

    public List<LockInfo> getLockInfo() {
        return lockInfo;
    }

    public void setLockInfo(List<LockInfo> lockInfo) {
        this.lockInfo = lockInfo;
    }

    public List<DepositType> getOperationDeposit() {
        return operationDeposit;
    }

    public void setOperationDeposit(List<DepositType> operationDeposit) {
        this.operationDeposit = operationDeposit;
    }

    public String getAccountMobile() {
        return accountMobile;
    }

    public void setAccountMobile(String accountMobile) {
        this.accountMobile = accountMobile;
    }

    public long getLodgeId() {
        return lodgeId;
    }

    public void setLodgeId(long lodgeId) {
        this.lodgeId = lodgeId;
    }

    /**
     * Uses the is prefix that bean-style tools expect for boolean properties, so they map it to
     * the property canSendOfflinePwd.
     */
    public boolean isCanSendOfflinePwd() {
        return canSendOfflinePwd;
    }

    public void setCanSendOfflinePwd(boolean canSendOfflinePwd) {
        this.canSendOfflinePwd = canSendOfflinePwd;
    }

    public List<AmmeterInfo> getAmmeterInfo() {
        return ammeterInfo;
    }

    public void setAmmeterInfo(List<AmmeterInfo> ammeterInfo) {
        this.ammeterInfo = ammeterInfo;
    }

    public InviteCommentInfo getInviteCommentInfo() {
        return inviteCommentInfo;
    }

    public void setInviteCommentInfo(InviteCommentInfo inviteCommentInfo) {
        this.inviteCommentInfo = inviteCommentInfo;
    }

    /**
     * Returns 0 if the status was never set, since the field is a primitive int.
     */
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

    /**
     * Returns 0 when no value was set, because the field is a primitive long rather than a
     * nullable Long.
     */
    public long getCleanOrderId() {
        return cleanOrderId;
    }

    public void setCleanOrderId(long cleanOrderId) {
        this.cleanOrderId = cleanOrderId;
    }

    @Override
    public String toString() {
        // Lists every field, though not in declaration order: for example channelType follows type
        // and cleanOrderId follows orderId. Strings are wrapped in single quotes, nested objects
        // and lists print through their own toString, and a null reference prints as null. The
        // output includes accountMobile, so it carries the mobile number into any log it is
        // written to.
        return "RespOrderDetail{" +
                "type=" + type +
                ", channelType=" + channelType +
                ", state=" + state +
                ", stateName='" + stateName + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", orderId=" + orderId +
                ", cleanOrderId=" + cleanOrderId +
                ", thirdOrderId='" + thirdOrderId + '\'' +
                ", orderTime=" + orderTime +
                ", button=" + button +
                ", roomTitle='" + roomTitle + '\'' +
                ", checkInDate=" + checkInDate +
                ", checkOutDate=" + checkOutDate +
                ", remarks='" + remarks + '\'' +
                ", houseInfo=" + houseInfo +
                ", commentInfo=" + commentInfo +
                ", costInfo=" + costInfo +
                ", depositInfo=" + depositInfo +
                ", tenantInfo=" + tenantInfo +
                ", checkInInfo=" + checkInInfo +
                ", expectTimeInfo=" + expectTimeInfo +
                ", faceAuthInfo=" + faceAuthInfo +
                ", lockInfo=" + lockInfo +
                ", ammeterInfo=" + ammeterInfo +
                ", operationDeposit=" + operationDeposit +
                ", accountMobile='" + accountMobile + '\'' +
                ", inviteCommentInfo=" + inviteCommentInfo +
                ", lodgeId=" + lodgeId +
                ", canSendOfflinePwd=" + canSendOfflinePwd +
                ", bindAxnStatus=" + bindAxnStatus +
                ", bindAxnA='" + bindAxnA + '\'' +
                ", bindAxnX='" + bindAxnX + '\'' +
                '}';
    }
}
