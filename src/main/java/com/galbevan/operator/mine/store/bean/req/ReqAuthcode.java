/*
 * Asks the server to send an SMS code to the given mobile before an operator is added; that code
 * later goes into ReqAddNewOperator's authCode.
 */
package com.galbevan.operator.mine.store.bean.req;

import com.galbevan.operator.mine.store.bean.resp.RespAuthcode;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 新增接线员时获取短信验证码
 */
@HttpReqParam(name = "store/getAuthCode", type = RespAuthcode.class)
public class ReqAuthcode implements Serializable {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
