/*
 * Shows wheels for year, month, day, hour and ten-minute steps inside a given view, starts them at
 * a given date and time, and reads the picked value back as text. The constructors only store the
 * view and the type; initWheels looks up every wheel, so it must run before setTextSize, setCyclic
 * or getTime. While the picker is open, the year and month listeners rebuild the day wheel to the
 * right month length. The type decides which wheels are hidden and what text size all of them use.
 */
package com.velvovan.common.view.wheel.view;

import android.content.Context;
import android.view.View;

import com.velvovan.common.R;
import com.velvovan.common.view.wheel.adapter.NumericWheelAdapter;
import com.velvovan.common.view.wheel.adapter.TensWheelAdapter;
import com.velvovan.common.view.wheel.listener.WheelItemSelectedListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

/**
 * 滚轮选择器组件
 * <p>
 */

public class TimePickerWheels {

    /**
     * Shared formatter with zero-padded fields, for example "2019-03-07 08:20"; getTime does not
     * use it and pads nothing.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private View view;
    private TimePickerView.Type type;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * Year wheel index 0 stands for startYear, so with 2018 the year 2020 sits at index 2.
     */
    private int startYear = 2018;
    private int endYear = 2099;

    /**
     * The day logic and getTime treat month index i as month i + 1, which holds only while
     * startMonth stays 1.
     */
    private int startMonth = 1;
    private int endMonth = 12;

    public TimePickerWheels(View view, TimePickerView.Type type) {
        this.view = view;
        this.type = type;
        setView(view);
    }

    /**
     * Same as the two-argument form, but the year wheel spans the given years instead of 2018 to
     * 2099.
     */
    public TimePickerWheels(View view, TimePickerView.Type type, int startYear, int endYear) {
        this.view = view;
        this.type = type;
        this.startYear = startYear;
        this.endYear = endYear;
        setView(view);
    }
    
    /**
     * @Description: 初始化选择框
     * @param year 初始化年
     * @param month 初始化月
     * @param day 初始化日
     * @param hours 初始化小时
     * @param minute 初始化分钟
     */
    public void initWheels(int year, int month, int day, int hours, int minute) {
        // Months are compared as strings made with String.valueOf, so 30 is looked up as "30"; a
        // month in neither list is treated as February.
        final String[] WHEEL_MONTH_LONGS = new String[]{"1", "3", "5", "7", "8", "10", "12"};
        final String[] WHEEL_MONTH_SHORTS = new String[]{"4", "6", "9", "11"};
        final List<String> WHEEL_MONTH_LONG_lIST = Arrays.asList(WHEEL_MONTH_LONGS);
        final List<String> WHEEL_MONTH_SHORT_lIST = Arrays.asList(WHEEL_MONTH_SHORTS);

        Context context = view.getContext();
        // 年
        yearWheel = view.findViewById(R.id.year);
        yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));// 设置"年"的显示数据
        yearWheel.setLabel(context.getString(R.string.pickerview_year) , type);// 添加"年"标签
        // The argument is an absolute year, for example 2021 with startYear 2018 gives index 3.
        yearWheel.setCurrentItem(year - startYear);// 初始化时显示的数据

        // 月
        monthWheel = view.findViewById(R.id.month);
        monthWheel.setAdapter(new NumericWheelAdapter(startMonth, endMonth));
        monthWheel.setLabel(context.getString(R.string.pickerview_month) , type);// 添加"月"标签
        // The month argument is 0-based: the day checks below test month + 1, so January is passed
        // as 0.
        monthWheel.setCurrentItem(month);// 初始化时显示的数据

        // 日
        dayWheel = view.findViewById(R.id.day);
        // Example: month 1 gives "2", which is in neither list, so the leap-year branch picks 28
        // or 29 days.
        if (WHEEL_MONTH_LONG_lIST.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        } else if (WHEEL_MONTH_SHORT_lIST.contains(String.valueOf(month + 1))) {
            dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        } else { // 闰年
            // Gregorian rule: 2024 gives 29 days, 2100 gives 28 and 2000 gives 29.
            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0){
                dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            } else {
                dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
        dayWheel.setLabel(context.getString(R.string.pickerview_day) , type);// 添加"日"标签
        // Days are 1-based while wheel indexes start at 0, so day 15 becomes index 14.
        dayWheel.setCurrentItem(day - 1);// 初始化时显示的数据

        // 时
        hourWheel = view.findViewById(R.id.hour);
        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        hourWheel.setLabel(context.getString(R.string.pickerview_hours) , type);// 添加"时"标签
        hourWheel.setCurrentItem(hours);// 初始化时显示的数据

        // 分
        minuteWheel = view.findViewById(R.id.min);
        // Six minute slots, indexes 0 to 5; getTime turns the index into minutes by multiplying by
        // ten.
        minuteWheel.setAdapter(new TensWheelAdapter(0, 5));
        minuteWheel.setLabel(context.getString(R.string.pickerview_minutes) , type);// 添加"分"标签
        // Rounds the minute up to the next ten: 37 becomes slot 4 (40 in getTime), 10 stays slot
        // 1, and 0 or 51 to 59 fall back to slot 0 (00). A value outside 0 to 59 passes through
        // unchanged as the index.
        if (minute == 0 || (minute >= 51 && minute <= 59)) {
            minute = 0;
        } else if (minute >= 1 && minute <= 10) {
            minute = 1;
        } else if (minute >= 11 && minute <= 20) {
            minute = 2;
        } else if (minute >= 21 && minute <= 30) {
            minute = 3;
        } else if (minute >= 31 && minute <= 40) {
            minute = 4;
        } else if (minute >= 41 && minute <= 50) {
            minute = 5;
        }
        minuteWheel.setCurrentItem(minute);// 初始化时显示的数据

        // 添加年月日的Listener
        WheelItemSelectedListener wheelListenerYear = new WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int year_num = startYear + index;
                int maxDay = 31;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (WHEEL_MONTH_LONG_lIST.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay = 31));
                } else if (WHEEL_MONTH_SHORT_lIST.contains(String.valueOf(monthWheel.getCurrentItem() + 1))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay = 30));
                } else { // 闰年
                    if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0) {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay = 29));
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay = 28));
                    }
                }
                // A fresh adapter can have fewer days than the old one, so the day index is
                // clamped. Example: 29 February 2024 (index 28) switched to 2023 gives maxDay 28,
                // and the index drops to 27.
                int currentItem = dayWheel.getCurrentItem();
                if (currentItem > maxDay - 1) {
                    dayWheel.setCurrentItem(maxDay - 1);
                }
            }
        };
        // Mirrors the year listener, taking the year from the year wheel instead. Example: 31
        // March (index 30) switched to April gives maxDay 30, and the day moves to index 29.
        WheelItemSelectedListener wheelListenerMonth = new WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                int month_num = index + 1;
                int maxDay = 31;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (WHEEL_MONTH_LONG_lIST.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay = 31));
                } else if (WHEEL_MONTH_SHORT_lIST.contains(String.valueOf(month_num))) {
                    dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay = 30));
                } else {
                    if (((yearWheel.getCurrentItem() + startYear) % 4 == 0 && (yearWheel.getCurrentItem() + startYear) % 100 != 0) || (yearWheel.getCurrentItem() + startYear) % 400 == 0){
                        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay = 29));
                    } else {
                        dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay = 28));
                    }
                }
                int currentItem = dayWheel.getCurrentItem();
                if (currentItem > maxDay - 1) {
                    dayWheel.setCurrentItem(maxDay - 1);
                }
            }
        };
        yearWheel.setOnItemSelectedListener(wheelListenerYear);
        monthWheel.setOnItemSelectedListener(wheelListenerMonth);

        // 设置文字的大小
        int textSize = 5;
        // Base size 5 is scaled to 20 for YEAR_MONTH_DAY, YEAR_MONTH and HOURS_MINS, and to 15 for
        // the four- and five-wheel layouts; a type matched by no case keeps 5 and hides no wheel.
        switch (type) {
            case YEAR_MONTH_DAY:
                textSize = textSize * 4;
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case YEAR_MONTH_DAY_HOUR:
                textSize = textSize * 3;
                minuteWheel.setVisibility(View.GONE);
                break;
            case ALL:
                textSize = textSize * 3;
                break;
            case YEAR_MONTH:
                textSize = textSize * 4;
                dayWheel.setVisibility(View.GONE);
                hourWheel.setVisibility(View.GONE);
                minuteWheel.setVisibility(View.GONE);
                break;
            case HOURS_MINS:
                textSize = textSize * 4;
                yearWheel.setVisibility(View.GONE);
                monthWheel.setVisibility(View.GONE);
                dayWheel.setVisibility(View.GONE);
                break;
            case MONTH_DAY_HOUR_MIN:
                textSize = textSize * 3;
                yearWheel.setVisibility(View.GONE);
                break;
        }
        this.setTextSize(textSize);
    }

    /**
    * 设置文字的大小
    */
    public void setTextSize(float size) {
        dayWheel.setTextSize(size);
        monthWheel.setTextSize(size);
        yearWheel.setTextSize(size);
        hourWheel.setTextSize(size);
        minuteWheel.setTextSize(size);
    }

    /**
    * 设置是否循环滚动
    */
    public void setCyclic(boolean cyclic) {
        yearWheel.setCyclic(cyclic);
        monthWheel.setCyclic(cyclic);
        dayWheel.setCyclic(cyclic);
        hourWheel.setCyclic(cyclic);
        minuteWheel.setCyclic(cyclic);
    }

    /**
     * Rebuilt from wheel indexes: year offset by startYear, month and day shifted back to 1-based,
     * hour as is, minute as the bucket index times ten. There is no zero padding, e.g. "2019-3-7 8:20".
     */
    public String getTime() {
        StringBuffer sb = new StringBuffer();
        sb.append(yearWheel.getCurrentItem() + startYear)
                .append("-")
                .append((monthWheel.getCurrentItem() + 1))
                .append("-")
                .append((dayWheel.getCurrentItem() + 1))
                .append(" ")
                .append(hourWheel.getCurrentItem())
                .append(":")
                .append(minuteWheel.getCurrentItem() * 10);
        return sb.toString();
    }

    /**
     * Only replaces the stored view; the wheel fields still point into the old view until
     * initWheels runs again.
     */
    public void setView(View view) {
        this.view = view;
    }

}
