/*
 * Serializable record of one calendar day, read through getters; this class has no setters.
 * toString prints all four fields.
 */
package com.velvovan.common.calendar.bean;

import java.io.Serializable;

/**
 * 日历中一天的信息：日期(当天0点的毫秒)、价格(分)、节假日名称、是否可租
 */
public class CalendarDayInfo implements Serializable {
    private long date;
    private long price;
    private String holiday;
    private boolean rent;

    public long getDate() {
        return date;
    }

    public long getPrice() {
        return price;
    }

    public String getHoliday() {
        return holiday;
    }

    public boolean isRent() {
        return rent;
    }

    @Override
    public String toString() {
        return "CalendarDayInfo{" +
                "date=" + date +
                ", price=" + price +
                ", holiday='" + holiday + '\'' +
                ", rent=" + rent +
                '}';
    }
}
