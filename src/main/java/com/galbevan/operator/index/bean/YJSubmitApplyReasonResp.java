/*
 * Reply to a door lock password application, holding only whether it succeeded.
 */
package com.galbevan.operator.index.bean;

import java.io.Serializable;

/**
 * 申请门锁密码返回数据
 */
public class YJSubmitApplyReasonResp implements Serializable {

    private boolean result;   // 是否申请成功

    public boolean isResult() {
        return result;
    }
}
