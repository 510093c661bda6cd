/*
 * Requests one page of orders for a fixed day window instead of an order state. timeType picks one
 * of five windows, 0 to 4, running from today's check-ins to tomorrow's departures. pageNo and
 * pageSize work as they do in OrderListReq.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespOrderListToTime;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 按时间点获取订单列表
 */
@HttpReqParam(name = "order/orderListToTime", type = RespOrderListToTime.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqOrderListToTime implements Serializable {

    /**
     * 时间类型 0今日入住 1今日离店 2今日预订 3明日入住 4明日离店
     */
    private int timeType;

    /**
     * 页码
     */
    private int pageNo;

    /**
     * 每页条数
     */
    private int pageSize;

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
