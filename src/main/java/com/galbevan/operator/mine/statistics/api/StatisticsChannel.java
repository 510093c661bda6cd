/*
 * Serializable holder for one channel row of the statistics response: a name, a colour string, an
 * order count, an income total and an income share. StatisticsResp keeps a list of these in
 * channelList. Every field is a plain get/set pair with no checks, and toString prints all five
 * fields for logging.
 */
package com.galbevan.operator.mine.statistics.api;

import java.io.Serializable;

/**
 * 统计列表之渠道收益
 */

public class StatisticsChannel implements Serializable{
    private String channelName;//渠道名称
    private String color;//颜色


    /**
     * Both long counts stay 0 until a setter is called, so an unset row reads as zero orders and
     * zero income rather than as missing.
     */
    private long orderTotal;//预订订单
    private long roomChargeTotal;//预期收益
    /**
     * The share is a whole int, so this class cannot hold a fractional part; its scale is set by
     * whoever fills it.
     */
    private int incomeRatio;//收益占比

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public long getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(long orderTotal) {
        this.orderTotal = orderTotal;
    }

    public long getRoomChargeTotal() {
        return roomChargeTotal;
    }

    public void setRoomChargeTotal(long roomChargeTotal) {
        this.roomChargeTotal = roomChargeTotal;
    }

    public int getIncomeRatio() {
        return incomeRatio;
    }

    public void setIncomeRatio(int incomeRatio) {
        this.incomeRatio = incomeRatio;
    }

    /**
     * Only the two String fields are quoted, e.g. channelName='A', orderTotal=3; a null String
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "StatisticsChannel{" +
                "channelName='" + channelName + '\'' +
                ", color='" + color + '\'' +
                ", orderTotal=" + orderTotal +
                ", roomChargeTotal=" + roomChargeTotal +
                ", incomeRatio=" + incomeRatio +
                '}';
    }
}
