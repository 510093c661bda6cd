/*
 * Month grid that stacks a header row and week rows, each a CalendarRowView, and gives them a
 * square cell size derived from the width. Styling setters forward to the rows, and most of them
 * skip the header at index 0. After the rows draw, dispatchDraw adds vertical lines at the first
 * week row's cell edges. drawChild adds a line under each row, and all lines use one paint.
 */
package com.velvovan.common.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.velvovan.common.calendar.customizer.CalendarCellCustomizer;

/**
 * 月视图的表格：第0行为星期栏，第1..6行为周；宽度取7的整数倍，行之间和列之间画分隔线
 */
public class CalendarGridView extends ViewGroup {
    /**
     * 线宽为1像素时，让线落在像素中间
     */
    private static final float FLOAT_FUDGE = 0.5f;

    private final Paint dividerPaint = new Paint();
    private int numRows;

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour 0 is fully transparent, so no lines show until setDividerColor is called.
        dividerPaint.setColor(0);
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
    }

    public void setDayViewAdapter(CalendarCellCustomizer adapter) {
        // Includes the header row, unlike the styling setters below, which start at index 1.
        for (int i = 0; i < getChildCount(); i++) {
            ((CalendarRowView) getChildAt(i)).setDayViewAdapter(adapter);
        }
    }

    public void setDayBackground(int resId) {
        for (int i = 1; i < getChildCount(); i++) {
            ((CalendarRowView) getChildAt(i)).setCellBackground(resId);
        }
    }

    public void setDayTextColor(int resId) {
        for (int i = 1; i < getChildCount(); i++) {
            ((CalendarRowView) getChildAt(i)).setCellTextColor(resId);
        }
    }

    public void setDayPriceTextColor(int resId) {
        for (int i = 1; i < getChildCount(); i++) {
            ((CalendarRowView) getChildAt(i)).setCellPriceTextColor(resId);
        }
    }

    public void setDisplayHeader(boolean displayHeader) {
        // Assumes the header row exists as child 0.
        getChildAt(0).setVisibility(displayHeader ? VISIBLE : GONE);
    }

    public void setHeaderTextColor(int color) {
        ((CalendarRowView) getChildAt(0)).setCellTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            ((CalendarRowView) getChildAt(i)).setTypeface(typeface);
        }
    }

    public void setPriceTypeface(Typeface typeface) {
        for (int i = 1; i < getChildCount(); i++) {
            ((CalendarRowView) getChildAt(i)).setPriceTypeface(typeface);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The first child added becomes the header row, so rows must be added header first.
        if (getChildCount() == 0) {
            ((CalendarRowView) child).setIsHeaderRow(true);
        }
        super.addView(child, index, params);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Column positions come from the first week row, so the grid needs that row and its seven
        // cells before it can draw.
        final ViewGroup row = (ViewGroup) getChildAt(1);
        int top = row.getTop();
        int bottom = getBottom();
        // 竖线
        final int left = row.getChildAt(0).getLeft() + getLeft();
        // One line on the left edge, then one at each of the seven cells' right edges: eight
        // vertical lines in all.
        canvas.drawLine(left + FLOAT_FUDGE, top, left + FLOAT_FUDGE, bottom, dividerPaint);
        for (int c = 0; c < 7; c++) {
            float x = left + row.getChildAt(c).getRight() - FLOAT_FUDGE;
            canvas.drawLine(x, top, x, bottom, dividerPaint);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean retVal = super.drawChild(canvas, child, drawingTime);
        // 每行底部的横线
        final int bottom = child.getBottom() - 1;
        canvas.drawLine(child.getLeft(), bottom, child.getRight() - 2, bottom, dividerPaint);
        return retVal;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1000 gives cellSize 142 and row width 994, and the grid then measures 996
        // wide.
        int cellSize = widthMeasureSize / 7;
        // 宽度取7的整数倍，否则最后一列会有空隙
        widthMeasureSize = cellSize * 7;
        int totalHeight = 0;
        final int rowWidthSpec = MeasureSpec.makeMeasureSpec(widthMeasureSize, MeasureSpec.EXACTLY);
        final int rowHeightSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int c = 0, numChildren = getChildCount(); c < numChildren; c++) {
            final View child = getChildAt(c);
            // Only visible rows are measured and add height.
            if (child.getVisibility() == View.VISIBLE) {
                // The header may be shorter than a cell, while week rows are exactly one cell
                // high. A header measuring 40 plus six week rows gives 40 + 6 × 142 = 892.
                if (c == 0) {
                    // 星期栏不超过一格高
                    measureChild(child, rowWidthSpec, MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.AT_MOST));
                } else {
                    measureChild(child, rowWidthSpec, rowHeightSpec);
                }
                totalHeight += child.getMeasuredHeight();
            }
        }
        // 多2像素让边框线显示完整
        final int measuredWidth = widthMeasureSize + 2;
        setMeasuredDimension(measuredWidth, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rows are stacked from the top of this view, each as tall as its measured height.
        top = 0;
        for (int c = 0, numChildren = getChildCount(); c < numChildren; c++) {
            final View child = getChildAt(c);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            final int rowHeight = child.getMeasuredHeight();
            child.layout(left, top, right, top + rowHeight);
            top += rowHeight;
        }
    }

    /**
     * 行数变化时重新测量
     */
    public void setNumRows(int numRows) {
        // Layout is requested only on an actual change, and the new count is stored either way.
        if (this.numRows != numRows) {
            requestLayout();
        }
        this.numRows = numRows;
    }
}
