/*
 * Reply shared by the bind, unbind and push-feedback requests: one boolean state.
 */
package com.galbevan.pushlib.bean.resp;

import java.io.Serializable;

/**
 * 绑定/解绑结果
 */
public class RespBindOrUnBindStatus implements Serializable {

    private boolean state;

    public boolean isState() {
        return state;
    }
}
