/*
 * Carries one recommended lodging as a mutable Serializable value: id, address, name, image and
 * detail text. Every field is filled only through its setter, and toString renders all five on one
 * line.
 */
package com.galbevan.operator.im.bean;

import java.io.Serializable;

public class ImRecommendRoomEventBus implements Serializable {

    /**
     * Stays 0 until setLodgeId is called, since no constructor assigns it. The String fields stay
     * null the same way.
     */
    private long lodgeId;
    private String lodgeAddress;
    private String lodgeName;
    private String lodgeImage;
    private String lodgeDetail;

    public long getLodgeId() {
        return lodgeId;
    }

    public void setLodgeId(long lodgeId) {
        this.lodgeId = lodgeId;
    }

    public String getLodgeAddress() {
        return lodgeAddress;
    }

    public void setLodgeAddress(String lodgeAddress) {
        this.lodgeAddress = lodgeAddress;
    }

    public String getLodgeName() {
        return lodgeName;
    }

    public void setLodgeName(String lodgeName) {
        this.lodgeName = lodgeName;
    }

    public String getLodgeImage() {
        return lodgeImage;
    }

    public void setLodgeImage(String lodgeImage) {
        this.lodgeImage = lodgeImage;
    }

    public String getLodgeDetail() {
        return lodgeDetail;
    }

    public void setLodgeDetail(String lodgeDetail) {
        this.lodgeDetail = lodgeDetail;
    }

    /**
     * Each String is wrapped in single quotes, so a missing value still shows up. For example, a
     * null name prints as lodgeName='null', while an id of 7 prints as lodgeId=7.
     */
    @Override
    public String toString() {
        return "ImRecommendRoomEventBus{" +
                "lodgeId=" + lodgeId +
                ", lodgeAddress='" + lodgeAddress + '\'' +
                ", lodgeName='" + lodgeName + '\'' +
                ", lodgeImage='" + lodgeImage + '\'' +
                ", lodgeDetail='" + lodgeDetail + '\'' +
                '}';
    }
}
