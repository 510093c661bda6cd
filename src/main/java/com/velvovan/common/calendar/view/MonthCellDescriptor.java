/*
 * Holds the state of one grid cell that CalendarPickerView builds and MonthView draws. The date,
 * day number, current-month, today and selectable flags are fixed when the cell is built, so new
 * bounds or a new today need the grids rebuilt. Selection, range position and check-in/out flags
 * change through package-private setters as the picker handles taps.
 */
package com.velvovan.common.calendar.view;

import com.velvovan.common.calendar.bean.CalendarDayInfo;

import java.util.Date;

/**
 * 月视图中的一格：日期、几号，以及选中、可选、今天、本月、区间位置、入住/离开等状态和当天信息
 */
public class MonthCellDescriptor {
    public enum RangeState {
        NONE, FIRST, MIDDLE, LAST
    }

    private final Date date;
    /**
     * The day number only, also for padding days from neighbouring months.
     */
    private final int value;
    private final boolean isCurrentMonth;
    private boolean isSelected;
    private final boolean isToday;
    private final boolean isSelectable;
    /**
     * Only set by the constructor; CalendarPickerView always passes false.
     */
    private boolean isHighlighted;
    private RangeState rangeState;
    private boolean isCheckin;
    private boolean isCheckout;
    /**
     * Null when the picker's day-info map has no entry for this date.
     */
    private CalendarDayInfo dayInfo;

    MonthCellDescriptor(Date date, boolean currentMonth, boolean selectable, boolean selected,
                        boolean today, boolean highlighted, int value, RangeState rangeState,
                        CalendarDayInfo dayInfo) {
        this.date = date;
        isCurrentMonth = currentMonth;
        isSelectable = selectable;
        isHighlighted = highlighted;
        isSelected = selected;
        isToday = today;
        this.value = value;
        this.rangeState = rangeState;
        this.dayInfo = dayInfo;
    }

    public Date getDate() {
        return date;
    }

    public int getValue() {
        return value;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Package-private, so only the picker changes selection and keeps its selectedCells list in
     * step.
     */
    void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public boolean isToday() {
        return isToday;
    }

    public RangeState getRangeState() {
        return rangeState;
    }

    void setRangeState(RangeState rangeState) {
        this.rangeState = rangeState;
    }

    /**
     * 区间选择时的入住日(第一个选中的日期)
     */
    public boolean isCheckin() {
        return isCheckin;
    }

    void setCheckin(boolean checkin) {
        isCheckin = checkin;
    }

    /**
     * 区间选择时的离开日(最后一个选中的日期)
     */
    public boolean isCheckout() {
        return isCheckout;
    }

    void setCheckout(boolean checkout) {
        isCheckout = checkout;
    }

    public CalendarDayInfo getDayInfo() {
        return dayInfo;
    }

    @Override
    public String toString() {
        // Leaves out the highlight flag and the day info.
        return "MonthCellDescriptor{"
                + "date=" + date
                + ", value=" + value
                + ", isCurrentMonth=" + isCurrentMonth
                + ", isSelected=" + isSelected
                + ", isToday=" + isToday
                + ", isSelectable=" + isSelectable
                + ", rangeState=" + rangeState
                + ", isCheckin=" + isCheckin
                + ", isCheckout=" + isCheckout
                + '}';
    }
}
