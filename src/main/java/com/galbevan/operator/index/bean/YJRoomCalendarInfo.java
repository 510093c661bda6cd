/*
 * Holds one room's calendar data: unit and house names, lock state text, the listed state code and
 * the day cells in stock. Values pass through getters and setters unchanged, and toString prints
 * all of them.
 */
package com.galbevan.operator.index.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class YJRoomCalendarInfo implements Serializable {

    private String lodgeunitName;
    private String houseName;
    private String lockStateContent;
    /**
     * Uses the same YJCalendarCellInfo type as the selections carried by
     * YJCalendarBtmButtonEventBus; reads null until set.
     */
    private ArrayList<YJCalendarCellInfo> stock;

    /**
     * Reads 0 until set, whatever that code means to the caller.
     */
    private int houseTimelyState;       // 房间上下架状态

    public String getLodgeunitName() {
        return lodgeunitName;
    }

    public void setLodgeunitName(String lodgeunitName) {
        this.lodgeunitName = lodgeunitName;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getLockStateContent() {
        return lockStateContent;
    }

    public void setLockStateContent(String lockStateContent) {
        this.lockStateContent = lockStateContent;
    }

    public ArrayList<YJCalendarCellInfo> getStock() {
        return stock;
    }

    public void setStock(ArrayList<YJCalendarCellInfo> stock) {
        this.stock = stock;
    }

    public int getHouseTimelyState() {
        return houseTimelyState;
    }

    public void setHouseTimelyState(int houseTimelyState) {
        this.houseTimelyState = houseTimelyState;
    }

    /**
     * The stock list prints through ArrayList.toString, so each cell appears via its own toString.
     */
    @Override
    public String toString() {
        return "YJRoomCalendarInfo{" +
                "lodgeunitName='" + lodgeunitName + '\'' +
                ", houseName='" + houseName + '\'' +
                ", lockStateContent='" + lockStateContent + '\'' +
                ", stock=" + stock +
                ", houseTimelyState=" + houseTimelyState +
                '}';
    }
}
