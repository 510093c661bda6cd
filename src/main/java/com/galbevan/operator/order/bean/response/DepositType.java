/*
 * One deposit action offered to the user: a display title and the action code that the type field
 * lists.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 押金操作
 */
public class DepositType implements Serializable {
    private String title;
    private int type; // 1退押金 2冻结 3解冻 4线下押金支付 5房客已付

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
