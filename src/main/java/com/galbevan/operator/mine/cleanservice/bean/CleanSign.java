/*
 * Reply bean for one cleaner check-in, holding its time, a state label and the distance, all as
 * text.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;

/**
 * 保洁员签到记录
 */
public class CleanSign implements Serializable {

    private String createTime;

    private String stateName;

    /**
     * 距离房屋(米)
     */
    private String distance;

    public String getCreateTime() {
        return createTime;
    }

    public String getStateName() {
        return stateName;
    }

    /**
     * Comes back as a String, so any numeric comparison must parse it first.
     */
    public String getDistance() {
        return distance;
    }
}
