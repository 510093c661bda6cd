/*
 * POST request that sets a room's price. priceType decides whether weekendState or specialPrice
 * applies, and the reply is read as State.
 */
package com.galbevan.operator.mine.pricemanage.api;

import com.galbevan.operator.mine.setPerson.api.State;
import com.velvovan.core.http.annotation.HttpReqParam;

import java.io.Serializable;

/**
 * 设置价格. priceType 1 基础价, 2 周末价(weekendState 周末类型), 3 特殊价(specialPrice 为逗号分隔的日期毫秒数);
 * price 单位为分.
 */
@HttpReqParam(name = "calendar/setPrice", type = State.class, method = HttpReqParam.HttpReqMethod.HTTP_POST)
public class SetPriceReq implements Serializable {

    private long lodgeunitId;
    private int priceType;
    /**
     * In hundredths, per the class note, so a price of 199.00 is sent as 19900.
     */
    private long price;
    private int weekendState;
    /**
     * Only used when priceType is 3; it is one string of comma-separated millisecond dates, not a
     * list.
     */
    private String specialPrice;

    public void setLodgeunitId(long lodgeunitId) {
        this.lodgeunitId = lodgeunitId;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setWeekendState(int weekendState) {
        this.weekendState = weekendState;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }

    /**
     * Includes every field, so a logged request shows which of weekendState or specialPrice went
     * with the chosen priceType.
     */
    @Override
    public String toString() {
        return "SetPriceReq{" +
                "lodgeunitId=" + lodgeunitId +
                ", priceType=" + priceType +
                ", price=" + price +
                ", weekendState=" + weekendState +
                ", specialPrice='" + specialPrice + '\'' +
                '}';
    }
}
