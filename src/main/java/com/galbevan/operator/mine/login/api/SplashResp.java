/*
 * Reply bean read at startup with a hotline string and an int role type, both exposed only through
 * getters.
 */
package com.galbevan.operator.mine.login.api;

import java.io.Serializable;

/**
 * 启动信息: 客服电话和角色类型
 */
public class SplashResp implements Serializable {

    private String hotline;
    private int roleType;

    public String getHotline() {
        return hotline;
    }

    public int getRoleType() {
        return roleType;
    }
}
