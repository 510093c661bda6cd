/*
 * Request for stage/updateTimelyState, sent by POST with RespUpdateTimelyState as the reply type.
 * It names the house, the new state code, an end timestamp, a reason and the id of the state
 * record involved, and toString prints all five.
 */
package com.galbevan.operator.index.bean.req;

import com.galbevan.operator.index.bean.resp.RespUpdateTimelyState;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

@HttpReqParam(name = "stage/updateTimelyState", type = RespUpdateTimelyState.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqUpdateTimelyState implements Serializable{

    private long houseId;

    /**
     * An int code stored as given, with no range check.
     */
    private int timelyState;

    /**
     * Held as a long timestamp, unlike the text times in YJHouseDetailResp; it reads 0 until set.
     */
    private long endTime;   //时间戳

    private String reason;

    /**
     * Reads 0 until set, so an unset id and an id of 0 look the same.
     */
    private long timelyStateId;

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public int getTimelyState() {
        return timelyState;
    }

    public void setTimelyState(int timelyState) {
        this.timelyState = timelyState;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTimelyStateId() {
        return timelyStateId;
    }

    public void setTimelyStateId(long timelyStateId) {
        this.timelyStateId = timelyStateId;
    }

    @Override
    public String toString() {
        return "ReqUpdateTimelyState{" +
                "houseId=" + houseId +
                ", timelyState=" + timelyState +
                ", endTime=" + endTime +
                ", reason='" + reason + '\'' +
                ", timelyStateId=" + timelyStateId +
                '}';
    }
}
