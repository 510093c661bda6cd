/*
 * Reply to opening rooms for booking or closing them, carrying the room calendar rows after the
 * change.
 */
package com.galbevan.operator.index.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 设置可预订/关房返回数据: 更新后的房态
 */
public class YJSetRentResp implements Serializable {

    private List<YJRoomCalendarInfo> list;

    public List<YJRoomCalendarInfo> getList() {
        return list;
    }
}
