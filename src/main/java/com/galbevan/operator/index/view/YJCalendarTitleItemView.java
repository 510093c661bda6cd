/*
 * Shows one header cell of the calendar: a Chinese weekday character, a two-digit day of month and
 * a marker image. Every constructor calls initView, which inflates the item layout into this
 * LinearLayout and keeps the three child views. setDateInfo relies on those views, so it can only
 * be called after construction. It turns a millisecond timestamp into the two texts and shows or
 * hides the marker.
 */
package com.galbevan.operator.index.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.velvovan.common.util.DateUtils2;

import java.util.Calendar;

/**
 * 头部日期项，展示星期、日期，如果是当天，则显示当天标记
 */

public class YJCalendarTitleItemView extends LinearLayout {
    private TextView weekText;  //星期文本
    private TextView dayText;   //日期文本
    private ImageView todayFlag; //当天标记

    public YJCalendarTitleItemView(Context context) {
        super(context);
        initView(context);
    }

    public YJCalendarTitleItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YJCalendarTitleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.index_calendar_title_item_view, this, true);
        weekText = (TextView) rootView.findViewById(R.id.tvWeek);
        dayText = (TextView) rootView.findViewById(R.id.tvDay);
        todayFlag = (ImageView) rootView.findViewById(R.id.ivTodayFlag);
    }

    public void setDateInfo(long date, boolean isSpecialDay) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtils2.toDate(date));
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For example, a Wednesday
        // yields "4", which the chain below maps to 三.
        String week = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        String day = DateUtils2.formatMillis(date, "dd");
        if ("1".equals(week)) {
            week = "日";
        } else if ("2".equals(week)) {
            week = "一";
        } else if ("3".equals(week)) {
            week = "二";
        } else if ("4".equals(week)) {
            week = "三";
        } else if ("5".equals(week)) {
            week = "四";
        } else if ("6".equals(week)) {
            week = "五";
        } else if ("7".equals(week)) {
            week = "六";
        }

        weekText.setText(week);
        dayText.setText(day);
        if (isSpecialDay) {
            todayFlag.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the cell's layout does not
            // shift whether the marker shows or not.
            todayFlag.setVisibility(INVISIBLE);
        }
    }
}
