/*
 * Request model for binding a setting and its value to the device; its annotation names the
 * endpoint and RespBindDevice as the reply type, and the fields have setters only.
 */
package com.velvovan.demo.model;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 测试页：给当前设备绑定一项设置(setting)和它的值(key)
 */
@HttpReqParam(name = "device/bindSetting", type = RespBindDevice.class)
public class ReqBindDevice implements Serializable {

    private int setting;
    private String key;

    public void setSetting(int setting) {
        this.setting = setting;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
