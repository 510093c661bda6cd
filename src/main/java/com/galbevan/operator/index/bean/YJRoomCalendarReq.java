/*
 * Paged request for rooms and their daily status, posted to stage/getRoomCalendar and answered by
 * YJRoomCalendarResponse. Both fields stay 0 until set.
 */
package com.galbevan.operator.index.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 房态日历: 分页获取房间及每日房态
 */
@HttpReqParam(name = "stage/getRoomCalendar", type = YJRoomCalendarResponse.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class YJRoomCalendarReq implements Serializable {

    private int pageNo;   // 页码
    private int pageSize;   // 每页条数

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
