/*
 * Lays out seven equal columns, either the weekday header or one week of day cells. Each added
 * child gets this row as its click listener, and clicks on children tagged with a
 * MonthCellDescriptor go to the MonthView.OnCellClickListener given by setListener. The style
 * setters walk the children and apply a background, text colour, customizer or typeface, treating
 * CalendarCellView children and plain TextView children differently. setCellTextColor and
 * setTypeface cast any non-CalendarCellView child to TextView.
 */
package com.velvovan.common.calendar.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvovan.common.calendar.customizer.CalendarCellCustomizer;

/**
 * 日历的一行(星期栏或一周)，七格等宽；周行的格子为正方形，点击交给 MonthView.OnCellClickListener
 */
public class CalendarRowView extends ViewGroup implements View.OnClickListener {
    private boolean isHeaderRow;
    private MonthView.OnCellClickListener listener;

    public CalendarRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Each child added to the row routes its clicks to onClick here.
        child.setOnClickListener(this);
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int rowHeight = 0;
        for (int c = 0, numChildren = getChildCount(); c < numChildren; c++) {
            final View child = getChildAt(c);
            // 按列位置取整，避免累计误差
            int l = ((c + 0) * totalWidth) / 7;
            int r = ((c + 1) * totalWidth) / 7;
            // For a width of 1000 the column edges are 0, 142, 285, 428, 571, 714, 857 and 1000,
            // so widths of 142 or 143 add up to exactly 1000.
            int cellSize = r - l;
            int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            // Week cells get an exact square; header cells may be shorter, up to the column width.
            int cellHeightSpec = isHeaderRow ? MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.AT_MOST) : cellWidthSpec;
            child.measure(cellWidthSpec, cellHeightSpec);
            // The row is as tall as its tallest child.
            if (child.getMeasuredHeight() > rowHeight) {
                rowHeight = child.getMeasuredHeight();
            }
        }
        final int widthWithPadding = totalWidth + getPaddingLeft() + getPaddingRight();
        final int heightWithPadding = rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthWithPadding, heightWithPadding);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int cellHeight = bottom - top;
        int width = (right - left);
        for (int c = 0, numChildren = getChildCount(); c < numChildren; c++) {
            final View child = getChildAt(c);
            // Uses the same column formula as onMeasure so the edges match the measured widths;
            // every child fills the full row height.
            int l = ((c + 0) * width) / 7;
            int r = ((c + 1) * width) / 7;
            child.layout(l, 0, r, cellHeight);
        }
    }

    public void setIsHeaderRow(boolean isHeaderRow) {
        this.isHeaderRow = isHeaderRow;
    }

    @Override
    public void onClick(View v) {
        // Children without a MonthCellDescriptor tag are ignored.
        if (listener != null && v.getTag() instanceof MonthCellDescriptor) {
            listener.onCellClick((MonthCellDescriptor) v.getTag());
        }
    }

    public void setListener(MonthView.OnCellClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empties each day cell and lets the customizer rebuild its content; other children are left
     * untouched.
     */
    public void setDayViewAdapter(CalendarCellCustomizer adapter) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarCellView) {
                CalendarCellView cell = ((CalendarCellView) getChildAt(i));
                cell.removeAllViews();
                adapter.customizeCell(cell);
            }
        }
    }

    public void setCellBackground(int resId) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(resId);
        }
    }

    /**
     * 周行传入颜色资源(ColorStateList)，星期栏传入颜色值
     */
    public void setCellTextColor(int resId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarCellView) {
                ((CalendarCellView) getChildAt(i)).getDayOfMonthTextView().setTextColor(getResources().getColorStateList(resId));
            } else {
                ((TextView) getChildAt(i)).setTextColor(resId);
            }
        }
    }

    /**
     * Only day cells have a price view; other children are skipped.
     */
    public void setCellPriceTextColor(int resId) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarCellView) {
                ((CalendarCellView) getChildAt(i)).getDayOfMonthPriceTextView().setTextColor(getResources().getColorStateList(resId));
            }
        }
    }

    /**
     * Day cells get the typeface on the date text; any other child must be a TextView.
     */
    public void setTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarCellView) {
                ((CalendarCellView) getChildAt(i)).getDayOfMonthTextView().setTypeface(typeface);
            } else {
                ((TextView) getChildAt(i)).setTypeface(typeface);
            }
        }
    }

    public void setPriceTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarCellView) {
                ((CalendarCellView) getChildAt(i)).getDayOfMonthPriceTextView().setTypeface(typeface);
            }
        }
    }
}
