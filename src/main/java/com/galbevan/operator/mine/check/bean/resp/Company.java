/*
 * Reply bean for one decoration company, holding its id, its name and the Designer entries under
 * it, as listed in RespDecorationInfo.
 */
package com.galbevan.operator.mine.check.bean.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 装修公司及其设计师
 */
public class Company implements Serializable {

    private int companyId;
    private String company;
    /**
     * Has no initializer, so it remains null unless the reply fills it; check before iterating.
     */
    private List<Designer> designer;

    public int getCompanyId() {
        return companyId;
    }

    public String getCompany() {
        return company;
    }

    public List<Designer> getDesigner() {
        return designer;
    }
}
