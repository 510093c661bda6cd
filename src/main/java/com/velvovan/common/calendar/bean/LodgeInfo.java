/*
 * Holds three strings, image, title and address, each returned by its getter.
 */
package com.velvovan.common.calendar.bean;

import java.io.Serializable;

/**
 * 日历顶部显示的房源信息
 */
public class LodgeInfo implements Serializable {
    private String lodgeImage;
    private String lodgeTitle;
    private String lodgeAddress;

    public String getLodgeImage() {
        return lodgeImage;
    }

    public String getLodgeTitle() {
        return lodgeTitle;
    }

    public String getLodgeAddress() {
        return lodgeAddress;
    }
}
