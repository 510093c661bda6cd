/*
 * Request body for switching an electricity meter off or on, posted to stage/switchAmmeter, with
 * the reply parsed as RespAmmeterSwitch.
 */
package com.galbevan.operator.index.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 电表通断电
 */
@HttpReqParam(name = "stage/switchAmmeter", type = RespAmmeterSwitch.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqAmmeterSwitch implements Serializable {

    private String deviceId;   // 电表Id
    /**
     * No range check is done here; the value is sent as set.
     */
    private int operationType;   // 0表示断电，1表示通电

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}
