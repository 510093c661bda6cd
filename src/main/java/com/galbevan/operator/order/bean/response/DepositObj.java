/*
 * One deposit method option, which pairs a numeric id with its display name; both are read-only.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 押金方式
 */
public class DepositObj implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
