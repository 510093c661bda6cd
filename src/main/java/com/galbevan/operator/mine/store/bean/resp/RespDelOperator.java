/*
 * Reply to an operator deletion, carrying a single success flag and no message.
 */
package com.galbevan.operator.mine.store.bean.resp;

import java.io.Serializable;

/**
 * state 为 true 表示操作成功
 */
public class RespDelOperator implements Serializable {

    private boolean state;

    public boolean isState() {
        return state;
    }
}
