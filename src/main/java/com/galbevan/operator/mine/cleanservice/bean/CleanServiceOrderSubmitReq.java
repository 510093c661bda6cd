/*
 * Request body for creating a clean order. Its annotation names clean/submitCleanOrder over POST
 * with CleanServiceOrderSubmitResp as the reply type. It holds the lodge and house ids, contact
 * name and mobile, service type, the chosen time as a long and remarks, all set through plain
 * setters with no validation.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "clean/submitCleanOrder",type = CleanServiceOrderSubmitResp.class,method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class CleanServiceOrderSubmitReq implements Serializable{
    /**
     * 房间ID
     */
    private long lodgeId;
    /**
     * 房源ID
     */
    private long houseId;
    /**
     * 联系人名称
     */
    private String contactName;
    /**
     * 联系人手机号
     */
    private String contactMobile;
    /**
     * 服务类型 1普通保洁2深度保洁
     */
    private int cleanType;
    /**
     * 保洁时间戳
     */
    private long serverTime;
    /**
     * 备注
     */
    private String remarks;

    public long getLodgeId() {
        return lodgeId;
    }

    public void setLodgeId(long lodgeId) {
        this.lodgeId = lodgeId;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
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

    public int getCleanType() {
        return cleanType;
    }

    /**
     * There is no range check, so values other than 1 and 2 pass through as given.
     */
    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * Takes a long, whereas CleanServiceOrderDetailResp reports cleanTime as a String, so values
     * do not pass between them directly.
     */
    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
