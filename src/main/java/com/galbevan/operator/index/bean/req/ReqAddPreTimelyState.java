/*
 * Request to add a planned room closure for a house, posted to stage/addPreTimelyState and
 * answered by RespAddPreTimelyState. It carries a start and end timestamp and the closure reason.
 */
package com.galbevan.operator.index.bean.req;

import com.galbevan.operator.index.bean.resp.RespAddPreTimelyState;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 添加预设封房
 */
@HttpReqParam(name = "stage/addPreTimelyState", type = RespAddPreTimelyState.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqAddPreTimelyState implements Serializable {

    private long houseId;   // 房屋Id
    /**
     * startTime and endTime bound the closure period; the two are stored as given.
     */
    private long startTime;   // 时间戳
    private long endTime;   // 时间戳
    private String reason;   // 封房原因

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
