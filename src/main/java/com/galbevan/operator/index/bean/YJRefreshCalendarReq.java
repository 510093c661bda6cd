/*
 * Request to refresh the room status of one house over a date range, posted to
 * stage/refreshRoomCalendar and answered by YJRefreshCalendarResp with updated room rows.
 */
package com.galbevan.operator.index.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 房态日历: 刷新某个房屋一段日期的房态
 */
@HttpReqParam(name = "stage/refreshRoomCalendar", type = YJRefreshCalendarResp.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class YJRefreshCalendarReq implements Serializable {

    private long houseId;   // 房屋Id
    private long startDate;   // 开始日期
    private long endDate;   // 结束日期

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}
