/*
 * Reply to the meter switch request, holding only whether the operation succeeded.
 */
package com.galbevan.operator.index.bean;

import java.io.Serializable;

/**
 * 电表通断电返回数据
 */
public class RespAmmeterSwitch implements Serializable {

    private boolean state;   // 是否操作成功

    public boolean isState() {
        return state;
    }
}
