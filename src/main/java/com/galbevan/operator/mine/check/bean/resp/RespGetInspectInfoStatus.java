/*
 * Reply to ReqGetInspectInfoStatus giving, for one log ID, two int status values: one for whether
 * delivery info has been submitted and one for decoration info. Both are plain ints with no codes
 * defined here, and each reads 0 if never set.
 */
package com.galbevan.operator.mine.check.bean.resp;

import java.io.Serializable;

public class RespGetInspectInfoStatus implements Serializable {
    /**
     * 巡检Id
     */
    private long checkLogId;
    /**
     * 交房信息提交状态
     */
    private int deliveryInfo;
    /**
     * 装修情况提交状态
     */
    private int decoration;

    public long getCheckLogId() {
        return checkLogId;
    }

    public void setCheckLogId(long checkLogId) {
        this.checkLogId = checkLogId;
    }

    public int getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(int deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public int getDecoration() {
        return decoration;
    }

    public void setDecoration(int decoration) {
        this.decoration = decoration;
    }

    @Override
    public String toString() {
        return "RespGetInspectInfoStatus{" +
                "checkLogId=" + checkLogId +
                ", deliveryInfo=" + deliveryInfo +
                ", decoration=" + decoration +
                '}';
    }
}
