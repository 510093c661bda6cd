/*
 * A booking channel option that pairs a numeric id with its display name; read-only.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 预定渠道
 */
public class OrderChanel implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
