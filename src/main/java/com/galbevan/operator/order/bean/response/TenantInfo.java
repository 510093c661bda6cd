/*
 * Guest summary inside an order list item: count is the number of guests staying, and name and
 * mobile identify the contact.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 订单列表中的入住人信息
 */
public class TenantInfo implements Serializable {
    private int count; // 入住人数
    private String name;
    private String mobile;

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
