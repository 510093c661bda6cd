/*
 * One cell of the room-status calendar: a date for one house and lodge unit, plus its booking
 * state and, for sold cells, the order, source, tenant and stay dates. Identity uses only the
 * date, house and lodge unit. This lets a cell serve as a HashMap key for the selection even while
 * its state or order fields change through the setters.
 */
package com.galbevan.operator.index.bean;

import java.io.Serializable;

/**
 * 房态日历中某个房间某一天的单元格
 * 选中的单元格以它为HashMap的key, 按房屋、房源和日期判断是否同一格, 房态变化不影响
 */
public class YJCalendarCellInfo implements Serializable {

    /**
     * date, houseId and lodgeunitId form the identity and have no setters, so they can't be
     * changed through this class.
     */
    private long date;          // 日期
    private long houseId;       // 房屋Id
    private long lodgeunitId;   // 房源Id
    private int state;          // 1可预订 2不可预订 3已售出
    private long orderId;       // 已售出时的订单Id
    private String source;      // 订单来源
    private String tenant;      // 入住人
    private long checkInTime;   // 入住日期
    private long checkOutTime;  // 离店日期
    private boolean today;      // 是否当天

    public long getDate() {
        return date;
    }

    public long getHouseId() {
        return houseId;
    }

    public long getLodgeunitId() {
        return lodgeunitId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public long getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(long checkInTime) {
        this.checkInTime = checkInTime;
    }

    public long getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(long checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public boolean isToday() {
        return today;
    }

    /**
     * The state and order fields are not compared, so a cell in state 1 and the same date, house
     * and lodge unit in state 3 are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof YJCalendarCellInfo)) return false;
        YJCalendarCellInfo that = (YJCalendarCellInfo) o;
        return date == that.date && houseId == that.houseId && lodgeunitId == that.lodgeunitId;
    }

    /**
     * Hashes the same three fields that equals compares, so equal cells hash alike. Each long is
     * folded to an int by XOR of its high and low halves. For example, date 0x100000002 gives 1 ^
     * 2 = 3. Each step multiplies the result by 31 and adds the next folded value.
     */
    @Override
    public int hashCode() {
        int result = (int) (date ^ (date >>> 32));
        result = 31 * result + (int) (houseId ^ (houseId >>> 32));
        result = 31 * result + (int) (lodgeunitId ^ (lodgeunitId >>> 32));
        return result;
    }
}
