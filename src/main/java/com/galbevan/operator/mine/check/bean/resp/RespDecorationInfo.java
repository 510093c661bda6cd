/*
 * Reply bean for the decoration details already submitted for a room: the chosen company and
 * designer by id and name, the image, lock, budget and remark fields, plus the Company list the
 * user may choose from.
 */
package com.galbevan.operator.mine.check.bean.resp;

import java.io.Serializable;
import java.util.List;

/**
 * Reply type of ReqGetDecorationInfo: 已提交的装修情况和可选的装修公司列表
 */
public class RespDecorationInfo implements Serializable {

    /**
     * companyId and designerId pair with the name fields that follow, and each Company in list
     * carries its own Designer list to match them against.
     */
    private int companyId;
    private String company;
    private int designerId;
    private String designer;
    /**
     * 装修方案图片提交状态, 1 已上传
     */
    private int decorationImg;
    /**
     * 智能门锁 1 否, 2 是
     */
    private int smartLock;
    /**
     * 装修预算(分)
     */
    private int budget;
    private String remarks;
    /**
     * The companies on offer, as opposed to the current choice held in the fields above.
     */
    private List<Company> list;

    public int getCompanyId() {
        return companyId;
    }

    public String getCompany() {
        return company;
    }

    public int getDesignerId() {
        return designerId;
    }

    public String getDesigner() {
        return designer;
    }

    public int getDecorationImg() {
        return decorationImg;
    }

    public int getSmartLock() {
        return smartLock;
    }

    public int getBudget() {
        return budget;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<Company> getList() {
        return list;
    }
}
