/*
 * One selectable reason for refusing an order, identified by id and shown by name.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 拒单理由
 */
public class OrderRefuseReasonItem implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
