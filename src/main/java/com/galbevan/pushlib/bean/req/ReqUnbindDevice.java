/*
 * Request for device/unbindDevice. It carries the same token and pushType fields as the bind
 * request, fills them through setters, and expects RespBindOrUnBindStatus back.
 */
package com.galbevan.pushlib.bean.req;

import com.galbevan.pushlib.bean.resp.RespBindOrUnBindStatus;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 解绑推送设备: 推送token和推送类型
 */
@HttpReqParam(name = "device/unbindDevice", type = RespBindOrUnBindStatus.class)
public class ReqUnbindDevice implements Serializable {

    private String token;
    private String pushType;

    public void setToken(String token) {
        this.token = token;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }
}
