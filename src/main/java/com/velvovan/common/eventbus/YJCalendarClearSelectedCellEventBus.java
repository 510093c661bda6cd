/*
 * Immutable event naming one listing by houseId plus a start and an end date as longs, all fixed
 * at construction and read through getters.
 */
package com.velvovan.common.eventbus;

/**
 * 房态日历清除选中并刷新该房源
 */
public class YJCalendarClearSelectedCellEventBus {
    private long houseId;
    private long startDate;
    private long endDate;

    public YJCalendarClearSelectedCellEventBus(long houseId, long startDate, long endDate) {
        this.houseId = houseId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public long getHouseId() {
        return houseId;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
