/*
 * Collects the data for creating an order: stay dates, room and house ids, tenant contact, remark,
 * channel, amounts, a third-party order id and a deposit type. The annotation names
 * order/submitOrder and RespSubmitBuildOrder but sets no method, so the default method of
 * HttpReqParam applies, unlike the POST requests beside it. Each setter stores its value
 * unchecked; dates are longs, while channel, payment, income and deposit type are plain ints whose
 * units and codes come from callers.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespSubmitBuildOrder;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 提交创建订单
 *
 */
@HttpReqParam(name = "order/submitOrder", type = RespSubmitBuildOrder.class)
public class ReqSubmitBuildOrder implements Serializable {

    /**
     * 入住时间
     */
    private long checkInDate;

    /**
     * 离店时间
     */
    private long checkOutDate;

    /**
     * 房间Id
     */
    private long roomId;

    /**
     * 房源Id
     */
    private long houseId;

    /**
     *租客姓名
     */
    private String tenantName;

    /**
     * 租客手机号
     */
    private String tenantMobile;

    /**
     * 备注
     */
    private String remark;

    /**
     * 订单渠道
     */
    private int orderChanel;

    /**
     * 租客支付
     */
    private int tenantPayment;

    /**
     * 预期收入
     */
    private int expectIncome;

    /**
     * 第三方订单号(取第三方平台的订单号)
     */
    private String thirdOrderId;

    /**
     * 押金类型
     */
    private int depositType;

    public long getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(long checkInDate) {
        this.checkInDate = checkInDate;
    }

    public long getCheckOutDate() {
        return checkOutDate;
    }

    /**
     * Nothing here checks that this value is later than checkInDate.
     */
    public void setCheckOutDate(long checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantMobile() {
        return tenantMobile;
    }

    public void setTenantMobile(String tenantMobile) {
        this.tenantMobile = tenantMobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The getter and setter keep the orderChanel spelling, so renaming them changes the bean
     * property name.
     */
    public int getOrderChanel() {
        return orderChanel;
    }

    public void setOrderChanel(int orderChanel) {
        this.orderChanel = orderChanel;
    }

    public int getTenantPayment() {
        return tenantPayment;
    }

    /**
     * Payment and expected income are ints, so they hold no fractions.
     */
    public void setTenantPayment(int tenantPayment) {
        this.tenantPayment = tenantPayment;
    }

    public int getExpectIncome() {
        return expectIncome;
    }

    public void setExpectIncome(int expectIncome) {
        this.expectIncome = expectIncome;
    }

    public String getThirdOrderId() {
        return thirdOrderId;
    }

    /**
     * Stored as text, so a third-party order number keeps leading zeros and letters.
     */
    public void setThirdOrderId(String thirdOrderId) {
        this.thirdOrderId = thirdOrderId;
    }

    public int getDepositType() {
        return depositType;
    }

    public void setDepositType(int depositType) {
        this.depositType = depositType;
    }

    /**
     * The output carries the tenant's name and mobile number, so these appear wherever it is
     * logged.
     */
    @Override
    public String toString() {
        return "ReqSubmitBuildOrder{" +
                "checkInDate=" + checkInDate +
                ", checkOutDate=" + checkOutDate +
                ", roomId=" + roomId +
                ", houseId=" + houseId +
                ", tenantName='" + tenantName + '\'' +
                ", tenantMobile='" + tenantMobile + '\'' +
                ", remark='" + remark + '\'' +
                ", orderChanel=" + orderChanel +
                ", tenantPayment=" + tenantPayment +
                ", expectIncome=" + expectIncome +
                ", thirdOrderId='" + thirdOrderId + '\'' +
                ", depositType=" + depositType +
                '}';
    }
}
