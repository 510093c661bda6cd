package com.galbevan.operator.mine.setPerson.api;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * @desc 获取用户信息
 */
@HttpReqParam(name = "user/getPersonalInfo", type = UserInfoResp.class)
public class UserInfoReq implements Serializable {

}
