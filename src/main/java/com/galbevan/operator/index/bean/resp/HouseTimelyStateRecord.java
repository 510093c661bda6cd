/*
 * A house's timely-state record: its id, start and end timestamps and closure reason, all exposed
 * through getters only. ExpectCloseRoomObj extends it with a house id.
 */
package com.galbevan.operator.index.bean.resp;

import java.io.Serializable;

/**
 * 当前房屋状态record
 */
public class HouseTimelyStateRecord implements Serializable {

    private long timelyStateId;
    private long startTime;   // 时间戳
    private long endTime;   // 时间戳
    private String reason;   // 封房原因

    public long getTimelyStateId() {
        return timelyStateId;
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
