/*
 * Reply bean for cancelling a cleaning order; the result flag is false unless the reply sets it.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;

/**
 * 取消保洁订单结果
 */
public class CleanServiceOrderCancelResp implements Serializable {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
