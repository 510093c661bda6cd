package com.galbevan.operator.order.bean.response;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 预定房源信息
 */

public class OrderHouseInfo implements Serializable, Comparable {
    /**
     * lodgeId is kept but not printed by toString.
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
     * Orders by houseId ascending. It returns 0 only for the very same instance; any other object
     * gives -1 unless this houseId is strictly larger, in which case it gives 1. That includes one
     * with an equal houseId or one of another type. Example: two items both with houseId 5 each
     * compare as -1 to the other.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        if (this == o) return 0;
        return o != null && o instanceof OrderHouseInfo && this.houseId > ((OrderHouseInfo) o).houseId
                ? 1 : -1;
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
