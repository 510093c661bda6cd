/*
 * One row of the room-check list; RespGetCheckRoomList holds these rows in its list field. Each
 * row pairs a long log ID with the address, layout, owner contact and a status text, all held as
 * strings. Every accessor copies its value straight through.
 */
package com.galbevan.operator.mine.check.bean.resp;

import java.io.Serializable;

public class CheckRoomObj implements Serializable {
    /**
     * 巡检日志ID
     */
    private long checkLogId;
    /**
     * 房屋地址
     */
    private String roomAddress;
    /**
     * 房屋户型
     */
    private String houseType;
    /**
     * 业主电话
     */
    private String ownerMobile;
    /**
     * 业主姓名
     */
    private String ownerName;
    /**
     * 验房状态
     */
    private String checkLogDetail;

    public long getCheckLogId() {
        return checkLogId;
    }

    public void setCheckLogId(long checkLogId) {
        this.checkLogId = checkLogId;
    }

    public String getRoomAddress() {
        return roomAddress;
    }

    public void setRoomAddress(String roomAddress) {
        this.roomAddress = roomAddress;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    /**
     * The phone is kept as a String, so leading zeros and symbols such as a plus sign survive.
     */
    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getCheckLogDetail() {
        return checkLogDetail;
    }

    /**
     * The check status is held as text rather than a numeric code, so reading it needs no lookup
     * table.
     */
    public void setCheckLogDetail(String checkLogDetail) {
        this.checkLogDetail = checkLogDetail;
    }

    @Override
    public String toString() {
        return "CheckRoomObj{" +
                "checkLogId=" + checkLogId +
                ", roomAddress='" + roomAddress + '\'' +
                ", houseType='" + houseType + '\'' +
                ", ownerMobile='" + ownerMobile + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", checkLogDetail='" + checkLogDetail + '\'' +
                '}';
    }
}
