/*
 * Serializable holder for one person in an order's cleanPerson list, with a name and a mobile
 * number read and written through plain getters and setters.
 */
package com.galbevan.operator.mine.cleanservice.bean;

import java.io.Serializable;

public class CleanPerson implements Serializable{

    /**
     * 阿姨姓名
     */
    private String auntName;
    /**
     * 阿姨手机号
     */
    private String mobile;

    public String getAuntName() {
        return auntName;
    }

    public void setAuntName(String auntName) {
        this.auntName = auntName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
