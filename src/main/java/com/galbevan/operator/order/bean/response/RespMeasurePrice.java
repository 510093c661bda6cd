/*
 * Holds two int prices, one for the checked-in case and one for the not-checked-in case; each
 * defaults to 0 until set, and nothing here computes or compares them.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

public class RespMeasurePrice implements Serializable {
    private int checkInPrice;

    private int unCheckInPrice;

    public int getCheckInPrice() {
        return checkInPrice;
    }

    public void setCheckInPrice(int checkInPrice) {
        this.checkInPrice = checkInPrice;
    }

    public int getUnCheckInPrice() {
        return unCheckInPrice;
    }

    public void setUnCheckInPrice(int unCheckInPrice) {
        this.unCheckInPrice = unCheckInPrice;
    }

    @Override
    public String toString() {
        // Prints both prices, e.g. RespMeasurePrice{checkInPrice=100, unCheckInPrice=0}.
        return "RespMeasurePrice{" +
                "checkInPrice=" + checkInPrice +
                ", unCheckInPrice=" + unCheckInPrice +
                '}';
    }
}
