/*
 * Reply for an offline password. When type is 1 the content is shown directly; any other type
 * needs a confirmation step before the password is sent. title, content and mobile are available
 * in both cases.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

/**
 * 离线密码：type 1 直接展示密码，其他需确认后下发
 */
public class RespSendOfflinePwd implements Serializable {
    private int type;
    private String title;
    private String content;
    private String mobile;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMobile() {
        return mobile;
    }
}
