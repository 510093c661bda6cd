/*
 * A guest's review of an order: reviewer name, avatar image, text, a float score and the datetime
 * as a long value. Getters expose every field and the class has no setters.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 订单评价
 */
public class OrderCommentInfo implements Serializable {
    private String tenantName;
    private String headImage;
    private String content;
    private float score;
    private long datetime;

    public String getTenantName() {
        return tenantName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getContent() {
        return content;
    }

    public float getScore() {
        return score;
    }

    public long getDatetime() {
        return datetime;
    }
}
