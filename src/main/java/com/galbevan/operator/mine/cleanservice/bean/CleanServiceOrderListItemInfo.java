/*
 * Serializable holder for one row of a clean order list. It keeps a subset of the detail fields:
 * the order id, state and service type codes with their text forms, lodge and house titles, the
 * clean time and the assigned persons. Its accessors only read and write fields, with no checks or
 * defaults.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CleanServiceOrderListItemInfo implements Serializable {

    /**
     * 保洁单ID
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
     * Text paired with state but set independently of it, so the two can disagree.
     */
    private String stateContent;

    /**
     * 服务类型 1普通保洁2深度保洁
     */
    private int cleanType;

    private String cleanTypeContent;

    private String lodgeunitTitle;

    private String houseTitle;

    /**
     * Kept as a String, so list code receives the time as text rather than as a number.
     */
    private String cleanTime;

    /**
     * Same ArrayList of CleanPerson as in CleanServiceOrderDetailResp; it is null when never set.
     */
    private ArrayList<CleanPerson> cleanPerson;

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

    public String getCleanTime() {
        return cleanTime;
    }

    public void setCleanTime(String cleanTime) {
        this.cleanTime = cleanTime;
    }

    public ArrayList<CleanPerson> getCleanPerson() {
        return cleanPerson;
    }

    public void setCleanPerson(ArrayList<CleanPerson> cleanPerson) {
        this.cleanPerson = cleanPerson;
    }
}
