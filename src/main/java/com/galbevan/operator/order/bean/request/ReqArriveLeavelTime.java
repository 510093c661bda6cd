/*
 * Saves an order's expected arrival and departure times together with a remark in one POST
 * request. Both times are longs and stay 0 when not set, so the caller sets both along with the
 * order id. RespArriveLeaveTime is the reply type.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespArriveLeaveTime;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 设置预计到店、离店时间
 */
@HttpReqParam(name = "order/setArriveLeaveTime", type = RespArriveLeaveTime.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqArriveLeavelTime implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 预计到店时间
     */
    private long arrivalTime;

    /**
     * 预计离店时间
     */
    private long leaveTime;

    /**
     * 备注
     */
    private String remark;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setArrivalTime(long arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
