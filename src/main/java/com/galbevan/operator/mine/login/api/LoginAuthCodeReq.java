/*
 * POST request that asks for a login verification code for the given mobile number; the reply is
 * read as the shared State bean.
 */
package com.galbevan.operator.mine.login.api;

import com.galbevan.operator.mine.setPerson.api.State;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 获取登录验证码
 */
@HttpReqParam(
        name = "user/getLoginAuthCode",
        type = State.class,
        method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class LoginAuthCodeReq implements Serializable {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
