/*
 * Request for stage/submitApplyReason, sent by POST with YJSubmitApplyReasonResp as the reply
 * type, carrying a house id, the reason text and the lock number.
 */
package com.galbevan.operator.index.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "stage/submitApplyReason", type = YJSubmitApplyReasonResp.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class YJSubmitApplyReasonReq implements Serializable {

    /**
     * houseId reads 0 and both Strings read null until set; no check is made here.
     */
    private long houseId;   // 房间Id
    private String reason;  // 理由
    private String lockNo;  // 锁编号

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLockNo() {
        return lockNo;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }
}
