/*
 * Holds one month's number, year, a representative date and a display label, and
 * MonthView.updateMonth shows that label as the month title.
 */
package com.velvovan.common.calendar.view;

import java.util.Date;

/**
 * 月份描述
 */
public class MonthDescriptor {
  private final int month;//月
  private final int year;//年
  private final Date date;//日期
  private String label;//label
  private long timestamp;

  public MonthDescriptor(int month, int year, Date date, String label) {
    this.month = month;
    this.year = year;
    this.date = date;
    this.label = label;
  }

  public int getMonth() {
    return month;
  }

  public int getYear() {
    return year;
  }

  public Date getDate() {
    return date;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Package-private, so only classes in this package can change the label after construction,
   * while month, year and date stay fixed.
   */
  void setLabel(String label) {
    this.label = label;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  @Override public String toString() {
    return "MonthDescriptor{" +
        "label='" + label + '\'' +
        ", month=" + month +
        ", year=" + year +
        '}';
  }
}
