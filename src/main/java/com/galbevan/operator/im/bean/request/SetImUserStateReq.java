/*
 * Request body for the state change. Its one int field is sent by the HTTP layer with the method
 * and reply type named in the annotation.
 */
package com.galbevan.operator.im.bean.request;

import com.galbevan.operator.im.bean.response.SetImUserStateResponse;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * Posted to im/setImUserState with state 1 (online) or 0 (away).
 */
@HttpReqParam(name = "im/setImUserState", type = SetImUserStateResponse.class,
        method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class SetImUserStateReq implements Serializable {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
