/*
 * POST login request whose reply is read as UserInfoResp.
 */
package com.galbevan.operator.mine.login.api;

import com.galbevan.operator.mine.setPerson.api.UserInfoResp;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 登录: 手机号+验证码, 或用户名+密码
 */
@HttpReqParam(
        name = "user/login",
        type = UserInfoResp.class,
        method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class LoginReq implements Serializable {

    /**
     * Each field has its own setter, and unset fields stay null in this object, so only the pair
     * for the chosen login mode needs values.
     */
    private String mobile;
    private String authCode;
    private String userName;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
