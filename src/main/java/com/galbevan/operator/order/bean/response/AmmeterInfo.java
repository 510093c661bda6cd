/*
 * Holds an electricity meter's state from a response: ammeterState codes off, on and offline, and
 * onlineState separately marks offline with 1.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 电表
 */
public class AmmeterInfo implements Serializable {
    private String title;
    private int ammeterState; // 0关 1开 2离线
    private int onlineState; // 1离线
    private String deviceId;

    public String getTitle() {
        return title;
    }

    public int getAmmeterState() {
        return ammeterState;
    }

    /**
     * This is the only setter, so the switch state can be changed in place while every other field
     * keeps its parsed value.
     */
    public void setAmmeterState(int ammeterState) {
        this.ammeterState = ammeterState;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
