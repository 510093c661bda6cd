/*
 * Hook that MonthView runs on each filled cell, passing that cell's date.
 */
package com.velvovan.common.calendar.view;

import java.util.Date;

/**
 * 标志相关信息
 */
public interface CellDecorator {

  void decorate(CalendarCellView cellView, Date date);
}
