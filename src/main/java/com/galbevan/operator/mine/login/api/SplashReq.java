/*
 * Empty request that its annotation binds to the device/startSoftWare endpoint, with SplashResp as
 * the reply type.
 */
package com.galbevan.operator.mine.login.api;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(
        name = "device/startSoftWare",
        type = SplashResp.class)
public class SplashReq implements Serializable {
}
