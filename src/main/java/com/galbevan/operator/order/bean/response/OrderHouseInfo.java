/*
 * Holds the listing and room chosen for a booking, with the night count, a time text and an
 * address. It makes instances sortable by houseId through the raw Comparable contract, so a list
 * of them can go straight to Collections.sort.
 */
package com.galbevan.operator.order.bean.response;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 预定房源信息
 */

public class OrderHouseInfo implements Serializable, Comparable {
    /**
     * lodgeId and houseId are separate ids; ordering uses only houseId, and toString leaves
     * lodgeId out.
     */
    private long lodgeId; // 预订房源ID
    private String roomTitle; // 房源标题
    private long houseId; // 预订房间号ID
    private String houseTitle; // 房间号标题
    private String houseImage;
    private int nightCount; // 住几晚
    private String time; // 设定时间
    private String houseAddress; // 房源地址

    public long getLodgeId() {
        return lodgeId;
    }

    public void setLodgeId(long lodgeId) {
        this.lodgeId = lodgeId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getHouseImage() {
        return houseImage;
    }

    public void setHouseImage(String houseImage) {
        this.houseImage = houseImage;
    }

    public int getNightCount() {
        return nightCount;
    }

    public void setNightCount(int nightCount) {
        this.nightCount = nightCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    /**
     * Orders by houseId ascending. It returns 0 for the very same instance or one with an equal
     * houseId; another OrderHouseInfo gives -1 or 1 by houseId, and an object of another type
     * gives -1. Example: two items both with houseId 5 compare as 0 to each other.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        // The identity test returns before any cast. A null argument fails both this test and the
        // instanceof test, so it yields -1 rather than an exception; the @NonNull annotation does
        // not stop a null at run time.
        if (this == o) return 0;
        // equals is not overridden, so two items with equal houseId give 0 here while equals still
        // says false; a TreeSet therefore keeps only one of them.
        if (o instanceof OrderHouseInfo) {
            long otherId = ((OrderHouseInfo) o).houseId;
            // Explicit comparisons are used instead of subtracting the ids, because a difference
            // cast to int goes wrong for ids 0 and 4294967296, whose difference casts to 0.
            return this.houseId < otherId ? -1 : (this.houseId == otherId ? 0 : 1);
        }
        return -1;
    }

    @Override
    public String toString() {
        return "OrderHouseInfo{" +
                "roomTitle='" + roomTitle + '\'' +
                ", houseId=" + houseId +
                ", houseTitle='" + houseTitle + '\'' +
                ", houseImage='" + houseImage + '\'' +
                ", nightCount=" + nightCount +
                ", time='" + time + '\'' +
                ", houseAddress='" + houseAddress + '\'' +
                '}';
    }
}
