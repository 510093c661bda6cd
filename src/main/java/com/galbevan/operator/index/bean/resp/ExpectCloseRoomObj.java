package com.galbevan.operator.index.bean.resp;

import java.io.Serializable;

/**
 * 预设封房记录
 */
public class ExpectCloseRoomObj implements Serializable {

    private long timelyStateId;
    private long houseId;   // 房屋Id
    private long startTime;   // 时间戳
    private long endTime;   // 时间戳
    private String reason;   // 封房原因

    public long getTimelyStateId() {
        return timelyStateId;
    }

    public long getHouseId() {
        return houseId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getReason() {
        return reason;
    }
}
