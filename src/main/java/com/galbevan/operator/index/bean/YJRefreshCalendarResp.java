/*
 * Reply to a calendar refresh, carrying a list of room calendar rows.
 */
package com.galbevan.operator.index.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 刷新房态返回数据
 */
public class YJRefreshCalendarResp implements Serializable {

    private List<YJRoomCalendarInfo> list;

    public List<YJRoomCalendarInfo> getList() {
        return list;
    }
}
