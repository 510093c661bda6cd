/*
 * Holder for a price calendar: start and end dates as strings and a CalendarDayInfo array. It has
 * setters but no getters, so it is only ever filled.
 */
package com.galbevan.operator.mine.pricemanage;

import com.velvovan.common.calendar.bean.CalendarDayInfo;

import java.io.Serializable;

/**
 * 价格日历: 起止日期和每日数据
 */
public class RoomCalendarResponse implements Serializable {

    private String startDate;
    private String endDate;
    private CalendarDayInfo[] calendarDays;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCalendarDays(CalendarDayInfo[] calendarDays) {
        this.calendarDays = calendarDays;
    }
}
