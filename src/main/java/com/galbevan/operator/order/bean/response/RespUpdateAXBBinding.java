/*
 * Result of updating the bound phone number, reported as a boolean state.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 更新绑定电话结果
 */
public class RespUpdateAXBBinding implements Serializable {
    private boolean state;

    public boolean isState() {
        return state;
    }
}
