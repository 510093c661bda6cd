/*
 * Result of inviting a guest to leave a review, reported as a boolean state.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 邀请评价结果
 */
public class RespSaveInviteComment implements Serializable {
    private boolean state;

    public boolean isState() {
        return state;
    }
}
