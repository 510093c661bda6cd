/*
 * Reply to changing a planned closure, holding only whether it succeeded.
 */
package com.galbevan.operator.index.bean.resp;

import java.io.Serializable;

/**
 * 修改预设封房返回数据
 */
public class RespUpdatePreTimelyState implements Serializable {

    private boolean result;   // 是否成功

    public boolean isResult() {
        return result;
    }
}
