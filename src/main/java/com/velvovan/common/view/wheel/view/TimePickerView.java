/*
 * Holds only Type, which names the sets of date and time columns a picker can show.
 */
package com.velvovan.common.view.wheel.view;

/**
 * 时间选择器
 */
public class TimePickerView {

    /**
     * 选择器显示的列
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY, YEAR_MONTH_DAY_HOUR, YEAR_MONTH, HOURS_MINS, MONTH_DAY_HOUR_MIN
    }
}
