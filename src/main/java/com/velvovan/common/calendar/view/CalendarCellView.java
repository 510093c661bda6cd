/*
 * Calendar day cell that exposes its flags as custom drawable states. Each setter stores its flag
 * and calls refreshDrawableState only when the value changes. The framework then calls
 * onCreateDrawableState, which merges the matching state attributes so backgrounds and text
 * colours can react. The two text views are set from outside, and their getters fail fast if they
 * were never set.
 */
package com.velvovan.common.calendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velvovan.common.R;

/**
 * 日历的一格，由 CalendarCellCustomizer 填入日期和价格两个文本；状态(可选、本月、今天、区间、可租)进入 drawable state，
 * 供背景和文字颜色的 selector 使用
 */
public class CalendarCellView extends FrameLayout {
    /**
     * Each array holds one custom attribute, in the form mergeDrawableStates expects.
     */
    private static final int[] STATE_SELECTABLE = {R.attr.calendar_state_selectable};
    private static final int[] STATE_CURRENT_MONTH = {R.attr.calendar_state_current_month};
    private static final int[] STATE_TODAY = {R.attr.calendar_state_today};
    private static final int[] STATE_HIGHLIGHTED = {R.attr.calendar_state_highlighted};
    private static final int[] STATE_RANGE_FIRST = {R.attr.calendar_state_range_first};
    private static final int[] STATE_RANGE_MIDDLE = {R.attr.calendar_state_range_middle};
    private static final int[] STATE_RANGE_LAST = {R.attr.calendar_state_range_last};
    private static final int[] STATE_RENTABLE = {R.attr.calendar_state_rentable};

    /**
     * Cells start unselectable, outside the month, not today and unhighlighted, but rentable. A
     * new cell therefore already carries the rentable state.
     */
    private boolean isSelectable = false;
    private boolean isCurrentMonth = false;
    private boolean isToday = false;
    private boolean isHighlighted = false;
    private boolean isRentable = true;
    /**
     * NONE adds no range state.
     */
    private MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;
    private TextView dayOfMonthTextView;
    private TextView dayOfMonthPriceTextView;

    public CalendarCellView(Context context) {
        super(context);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectable(boolean isSelectable) {
        // Skipping equal values avoids rebuilding the drawable state when nothing changed.
        if (this.isSelectable != isSelectable) {
            this.isSelectable = isSelectable;
            refreshDrawableState();
        }
    }

    public void setCurrentMonth(boolean isCurrentMonth) {
        if (this.isCurrentMonth != isCurrentMonth) {
            this.isCurrentMonth = isCurrentMonth;
            refreshDrawableState();
        }
    }

    public void setToday(boolean isToday) {
        if (this.isToday != isToday) {
            this.isToday = isToday;
            refreshDrawableState();
        }
    }

    public void setRangeState(MonthCellDescriptor.RangeState rangeState) {
        if (this.rangeState != rangeState) {
            this.rangeState = rangeState;
            refreshDrawableState();
        }
    }

    public void setHighlighted(boolean isHighlighted) {
        if (this.isHighlighted != isHighlighted) {
            this.isHighlighted = isHighlighted;
            refreshDrawableState();
        }
    }

    public void setRentable(boolean isRentable) {
        if (this.isRentable != isRentable) {
            this.isRentable = isRentable;
            refreshDrawableState();
        }
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public boolean isToday() {
        return isToday;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public boolean isHighlighted() {
        return isHighlighted;
    }

    public MonthCellDescriptor.RangeState getRangeState() {
        return rangeState;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Six extra slots cover the most states merged below: five flags plus one range state.
        // With fewer slots, mergeDrawableStates could run past the end of the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 6);

        if (isSelectable) {
            mergeDrawableStates(drawableState, STATE_SELECTABLE);
        }
        if (isCurrentMonth) {
            mergeDrawableStates(drawableState, STATE_CURRENT_MONTH);
        }
        if (isToday) {
            mergeDrawableStates(drawableState, STATE_TODAY);
        }
        if (isHighlighted) {
            mergeDrawableStates(drawableState, STATE_HIGHLIGHTED);
        }
        if (isRentable) {
            mergeDrawableStates(drawableState, STATE_RENTABLE);
        }
        // The range states exclude each other, so at most one is added.
        if (rangeState == MonthCellDescriptor.RangeState.FIRST) {
            mergeDrawableStates(drawableState, STATE_RANGE_FIRST);
        } else if (rangeState == MonthCellDescriptor.RangeState.MIDDLE) {
            mergeDrawableStates(drawableState, STATE_RANGE_MIDDLE);
        } else if (rangeState == MonthCellDescriptor.RangeState.LAST) {
            mergeDrawableStates(drawableState, STATE_RANGE_LAST);
        }
        return drawableState;
    }

    public void setDayOfMonthTextView(TextView textView) {
        dayOfMonthTextView = textView;
    }

    public TextView getDayOfMonthTextView() {
        if (dayOfMonthTextView == null) {
            // Fails loudly instead of returning null when the customizer never supplied the view.
            throw new IllegalStateException(
                    "You have to setDayOfMonthTextView in your custom CalendarCellCustomizer.");
        }
        return dayOfMonthTextView;
    }

    public void setDayOfMonthPriceTextView(TextView textView) {
        dayOfMonthPriceTextView = textView;
    }

    public TextView getDayOfMonthPriceTextView() {
        if (dayOfMonthPriceTextView == null) {
            throw new IllegalStateException(
                    "You have to setDayOfMonthPriceTextView in your custom CalendarCellCustomizer.");
        }
        return dayOfMonthPriceTextView;
    }
}
