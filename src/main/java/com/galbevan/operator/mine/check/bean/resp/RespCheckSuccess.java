/*
 * Reply bean with a single success flag, which is false unless the reply sets it true.
 */
package com.galbevan.operator.mine.check.bean.resp;

import java.io.Serializable;

/**
 * result 为 true 表示操作成功
 */
public class RespCheckSuccess implements Serializable {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
