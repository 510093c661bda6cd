/*
 * Holds the reply to the house-detail request: location, lock and password window, meter state,
 * the listed state now and the one about to take effect, plus clean orders. Every field is plain
 * data reached through getters and setters, and no method checks or links the values. The nested
 * PreHouseTimelyStateRecord keeps the start and end of the upcoming state, and toString prints
 * every field, nested records and the list included.
 */
package com.galbevan.operator.index.bean;

import com.galbevan.operator.index.bean.resp.CleanRecordObj;
import com.galbevan.operator.index.bean.resp.HouseTimelyStateRecord;

import java.io.Serializable;
import java.util.List;

/**
 * 房屋详情
 */
public class YJHouseDetailResp implements Serializable{

    private String address;// 地址
    private String lodgeCover;// 房间封面
    private String lodgeTitle;// 房间名称
    /**
     * As primitives, longitude and latitude read 0.0 until set, so an unset position looks the
     * same as the point at 0,0.
     */
    private  double longitude;// 经度
    private  double latitude;// 纬度
    private String lockNo; //锁编号
    private String lockStateContent;// 门锁状态
    private String lockPassword;// 门锁密码
    /**
     * The password window is kept as text; nothing here parses it, so its format is whatever the
     * sender supplies.
     */
    private String effectiveTime; // 密码生效时间
    private String ineffectiveTime;// 密码失效时间
    /**
     * houseId is the same key sent in YJHouseDetailReq; lodgeId is a separate id, and both read 0
     * until set.
     */
    private long houseId;
    private long lodgeId;

    /**
     * The meter id is a String, while the house and lodge ids are longs.
     */
    private String ammeterId;
    private String ammeterStateContent;
    /**
     * The online state and switch state are int codes whose values are not defined here; both read
     * 0 until set.
     */
    private int ammeterOnlineState; //用电表在线离线状态
    private int switchState;// 用电表状态

    /**
     * The int code and its text name are separate fields, so changing one does not change the
     * other.
     */
    private int houseTimelyState;   //当前房屋上架状态
    private String houseTimelyStateName;   //当前房屋上架状态描述
    private HouseTimelyStateRecord houseTimelyStateRecord;  //当前房屋状态record
    /**
     * Reads null until set, so callers should check it before reading its start and end times.
     */
    private PreHouseTimelyStateRecord preHouseTimelyStateRecord;  //即将生效房屋状态record
    /**
     * Reads null until set; an empty list and a missing list are distinct cases for callers.
     */
    private List<CleanRecordObj> cleanOrders;

    public List<CleanRecordObj> getCleanOrders() {
        return cleanOrders;
    }

    public void setCleanOrders(List<CleanRecordObj> cleanOrders) {
        this.cleanOrders = cleanOrders;
    }

    public PreHouseTimelyStateRecord getPreHouseTimelyStateRecord() {
        return preHouseTimelyStateRecord;
    }

    public void setPreHouseTimelyStateRecord(PreHouseTimelyStateRecord preHouseTimelyStateRecord) {
        this.preHouseTimelyStateRecord = preHouseTimelyStateRecord;
    }

    public String getHouseTimelyStateName() {
        return houseTimelyStateName;
    }

    public void setHouseTimelyStateName(String houseTimelyStateName) {
        this.houseTimelyStateName = houseTimelyStateName;
    }

    public HouseTimelyStateRecord getHouseTimelyStateRecord() {
        return houseTimelyStateRecord;
    }

    public void setHouseTimelyStateRecord(HouseTimelyStateRecord houseTimelyStateRecord) {
        this.houseTimelyStateRecord = houseTimelyStateRecord;
    }

    /**
     * Returns the raw code; getHouseTimelyStateName returns the matching text field.
     */
    public int getHouseTimelyState() {
        return houseTimelyState;
    }

    public void setHouseTimelyState(int houseTimelyState) {
        this.houseTimelyState = houseTimelyState;
    }

    public long getLodgeId() {
        return lodgeId;
    }

    public void setLodgeId(long lodgeId) {
        this.lodgeId = lodgeId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLockNo() {
        return lockNo;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }

    public String getLockStateContent() {
        return lockStateContent;
    }

    public void setLockStateContent(String lockStateContent) {
        this.lockStateContent = lockStateContent;
    }

    /**
     * Returns the stored password text as set; the same value also appears in toString output.
     */
    public String getLockPassword() {
        return lockPassword;
    }

    public void setLockPassword(String lockPassword) {
        this.lockPassword = lockPassword;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getIneffectiveTime() {
        return ineffectiveTime;
    }

    public void setIneffectiveTime(String ineffectiveTime) {
        this.ineffectiveTime = ineffectiveTime;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getAmmeterId() {
        return ammeterId;
    }

    public void setAmmeterId(String ammeterId) {
        this.ammeterId = ammeterId;
    }

    public String getAmmeterStateContent() {
        return ammeterStateContent;
    }

    public void setAmmeterStateContent(String ammeterStateContent) {
        this.ammeterStateContent = ammeterStateContent;
    }

    public int getAmmeterOnlineState() {
        return ammeterOnlineState;
    }

    public void setAmmeterOnlineState(int ammeterOnlineState) {
        this.ammeterOnlineState = ammeterOnlineState;
    }

    public int getSwitchState() {
        return switchState;
    }

    /**
     * Stores the code as given; no range check is applied.
     */
    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    /**
     * Builds one line by concatenation; null Strings print as null, and the nested records and the
     * clean order list print through their own toString.
     */
    @Override
    public String toString() {
        return "YJHouseDetailResp{" +
                "address='" + address + '\'' +
                ", lodgeCover='" + lodgeCover + '\'' +
                ", lodgeTitle='" + lodgeTitle + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", lockNo='" + lockNo + '\'' +
                ", lockStateContent='" + lockStateContent + '\'' +
                ", lockPassword='" + lockPassword + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", ineffectiveTime='" + ineffectiveTime + '\'' +
                ", houseId=" + houseId +
                ", lodgeId=" + lodgeId +
                ", ammeterId='" + ammeterId + '\'' +
                ", ammeterStateContent='" + ammeterStateContent + '\'' +
                ", ammeterOnlineState=" + ammeterOnlineState +
                ", switchState=" + switchState +
                ", houseTimelyState=" + houseTimelyState +
                ", houseTimelyStateName='" + houseTimelyStateName + '\'' +
                ", houseTimelyStateRecord=" + houseTimelyStateRecord +
                ", preHouseTimelyStateRecord=" + preHouseTimelyStateRecord +
                ", cleanOrders=" + cleanOrders +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * YJHouseDetailResp and must be built from one; serializing it also writes that enclosing
     * object.
     */
    public class PreHouseTimelyStateRecord implements Serializable{
        /**
         * The start and end of the upcoming state are kept as text, with no parsing or ordering
         * check between them.
         */
        private String startTime;
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Quotes both times; an unset time prints as 'null'.
         */
        @Override
        public String toString() {
            return "PreHouseTimelyStateRecord{" +
                    "startTime='" + startTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    '}';
        }
    }
}
