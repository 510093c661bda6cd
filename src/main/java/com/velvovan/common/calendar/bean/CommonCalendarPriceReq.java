/*
 * Request for the calendar call. Business type and date type have setters only here. The
 * annotation ties the request to its path and to CommonCalendarPriceResp, the type
 * CalendarPriceTask casts the reply to.
 */
package com.velvovan.common.calendar.bean;

import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 通用日历：按业务类型取可选日期(及价格)，dateType 为 1 时同时返回房源信息
 */
@HttpReqParam(name = "calendar/getCalendarDate", type = CommonCalendarPriceResp.class)
public class CommonCalendarPriceReq implements Serializable {

    private int businessType;
    private int dateType;

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }
}
