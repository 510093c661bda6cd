/*
 * Reply to adding a planned closure, holding only whether it succeeded.
 */
package com.galbevan.operator.index.bean.resp;

import java.io.Serializable;

/**
 * 添加预设封房返回数据
 */
public class RespAddPreTimelyState implements Serializable {

    private boolean result;   // 是否成功

    public boolean isResult() {
        return result;
    }
}
