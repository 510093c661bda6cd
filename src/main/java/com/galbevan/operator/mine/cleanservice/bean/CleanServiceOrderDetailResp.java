/*
 * Serializable holder for one clean order's full detail, and the reply type named by
 * CleanServiceOrderDetailReq's annotation. It carries the order's id, its state and service type
 * codes with their text forms, house and lodge titles, the address and image, the clean time,
 * remarks and contact details. It also carries the assigned persons and lists of images, reports
 * and signs. Every accessor reads or writes a field directly, with no checks or defaults, and
 * toString prints every field.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CleanServiceOrderDetailResp implements Serializable {

    /**
     * This is a long, like cleanId in CleanServiceOrderDetailReq and CleanServiceOrderCancelReq,
     * so a value read here can be passed to either request unchanged.
     */
    private long cleanId;
    /**
     * 状态
     * 1 待确认
     * 2 待上门
     * 3 服务中
     * 4 待评价
     * 5 已完成
     * 6 已取消
     */
    private int state;

    /**
     * Text that goes with state; nothing here keeps the two in agreement, so code that needs the
     * status code must read state.
     */
    private String stateContent;
    /**
     * 服务类型 1普通保洁2深度保洁
     */
    private int cleanType;

    /**
     * Text form of cleanType, set separately from it.
     */
    private String cleanTypeContent;

    private String lodgeImg;

    private String lodgeunitTitle;

    private String houseTitle;

    private String houseAddress;

    /**
     * Held as a String, unlike the long serverTime in CleanServiceOrderSubmitReq, so it cannot be
     * used as a number without conversion.
     */
    private String cleanTime;

    private String remarks;

    private String contactName;

    private String contactMobile;

    /**
     * Declared as ArrayList rather than List; each element holds one person's name and mobile.
     */
    private ArrayList<CleanPerson> cleanPerson;

    /**
     * Getters return these lists as stored, so a list that was never set comes back as null rather
     * than empty.
     */
    private List<String> cleanImages;
    private List<CleanReport> cleanReports;
    private List<CleanSign> cleanSigns;

    public long getCleanId() {
        return cleanId;
    }

    public void setCleanId(long cleanId) {
        this.cleanId = cleanId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateContent() {
        return stateContent;
    }

    public void setStateContent(String stateContent) {
        this.stateContent = stateContent;
    }

    public int getCleanType() {
        return cleanType;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public String getCleanTypeContent() {
        return cleanTypeContent;
    }

    public void setCleanTypeContent(String cleanTypeContent) {
        this.cleanTypeContent = cleanTypeContent;
    }

    public String getLodgeImg() {
        return lodgeImg;
    }

    public void setLodgeImg(String lodgeImg) {
        this.lodgeImg = lodgeImg;
    }

    public String getLodgeunitTitle() {
        return lodgeunitTitle;
    }

    public void setLodgeunitTitle(String lodgeunitTitle) {
        this.lodgeunitTitle = lodgeunitTitle;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(String cleanTime) {
        this.cleanTime = cleanTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public ArrayList<CleanPerson> getCleanPerson() {
        return cleanPerson;
    }

    public void setCleanPerson(ArrayList<CleanPerson> cleanPerson) {
        this.cleanPerson = cleanPerson;
    }

    public List<String> getCleanImages() {
        return cleanImages;
    }

    public void setCleanImages(List<String> cleanImages) {
        this.cleanImages = cleanImages;
    }

    public List<CleanReport> getCleanReports() {
        return cleanReports;
    }

    public void setCleanReports(List<CleanReport> cleanReports) {
        this.cleanReports = cleanReports;
    }

    public List<CleanSign> getCleanSigns() {
        return cleanSigns;
    }

    public void setCleanSigns(List<CleanSign> cleanSigns) {
        this.cleanSigns = cleanSigns;
    }

    @Override
    public String toString() {
        // Prints fields in declaration order, contact name and mobile included. Null fields appear
        // as the text null, and lists use their own toString.
        return "CleanServiceOrderDetailResp{" +
                "cleanId=" + cleanId +
                ", state=" + state +
                ", stateContent='" + stateContent + '\'' +
                ", cleanType=" + cleanType +
                ", cleanTypeContent='" + cleanTypeContent + '\'' +
                ", lodgeImg='" + lodgeImg + '\'' +
                ", lodgeunitTitle='" + lodgeunitTitle + '\'' +
                ", houseTitle='" + houseTitle + '\'' +
                ", houseAddress='" + houseAddress + '\'' +
                ", cleanTime='" + cleanTime + '\'' +
                ", remarks='" + remarks + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactMobile='" + contactMobile + '\'' +
                ", cleanPerson=" + cleanPerson +
                ", cleanImages=" + cleanImages +
                ", cleanReports=" + cleanReports +
                ", cleanSigns=" + cleanSigns +
                '}';
    }
}
