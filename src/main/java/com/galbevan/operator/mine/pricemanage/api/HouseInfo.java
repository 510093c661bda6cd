/*
 * Serializable holder for one lodging unit: its name, address, nickname, a numeric state with its
 * display text, a numeric id, an image and a selection flag. Values go in through setters and come
 * out through getters. PriceManageResp carries it as its lodgeunit field, and toString prints
 * every field.
 */
package com.galbevan.operator.mine.pricemanage.api;

import java.io.Serializable;

public class HouseInfo implements Serializable {

    private String lodgeunitName;
    private String lodgeunitAddress;
    private String lodgeunitNickName;
    /**
     * Numeric state code, with lodgeunitStateContent holding its display text; the two are set
     * independently, so keeping them consistent is up to the caller.
     */
    private int lodgeunitStateId;
    private String lodgeunitStateContent;
    private long lodgeunitId;
    private String lodgeunitImage;
    /**
     * Starts false on a new instance, and setSelect is the only method that writes it.
     */
    private boolean isSelect = false;

    public String getLodgeunitName() {
        return lodgeunitName;
    }

    public void setLodgeunitName(String lodgeunitName) {
        this.lodgeunitName = lodgeunitName;
    }

    public String getLodgeunitAddress() {
        return lodgeunitAddress;
    }

    public void setLodgeunitAddress(String lodgeunitAddress) {
        this.lodgeunitAddress = lodgeunitAddress;
    }

    public int getLodgeunitStateId() {
        return lodgeunitStateId;
    }

    public void setLodgeunitStateId(int lodgeunitStateId) {
        this.lodgeunitStateId = lodgeunitStateId;
    }

    public String getLodgeunitStateContent() {
        return lodgeunitStateContent;
    }

    public void setLodgeunitStateContent(String lodgeunitStateContent) {
        this.lodgeunitStateContent = lodgeunitStateContent;
    }

    public long getLodgeunitId() {
        return lodgeunitId;
    }

    /**
     * This int overload widens the value to long, so setLodgeunitId(5) and setLodgeunitId(5L)
     * store the same id; the argument's static type decides which overload runs.
     */
    public void setLodgeunitId(int lodgeunitId) {
        this.lodgeunitId = lodgeunitId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getLodgeunitImage() {
        return lodgeunitImage;
    }

    public void setLodgeunitImage(String lodgeunitImage) {
        this.lodgeunitImage = lodgeunitImage;
    }

    public String getLodgeunitNickName() {
        return lodgeunitNickName;
    }

    public void setLodgeunitNickName(String lodgeunitNickName) {
        this.lodgeunitNickName = lodgeunitNickName;
    }

    public void setLodgeunitId(long lodgeunitId) {
        this.lodgeunitId = lodgeunitId;
    }

    @Override
    public String toString() {
        // String fields are printed in quotes and numbers and the flag without them, so a missing
        // name shows as lodgeunitName='null'.
        return "HouseInfo{" +
                "lodgeunitName='" + lodgeunitName + '\'' +
                ", lodgeunitAddress='" + lodgeunitAddress + '\'' +
                ", lodgeunitNickName='" + lodgeunitNickName + '\'' +
                ", lodgeunitStateId=" + lodgeunitStateId +
                ", lodgeunitStateContent='" + lodgeunitStateContent + '\'' +
                ", lodgeunitId=" + lodgeunitId +
                ", lodgeunitImage='" + lodgeunitImage + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
