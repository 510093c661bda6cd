/*
 * A door lock entry with a display title and an integer lockState; both fields are read-only once
 * parsed.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 门锁
 */
public class LockInfo implements Serializable {
    private String title;
    private int lockState;

    public String getTitle() {
        return title;
    }

    public int getLockState() {
        return lockState;
    }
}
