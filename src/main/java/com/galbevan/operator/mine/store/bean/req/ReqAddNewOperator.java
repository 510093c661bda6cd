/*
 * Request that adds an operator to a store. The caller first asks for an SMS code with ReqAuthcode
 * for the same mobile, then fills in this object including that code. The reply,
 * RespAddNewOperator, reports success only through its state flag.
 */
package com.galbevan.operator.mine.store.bean.req;

import com.galbevan.operator.mine.store.bean.resp.RespAddNewOperator;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 新增门店接线员(带短信验证码), setCurrentOperator 为 true 时同时设为当前接线员
 */
@HttpReqParam(name = "store/addOperator", type = RespAddNewOperator.class)
public class ReqAddNewOperator implements Serializable {

    private String name;
    private String mobile;
    private String role;
    private String authCode;
    private long storeId;
    /**
     * Defaults to false, so the new operator becomes current only when the caller sets it.
     */
    private boolean setCurrentOperator;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public void setSetCurrentOperator(boolean setCurrentOperator) {
        this.setCurrentOperator = setCurrentOperator;
    }
}
