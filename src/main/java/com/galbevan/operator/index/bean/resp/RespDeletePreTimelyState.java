/*
 * Reply to deleting a planned closure, holding only whether it succeeded.
 */
package com.galbevan.operator.index.bean.resp;

import java.io.Serializable;

/**
 * 删除预设封房返回数据
 */
public class RespDeletePreTimelyState implements Serializable {

    private boolean result;   // 是否成功

    public boolean isResult() {
        return result;
    }
}
