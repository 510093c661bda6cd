/*
 * Reply to setting a house's status, holding only whether it succeeded.
 */
package com.galbevan.operator.index.bean.resp;

import java.io.Serializable;

/**
 * 设置房屋状态返回数据
 */
public class RespUpdateTimelyState implements Serializable {

    private boolean result;   // 是否成功

    public boolean isResult() {
        return result;
    }
}
