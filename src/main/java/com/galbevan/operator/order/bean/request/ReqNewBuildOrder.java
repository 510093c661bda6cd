/*
 * Asks for the room, channel and deposit details needed to build a new order for a chosen roomId
 * and houseId over a stay. The check-in and check-out dates are sent as long values and stay 0
 * unless set.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespNewBuildOrder;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 新建订单：获取房源、渠道、押金信息
 */
@HttpReqParam(name = "order/newBuildOrder", type = RespNewBuildOrder.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqNewBuildOrder implements Serializable {

    /**
     * 房源id
     */
    private long roomId;

    /**
     * 房间id
     */
    private long houseId;

    /**
     * 入住日期
     */
    private long checkInDate;

    /**
     * 离店日期
     */
    private long checkOutDate;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public void setCheckInDate(long checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(long checkOutDate) {
        this.checkOutDate = checkOutDate;
    }
}
