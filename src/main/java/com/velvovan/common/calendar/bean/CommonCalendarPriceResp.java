/*
 * Reply to CommonCalendarPriceReq, exposing the lodge header, the per-day CalendarDayInfo list and
 * the server's today value through getters.
 */
package com.velvovan.common.calendar.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通用日历返回：房源信息、按日期排列的每天信息、服务端的今天(毫秒)
 */
public class CommonCalendarPriceResp implements Serializable {
    private LodgeInfo lodgeInfo;
    private ArrayList<CalendarDayInfo> list;
    private long today;

    public LodgeInfo getLodgeInfo() {
        return lodgeInfo;
    }

    public ArrayList<CalendarDayInfo> getList() {
        return list;
    }

    public long getToday() {
        return today;
    }
}
