/*
 * Carries the data for building a new order: a settlement price, an expected income, lists of
 * booking channels and deposit options, and the house being booked as an OrderHouseInfo. Fields
 * are independent, and nothing here derives expectIncome from roomPrice.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;
import java.util.List;

/**
 * 新建订单
 *
 */
public class RespNewBuildOrder implements Serializable {
    private int roomPrice;                                  // 房源结算价
    private int expectIncome;                               // 预计收益
    /**
     * Both lists are stored and returned by reference, so a caller that edits a returned list
     * changes this response; either list is null until set.
     */
    private List<OrderChanel> orderChannel;                 // 预定渠道
    private List<DepositObj> depositObj;                    // 押金信息

    /**
     * OrderHouseInfo is Serializable, so it does not block Java serialization of this response,
     * but the elements of both lists must be serializable as well.
     */
    private OrderHouseInfo houseInfo;

    public int getRoomPrice() {
        return roomPrice;
    }

    public void setRoomPrice(int roomPrice) {
        this.roomPrice = roomPrice;
    }

    public int getExpectIncome() {
        return expectIncome;
    }

    public void setExpectIncome(int expectIncome) {
        this.expectIncome = expectIncome;
    }

    public List<OrderChanel> getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(List<OrderChanel> orderChannel) {
        this.orderChannel = orderChannel;
    }

    public List<DepositObj> getDepositObj() {
        return depositObj;
    }

    public void setDepositObj(List<DepositObj> depositObj) {
        this.depositObj = depositObj;
    }

    public OrderHouseInfo getHouseInfo() {
        return houseInfo;
    }

    public void setHouseInfo(OrderHouseInfo houseInfo) {
        this.houseInfo = houseInfo;
    }

    @Override
    public String toString() {
        return "RespNewBuildOrder{" +
                "roomPrice=" + roomPrice +
                ", expectIncome=" + expectIncome +
                ", orderChannel=" + orderChannel +
                ", depositObj=" + depositObj +
                ", houseInfo=" + houseInfo +
                '}';
    }
}
