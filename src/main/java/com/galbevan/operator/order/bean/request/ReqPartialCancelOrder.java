/*
 * Carries a partial cancellation. Besides the order id and state, it sends the stay dates, the
 * stayed and unstayed room fees, the payment type, the channel, a reason and two deduction
 * amounts. The two fee fields line up with the split that ReqMeasurePrice asks the server to
 * compute for the same dates.
 */
package com.galbevan.operator.order.bean.request;

import com.galbevan.operator.order.bean.response.RespPartialCancelOrder;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * <p>
 * 部分取消订单
 */
@HttpReqParam(name = "order/partialCancelOrder", type = RespPartialCancelOrder.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class ReqPartialCancelOrder implements Serializable {

    /**
     * 订单id
     */
    private long orderId;

    /**
     * 订单状态
     */
    private int state;

    /**
     * 渠道
     */
    private int channelType;

    /**
     * 入住日期
     */
    private long checkInDate;

    /**
     * 取消日期
     */
    private long checkOutDate;

    /**
     * 已入住房费
     */
    private int checkInPrice;

    /**
     * 未入住房费
     */
    private int unCheckInPrice;

    /**
     * 支付方式
     */
    private int payType;

    /**
     * 取消原因
     */
    private String remark;

    /**
     * 已服务天数扣款
     */
    private int detainServicePrice;

    /**
     * 未服务天数扣款
     */
    private int detainUnServicePrice;

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setCheckInDate(long checkInDate) {
        this.checkInDate = checkInDate;
    }

    public void setCheckOutDate(long checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    /**
     * Sets the fee for nights already stayed. Like every price here it is an int and stays 0
     * unless set, so an unset fee reads as zero rather than as missing.
     */
    public void setCheckInPrice(int checkInPrice) {
        this.checkInPrice = checkInPrice;
    }

    public void setUnCheckInPrice(int unCheckInPrice) {
        this.unCheckInPrice = unCheckInPrice;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The two deductions split a charge between served and unserved days; both stay 0 unless set.
     */
    public void setDetainServicePrice(int detainServicePrice) {
        this.detainServicePrice = detainServicePrice;
    }

    public void setDetainUnServicePrice(int detainUnServicePrice) {
        this.detainUnServicePrice = detainUnServicePrice;
    }
}
