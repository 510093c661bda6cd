/*
 * Serializable summary block held in StatisticsResp.basic, with total income, order count, rented
 * nights and an occupancy rate, plus plain accessors and a toString for logging.
 */
package com.galbevan.operator.mine.statistics.api;

import java.io.Serializable;

/**
 * 统计基本数据
 */

public class StatisticsSurvey implements Serializable{
    /**
     * The long totals default to 0 until set.
     */
    private long roomChargeTotal;//预计收益总额
    private long orderTotal;//订单总数
    private long roomNightTotal;//在租天数
    /**
     * Kept as a String like StatisticsHouse.occupancyRate, so no numeric formatting or range check
     * happens here.
     */
    private String occupancyRate;//入住率

    public long getRoomChargeTotal() {
        return roomChargeTotal;
    }

    public void setRoomChargeTotal(long roomChargeTotal) {
        this.roomChargeTotal = roomChargeTotal;
    }

    public long getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(long orderTotal) {
        this.orderTotal = orderTotal;
    }

    public long getRoomNightTotal() {
        return roomNightTotal;
    }

    public void setRoomNightTotal(long roomNightTotal) {
        this.roomNightTotal = roomNightTotal;
    }

    public String getOccupancyRate() {
        return occupancyRate;
    }

    public void setOccupancyRate(String occupancyRate) {
        this.occupancyRate = occupancyRate;
    }

    @Override
    public String toString() {
        return "StatisticsSurvey{" +
                "roomChargeTotal=" + roomChargeTotal +
                ", orderTotal=" + orderTotal +
                ", roomNightTotal=" + roomNightTotal +
                ", occupancyRate='" + occupancyRate + '\'' +
                '}';
    }
}
