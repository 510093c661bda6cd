/*
 * One checked-in guest on an order: the name, the ID card number and an integer state whose codes
 * are not defined here.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 入住人
 */
public class OrderCheckInInfo implements Serializable {
    private String name;
    private String idCard;
    private int state;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getState() {
        return state;
    }
}
