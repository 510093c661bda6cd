/*
 * Reply to the calendar price query. It holds a base price, a weekend price with a weekend state
 * code, the unit's HouseInfo and an array of per-day CalendarDayInfo entries. Every field is plain
 * storage reached through its getter and setter, and none is derived from another.
 */
package com.galbevan.operator.mine.pricemanage.api;

import com.velvovan.common.calendar.bean.CalendarDayInfo;

import java.io.Serializable;
import java.util.Arrays;

public class PriceManageResp implements Serializable {

    /**
     * Prices are kept as long integers, and this class applies no unit conversion to them.
     */
    private long basePrice;
    private long weekendPrice;
    private int weekendState;

    private HouseInfo lodgeunit;
    /**
     * The getter returns this stored array itself, so changes made through it change this
     * response.
     */
    private CalendarDayInfo[] item;

    public long getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(long basePrice) {
        this.basePrice = basePrice;
    }

    public long getWeekendPrice() {
        return weekendPrice;
    }

    public void setWeekendPrice(long weekendPrice) {
        this.weekendPrice = weekendPrice;
    }

    public int getWeekendState() {
        return weekendState;
    }

    public void setWeekendState(int weekendState) {
        this.weekendState = weekendState;
    }

    public HouseInfo getLodgeunit() {
        return lodgeunit;
    }

    public void setLodgeunit(HouseInfo lodgeunit) {
        this.lodgeunit = lodgeunit;
    }

    public CalendarDayInfo[] getItem() {
        return item;
    }

    public void setItem(CalendarDayInfo[] item) {
        this.item = item;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each day entry in turn, and prints null when item was never set.
        return "PriceManageResp{" +
                "basePrice=" + basePrice +
                ", weekendPrice=" + weekendPrice +
                ", weekendState=" + weekendState +
                ", lodgeunit=" + lodgeunit +
                ", item=" + Arrays.toString(item) +
                '}';
    }
}
