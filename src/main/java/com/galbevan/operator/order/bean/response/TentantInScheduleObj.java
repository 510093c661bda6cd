/*
 * One step of the check-in progress: a description plus an int color used to render it.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 入住进度中的一步
 */
public class TentantInScheduleObj implements Serializable {
    private String desc;
    private int color;

    public String getDesc() {
        return desc;
    }

    public int getColor() {
        return color;
    }
}
