/*
 * Booker details shown on an order: avatar image, name, mobile number, and creditScore, the
 * integer credit score that the field note names.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 预订人信息
 */
public class OrderTenantInfo implements Serializable {
    private String image;
    private String name;
    private int creditScore; // 芝麻信用分
    private String mobile;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getCreditScore() {
        return creditScore;
    }

    public String getMobile() {
        return mobile;
    }
}
