/*
 * Presenter that sends one CommonCalendarPriceReq and keeps the last CommonCalendarPriceResp it
 * gets back. hasData reports true once any reply has arrived.
 */
package com.velvovan.common.calendar.task;

import com.velvovan.common.calendar.bean.CommonCalendarPriceReq;
import com.velvovan.common.calendar.bean.CommonCalendarPriceResp;
import com.velvovan.common.mvp.base.Presenter;

/**
 * 加载通用日历数据
 */
public class CalendarPriceTask extends Presenter {
    private CommonCalendarPriceReq request;
    private CommonCalendarPriceResp response;

    public CalendarPriceTask(CommonCalendarPriceReq request) {
        this.request = request;
    }

    @Override
    public void load() {
        super.load();
        // load 可能已经经由 refresh 发出请求
        if (!isLoading()) {
            requestCalendar();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Refresh always sends a new request, even while one is running.
        requestCalendar();
    }

    private void requestCalendar() {
        sendRequest(request, new ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                // Each reply replaces the previous one; getResponse stays null until the first
                // reply.
                response = (CommonCalendarPriceResp) data;
            }
        });
    }

    public CommonCalendarPriceResp getResponse() {
        return response;
    }

    @Override
    public boolean hasData() {
        return response != null;
    }
}
