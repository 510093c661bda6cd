/*
 * Decoration details sent to checkLog/submitDecoration, with RespSubmitDecorationInfo as the reply
 * type: the log ID, the chosen company and designer IDs, a smart-lock flag, a budget and remarks.
 * Every setter stores its value unchecked, so an unset int field goes out as 0 and unset remarks
 * as null.
 */
package com.galbevan.operator.mine.check.bean.req;

import com.galbevan.operator.mine.check.bean.resp.RespSubmitDecorationInfo;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "checkLog/submitDecoration", type = RespSubmitDecorationInfo.class)
public class ReqSubmitDecorationInfo implements Serializable {

    /**
     * 巡检ID
     */
    private long checkLogId;
    /**
     * 装修公司id
     */
    private int companyId;
    /**
     * 设计师id
     */
    private int designerId;
    /**
     * 是否需要智能锁
     */
    private int smartLock;
    /**
     * 装修预算
     */
    private int budget;
    /**
     * 备注
     */
    private String remarks;

    public long getCheckLogId() {
        return checkLogId;
    }

    public void setCheckLogId(long checkLogId) {
        this.checkLogId = checkLogId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getDesignerId() {
        return designerId;
    }

    public void setDesignerId(int designerId) {
        this.designerId = designerId;
    }

    public int getSmartLock() {
        return smartLock;
    }

    /**
     * The flag is a plain int rather than a boolean, so its codes are not enforced here and any
     * int passes through.
     */
    public void setSmartLock(int smartLock) {
        this.smartLock = smartLock;
    }

    public int getBudget() {
        return budget;
    }

    /**
     * An int budget caps at 2147483647 and carries no unit of its own.
     */
    public void setBudget(int budget) {
        this.budget = budget;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Override
    public String toString() {
        // Remarks are printed inside quotes, so a null value shows as remarks='null'.
        return "ReqSubmitDecorationInfo{" +
                "checkLogId=" + checkLogId +
                ", companyId=" + companyId +
                ", designerId=" + designerId +
                ", smartLock=" + smartLock +
                ", budget=" + budget +
                ", remarks='" + remarks + '\'' +
                '}';
    }
}
