/*
 * Inflates a custom day layout into each calendar cell and hands its day-number and price text
 * views to the cell. Both activities pass this customizer to their pickers. Duplicating the parent
 * state lets the custom layout's selectors follow the cell's selected and pressed states.
 */
package com.velvovan.common.calendar.customizer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvovan.common.R;
import com.velvovan.common.calendar.view.CalendarCellView;

/**
 * 自定义
 */
public class CustomDayCellCustomizer implements CalendarCellCustomizer {
    @Override
    public void customizeCell(CalendarCellView cell) {
        LayoutInflater inflater = LayoutInflater.from(cell.getContext());
        View customView = inflater.inflate(R.layout.day_view_custom_dz, null);
        customView.setDuplicateParentStateEnabled(true);
        cell.addView(customView);
        cell.setDayOfMonthTextView((TextView) customView.findViewById(R.id.day_view));
        cell.setDayOfMonthPriceTextView((TextView) customView.findViewById(R.id.day_price_view));
    }
}
