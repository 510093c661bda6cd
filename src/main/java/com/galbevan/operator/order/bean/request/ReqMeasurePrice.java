/*
 * First step of a partial cancellation: it sends the order id with a stay start date and a cancel
 * date, so the server can split the fee into stayed and unstayed parts. ReqPartialCancelOrder
 * carries matching checkInPrice and unCheckInPrice fields along with the same two dates.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespMeasurePrice;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 部分取消：计算已入住/未入住房费
 */
@HttpReqParam(name = "order/measurePrice", type = RespMeasurePrice.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqMeasurePrice implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 入住日期
     */
    private long checkInDate;

    /**
     * 取消日期
     */
    private long checkOutDate;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setCheckInDate(long checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(long checkOutDate) {
        this.checkOutDate = checkOutDate;
    }
}
