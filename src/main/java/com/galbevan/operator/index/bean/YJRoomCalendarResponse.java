/*
 * One page of the room calendar: total counts rooms across all pages and list holds this page's
 * rooms, so a caller can tell when the last page has been loaded.
 */
package com.galbevan.operator.index.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 房态日历返回数据: 房间总数和本页房间
 */
public class YJRoomCalendarResponse implements Serializable {

    private int total;   // 房间总数
    private List<YJRoomCalendarInfo> list;

    public int getTotal() {
        return total;
    }

    public List<YJRoomCalendarInfo> getList() {
        return list;
    }
}
