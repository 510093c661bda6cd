/*
 * Hook that lets a caller rework each calendar day cell view.
 */
package com.velvovan.common.calendar.customizer;

import com.velvovan.common.calendar.view.CalendarCellView;

public interface CalendarCellCustomizer {
    void customizeCell(CalendarCellView cell);
}
