/*
 * Serializable holder for one listing row of the statistics response: cover, title, income total,
 * rented nights, occupancy rate and average price. StatisticsResp keeps a list of these in
 * roomList. Each field is read and written through a plain accessor with no validation or
 * derivation.
 */
package com.galbevan.operator.mine.statistics.api;

import java.io.Serializable;

/**
 * 统计列表之房源收益
 */

public class StatisticsHouse implements Serializable{
    private String lodgeCover;//房间头像
    private String lodgeTitle;//房源名称
    private long roomChargeTotal;//收益总额
    private long actualRoomNights;//在租天数
    /**
     * Occupancy rate is a String, unlike the numeric fields, so it is passed on as received and
     * never computed here; it is null if never set.
     */
    private String occupancyRate;//房源入住率
    /**
     * averagePrice is stored as given, not derived from roomChargeTotal and actualRoomNights, so
     * keeping the three consistent is up to whoever fills the object.
     */
    private long averagePrice;//平均实得

    public String getLodgeCover() {
        return lodgeCover;
    }

    public void setLodgeCover(String lodgeCover) {
        this.lodgeCover = lodgeCover;
    }

    public String getLodgeTitle() {
        return lodgeTitle;
    }

    public void setLodgeTitle(String lodgeTitle) {
        this.lodgeTitle = lodgeTitle;
    }

    public long getRoomChargeTotal() {
        return roomChargeTotal;
    }

    public void setRoomChargeTotal(long roomChargeTotal) {
        this.roomChargeTotal = roomChargeTotal;
    }

    public long getActualRoomNights() {
        return actualRoomNights;
    }

    public void setActualRoomNights(long actualRoomNights) {
        this.actualRoomNights = actualRoomNights;
    }

    public String getOccupancyRate() {
        return occupancyRate;
    }

    public void setOccupancyRate(String occupancyRate) {
        this.occupancyRate = occupancyRate;
    }

    public long getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(long averagePrice) {
        this.averagePrice = averagePrice;
    }

    /**
     * lodgeCover, lodgeTitle and occupancyRate are quoted in the output and the long fields are
     * printed bare.
     */
    @Override
    public String toString() {
        return "StatisticsHouse{" +
                "lodgeCover='" + lodgeCover + '\'' +
                ", lodgeTitle='" + lodgeTitle + '\'' +
                ", roomChargeTotal=" + roomChargeTotal +
                ", actualRoomNights=" + actualRoomNights +
                ", occupancyRate='" + occupancyRate + '\'' +
                ", averagePrice=" + averagePrice +
                '}';
    }
}
