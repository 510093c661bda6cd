/*
 * Result of confirming that an offline password is sent, as a boolean state.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 下发离线密码结果
 */
public class RespConfirmSendPwd implements Serializable {
    private boolean state;

    public boolean isState() {
        return state;
    }
}
