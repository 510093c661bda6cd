/*
 * Shows one month per ListView row, from the month of minDate through the month of maxDate, and
 * keeps the selection for MULTIPLE or RANGE mode. init builds a MonthDescriptor and a week-by-day
 * grid of MonthCellDescriptor for each month into the parallel lists months and cells, and
 * MonthAdapter hands each pair to a MonthView. Taps come back through CellClickedListener into
 * doSelectDate, which changes the shared cell objects and the selectedCells/selectedCals lists,
 * then notifies the adapter to redraw. Settings read while grids are built
 * (selectable-before-today, day info) must be set before init; style setters bump styleVersion so
 * recycled month views are rebuilt.
 */
package com.velvovan.common.calendar.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velvovan.common.calendar.bean.CalendarDayInfo;
import com.velvovan.common.calendar.customizer.CalendarCellCustomizer;
import com.velvovan.common.calendar.customizer.CustomDayCellCustomizer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 日历选择：一个月一屏纵向排列，从 minDate 到 maxDate(都包含)，可多选或选择一个区间(入住-离开)。
 * 先 init 再按需 setSelectionMode / withSelectedDates。
 */
public class CalendarPickerView extends ListView {
    public enum SelectionMode {
        /**
         * 多选，再点一次取消
         */
        MULTIPLE,
        /**
         * 选择区间：第一次点入住，第二次点离开，之间的日期都选中
         */
        RANGE
    }

    /**
     * Called only from cell taps, not from selectDate or withSelectedDates; onDateUnselected fires
     * only in MULTIPLE mode, when an already selected day is tapped again.
     */
    public interface DateSelectionListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    private final MonthAdapter adapter;
    /**
     * One entry per month, parallel to months: a list of week rows of seven cells each, including
     * padding days from neighbouring months.
     */
    private final List<List<List<MonthCellDescriptor>>> cells = new ArrayList<>();
    final MonthView.OnCellClickListener listener = new CellClickedListener();
    final List<MonthDescriptor> months = new ArrayList<>();
    /**
     * Order matters: in RANGE mode index 0 is the check-in cell, index 1 the check-out cell, and
     * the MIDDLE cells follow after them.
     */
    final List<MonthCellDescriptor> selectedCells = new ArrayList<>();
    /**
     * Midnight calendars of the selected dates; after a RANGE selection it holds one or two
     * entries, and minDate/maxDate sort it in place.
     */
    final List<Calendar> selectedCals = new ArrayList<>();
    private Locale locale;
    private DateFormat monthNameFormat;
    private DateFormat weekdayNameFormat;
    private Calendar minCal;
    private Calendar maxCal;
    /**
     * Scratch calendar that init advances one month at a time.
     */
    private Calendar monthCounter;
    /**
     * Midnight of the reference day; cells before it are unselectable unless selectableBeforeToday
     * is set.
     */
    private Calendar today;
    private boolean displayOnly;
    public SelectionMode selectionMode = SelectionMode.MULTIPLE;
    private boolean selectableBeforeToday;
    private boolean priceShow = true;
    /**
     * Day info keyed by each cell's local-midnight epoch milliseconds; only read while init builds
     * the grids.
     */
    private HashMap<Long, CalendarDayInfo> dayInfoHashMap = new HashMap<>();

    private int dividerColor;
    private int dayBackgroundResId;
    private int dayTextColorResId;
    private int dayPriceTextColorResId;
    private int titleTextColor;
    private boolean displayHeader = true;
    private int headerTextColor;
    private Typeface titleTypeface;
    private Typeface dateTypeface;
    private Typeface priceTypeface;

    private DateSelectionListener dateListener;
    private List<CellDecorator> decorators;
    private CalendarCellCustomizer dayViewAdapter = new CustomDayCellCustomizer();
    /**
     * Bumped by each setter that changes how a month view is built; MonthAdapter rebuilds any
     * recycled MonthView whose tag differs.
     */
    private int styleVersion;

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new MonthAdapter();
        // Removes the ListView's own row dividers so the months sit flush.
        setDivider(null);
        setDividerHeight(0);
        locale = Locale.getDefault();
        today = Calendar.getInstance(locale);
        minCal = Calendar.getInstance(locale);
        maxCal = Calendar.getInstance(locale);
        monthCounter = Calendar.getInstance(locale);
        monthNameFormat = new SimpleDateFormat("yyyy年M月", locale);
        weekdayNameFormat = new SimpleDateFormat("EEE", locale);
    }

    /**
     * @param minDate 最早可选日期
     * @param maxDate 最晚可选日期(包含)
     * @param today   今天，null 为本机当前日期
     */
    public FluentInitializer init(Date minDate, Date maxDate, Date today) {
        if (minDate == null || maxDate == null) {
            throw new IllegalArgumentException("minDate and maxDate must be non-null.");
        }
        if (minDate.after(maxDate)) {
            throw new IllegalArgumentException("minDate must be before maxDate.");
        }
        this.today = Calendar.getInstance(locale);
        // A null today, or one at or before the epoch, keeps the device clock's current time.
        if (today != null && today.getTime() > 0) {
            this.today.setTime(today);
        }
        // Midnight-normalising today, minCal and maxCal lets the instant comparisons in
        // betweenDates and the before-today check work per day.
        setMidnight(this.today);

        // 清除之前的状态
        selectedCals.clear();
        selectedCells.clear();
        months.clear();
        cells.clear();

        minCal = Calendar.getInstance(locale);
        minCal.setTime(minDate);
        setMidnight(minCal);
        maxCal = Calendar.getInstance(locale);
        maxCal.setTime(maxDate);
        setMidnight(maxCal);
        displayOnly = false;

        // Starts on minDate's own day; getMonthCells moves its copy to day 1, so only the month
        // and year of monthCounter matter here.
        monthCounter.setTime(minCal.getTime());
        final int maxMonth = maxCal.get(Calendar.MONTH);
        final int maxYear = maxCal.get(Calendar.YEAR);
        // Walks month by month up to maxDate's month: min 2024-11-15 and max 2025-02-10 give Nov,
        // Dec, Jan, Feb, then March 2025 fails both the month test (2 > 1) and the year test; the
        // last clause stops the walk once past maxYear.
        while ((monthCounter.get(Calendar.MONTH) <= maxMonth
                || monthCounter.get(Calendar.YEAR) < maxYear)
                && monthCounter.get(Calendar.YEAR) < maxYear + 1) {
            Date date = monthCounter.getTime();
            MonthDescriptor month = new MonthDescriptor(monthCounter.get(Calendar.MONTH),
                    monthCounter.get(Calendar.YEAR), date, monthNameFormat.format(date));
            // selectedCals was just cleared, so these grids start with nothing selected;
            // withSelectedDates applies the selection afterwards.
            cells.add(getMonthCells(month, monthCounter));
            months.add(month);
            monthCounter.add(Calendar.MONTH, 1);
        }
        // Attaches the adapter on first use and redraws.
        validateAndUpdate();
        return new FluentInitializer();
    }

    /**
     * Returned by init so the mode and preselected dates are applied after the grids exist; set
     * the mode before withSelectedDates, since each date is selected under the mode in force.
     */
    public class FluentInitializer {

        public FluentInitializer setSelectionMode(SelectionMode mode) {
            selectionMode = mode;
            validateAndUpdate();
            return this;
        }

        /**
         * 预先选中的日期，区间模式下为入住和离开两个日期。不回调 DateSelectionListener。
         */
        public FluentInitializer withSelectedDates(Collection<Date> selectedDates) {
            // The cap only counts the dates; dates outside the range or not selectable are later
            // skipped silently by selectDate.
            if (selectionMode == SelectionMode.RANGE && selectedDates != null && selectedDates.size() > 2) {
                throw new IllegalArgumentException("RANGE mode only allows two selectedDates.  You tried to pass "
                        + selectedDates.size());
            }
            if (selectedDates != null) {
                for (Date date : selectedDates) {
                    // Goes through doSelectDate exactly like a tap in the current mode, so in
                    // RANGE the second date must be after the first or the range restarts at it.
                    selectDate(date);
                }
            }
            validateAndUpdate();
            return this;
        }

        /**
         * 刷新显示
         */
        public void apply() {
            validateAndUpdate();
        }
    }

    /**
     * setAdapter runs only once; later calls just notify, so the ListView rebinds every visible
     * month.
     */
    private void validateAndUpdate() {
        if (getAdapter() == null) {
            setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    public void setPriceShow(boolean priceShow) {
        this.priceShow = priceShow;
        styleVersion++;
        adapter.notifyDataSetChanged();
    }

    public void setDayInfoHashMap(HashMap<Long, CalendarDayInfo> dayInfoHashMap) {
        // null becomes an empty map; the map is only consulted when init builds cells, so set it
        // before init.
        this.dayInfoHashMap = dayInfoHashMap == null ? new HashMap<Long, CalendarDayInfo>() : dayInfoHashMap;
    }

    public void setCustomDayView(CalendarCellCustomizer dayViewAdapter) {
        this.dayViewAdapter = dayViewAdapter;
        // The bump makes recycled MonthViews be recreated so the new customizer is applied to
        // every cell.
        styleVersion++;
        adapter.notifyDataSetChanged();
    }

    /**
     * @param backgroundColor        背景色
     * @param dividerColor           格子分隔线颜色
     * @param dayBackgroundResId     格子背景(selector)
     * @param dayTextColorResId      日期文字颜色(selector)
     * @param dayPriceTextColorResId 价格文字颜色(selector)
     * @param titleTextColor         月份标题颜色
     * @param displayHeader          是否显示星期栏
     * @param headerTextColor        星期栏文字颜色
     */
    public void setStyle(int backgroundColor, int dividerColor, int dayBackgroundResId, int dayTextColorResId,
                         int dayPriceTextColorResId, int titleTextColor, boolean displayHeader, int headerTextColor) {
        setBackgroundColor(backgroundColor);
        setCacheColorHint(backgroundColor);
        this.dividerColor = dividerColor;
        this.dayBackgroundResId = dayBackgroundResId;
        this.dayTextColorResId = dayTextColorResId;
        this.dayPriceTextColorResId = dayPriceTextColorResId;
        this.titleTextColor = titleTextColor;
        this.displayHeader = displayHeader;
        this.headerTextColor = headerTextColor;
        // Forces every month view to be recreated with the new colours instead of being recycled.
        styleVersion++;
        adapter.notifyDataSetChanged();
    }

    public void setDecorators(List<CellDecorator> decorators) {
        this.decorators = decorators;
        // No styleVersion bump: recycled views keep their layout and just receive the new list in
        // getView.
        adapter.notifyDataSetChanged();
    }

    public List<CellDecorator> getDecorators() {
        return decorators;
    }

    public void setOnDateSelectedListener(DateSelectionListener listener) {
        dateListener = listener;
    }

    /**
     * 是否可以选择今天以前的日期
     */
    public void setSelectableBeforeToday(boolean selectableBeforeToday) {
        // Read only by getMonthCells, so it takes effect for grids built by a later init.
        this.selectableBeforeToday = selectableBeforeToday;
    }

    /**
     * 选中的日期，按时间先后
     */
    public List<Date> getSelectedDates() {
        List<Date> selectedDates = new ArrayList<>();
        // In RANGE mode this includes the MIDDLE days, not just check-in and check-out.
        for (MonthCellDescriptor cal : selectedCells) {
            selectedDates.add(cal.getDate());
        }
        Collections.sort(selectedDates);
        return selectedDates;
    }

    /**
     * 选中某天，不在可选范围内时返回 false
     */
    public boolean selectDate(Date date) {
        // Only the owning month's cell of that day is found; padding copies in neighbouring grids
        // are ignored.
        MonthCellDescriptor cell = findCell(date);
        if (cell == null || !cell.isSelectable()) {
            return false;
        }
        return doSelectDate(date, cell);
    }

    /**
     * Linear search over every cell of every month, comparing by calendar day, so the time of day
     * in date doesn't matter.
     */
    private MonthCellDescriptor findCell(Date date) {
        Calendar searchCal = Calendar.getInstance(locale);
        searchCal.setTime(date);
        Calendar actCal = Calendar.getInstance(locale);
        for (List<List<MonthCellDescriptor>> monthCells : cells) {
            for (List<MonthCellDescriptor> weekCells : monthCells) {
                for (MonthCellDescriptor actCell : weekCells) {
                    actCal.setTime(actCell.getDate());
                    // isCurrentMonth picks the month's own cell, since the same day can also
                    // appear as padding at the edge of the next or previous month's grid.
                    if (sameDate(actCal, searchCal) && actCell.isCurrentMonth()) {
                        return actCell;
                    }
                }
            }
        }
        return null;
    }

    private class CellClickedListener implements MonthView.OnCellClickListener {
        @Override
        public void onCellClick(MonthCellDescriptor cell) {
            Date clickedDate = cell.getDate();
            // Padding cells are never selectable (getMonthCells requires isCurrentMonth), so taps
            // on them do nothing.
            if (displayOnly || !cell.isSelectable()) {
                return;
            }
            boolean wasSelected = doSelectDate(clickedDate, cell);
            if (dateListener != null) {
                if (wasSelected) {
                    dateListener.onDateSelected(clickedDate);
                } else {
                    dateListener.onDateUnselected(clickedDate);
                }
            }
        }
    }

    /**
     * @return 这次点击后该日期是选中(true)还是取消(false)
     */
    private boolean doSelectDate(Date date, MonthCellDescriptor cell) {
        // Normalises to midnight so the date matches cell dates for Date.equals in
        // applyMultiSelect and is stored per day in selectedCals.
        Calendar newlySelectedCal = Calendar.getInstance(locale);
        newlySelectedCal.setTime(date);
        setMidnight(newlySelectedCal);
        date = newlySelectedCal.getTime();

        // Clears range markers and check-in/out flags but leaves isSelected; they are recomputed
        // below from the current selection.
        for (MonthCellDescriptor selectedCell : selectedCells) {
            selectedCell.setRangeState(MonthCellDescriptor.RangeState.NONE);
            selectedCell.setCheckin(false);
            selectedCell.setCheckout(false);
        }

        switch (selectionMode) {
            case RANGE:
                // Example: check-in on the 10th, check-out on the 13th, then a tap on the 20th
                // clears everything and the 20th becomes the new check-in.
                if (selectedCals.size() > 1) {
                    // 已选好区间，重新开始
                    clearOldSelections();
                } else if (selectedCals.size() == 1 && !newlySelectedCal.after(selectedCals.get(0))) {
                    // 离开日不晚于入住日，作为新的入住日
                    clearOldSelections();
                }
                break;
            case MULTIPLE:
                // Returns null when this tap unselects an already selected day.
                date = applyMultiSelect(date, newlySelectedCal);
                break;
        }

        // date is null only when MULTIPLE toggles a day off; RANGE always adds the tapped day.
        if (date != null) {
            // Keeps the same cell object from being added twice at the head of the list;
            // MonthCellDescriptor has no equals override, so this is an identity check.
            if (selectedCells.size() == 0 || !selectedCells.get(0).equals(cell)) {
                selectedCells.add(cell);
                cell.setSelected(true);
            }
            selectedCals.add(newlySelectedCal);

            // The restart rules above make the new date later than the single one already chosen,
            // so index 0 is the earlier end and index 1 the later.
            if (selectionMode == SelectionMode.RANGE && selectedCells.size() > 1) {
                // 区间内的日期都选中
                Date start = selectedCells.get(0).getDate();
                Date end = selectedCells.get(1).getDate();
                selectedCells.get(0).setRangeState(MonthCellDescriptor.RangeState.FIRST);
                selectedCells.get(1).setRangeState(MonthCellDescriptor.RangeState.LAST);
                for (List<List<MonthCellDescriptor>> month : cells) {
                    for (List<MonthCellDescriptor> week : month) {
                        for (MonthCellDescriptor singleCell : week) {
                            // Strictly between the ends and selectable: check-in on the 10th and
                            // check-out on the 13th mark the 11th and 12th as MIDDLE; an
                            // unselectable day inside the span stays unmarked, and isCurrentMonth
                            // keeps padding copies out.
                            if (singleCell.getDate().after(start)
                                    && singleCell.getDate().before(end)
                                    && singleCell.isSelectable()
                                    && singleCell.isCurrentMonth()) {
                                singleCell.setSelected(true);
                                singleCell.setRangeState(MonthCellDescriptor.RangeState.MIDDLE);
                                selectedCells.add(singleCell);
                            }
                        }
                    }
                }
            }
        }
        // The flags are reapplied after every change because the loop at the top cleared them.
        if (selectionMode == SelectionMode.RANGE && selectedCells.size() > 0) {
            selectedCells.get(0).setCheckin(true);
            if (selectedCells.size() > 1) {
                selectedCells.get(1).setCheckout(true);
            }
        }

        validateAndUpdate();
        return date != null;
    }

    /**
     * Unselects every cell, MIDDLE ones included, and empties both lists so a new range or
     * selection starts from zero.
     */
    private void clearOldSelections() {
        for (MonthCellDescriptor selectedCell : selectedCells) {
            selectedCell.setSelected(false);
            selectedCell.setRangeState(MonthCellDescriptor.RangeState.NONE);
            selectedCell.setCheckin(false);
            selectedCell.setCheckout(false);
        }
        selectedCells.clear();
        selectedCals.clear();
    }

    /**
     * 多选：已选中的再点一次取消，返回 null
     */
    private Date applyMultiSelect(Date date, Calendar selectedCal) {
        // Date.equals works because both sides are midnight instants of the same day.
        for (MonthCellDescriptor selectedCell : selectedCells) {
            if (selectedCell.getDate().equals(date)) {
                selectedCell.setSelected(false);
                // Breaking right after remove keeps the for-each from throwing
                // ConcurrentModificationException; the same holds for the calendar loop below.
                selectedCells.remove(selectedCell);
                date = null;
                break;
            }
        }
        for (Calendar cal : selectedCals) {
            if (sameDate(cal, selectedCal)) {
                selectedCals.remove(cal);
                break;
            }
        }
        return date;
    }

    /**
     * One row per month, each bound to its grid in cells at the same index.
     */
    private class MonthAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        private MonthAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public boolean isEnabled(int position) {
            // 月份本身不可点，点击交给格子
            return false;
        }

        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView can only be a MonthView because this adapter creates every row.
            MonthView monthView = (MonthView) convertView;
            // 样式或格子自定义变化后重建
            if (monthView == null || !Integer.valueOf(styleVersion).equals(monthView.getTag())) {
                monthView = MonthView.create(parent, inflater, weekdayNameFormat, listener, today,
                        dividerColor, dayBackgroundResId, dayTextColorResId, dayPriceTextColorResId,
                        titleTextColor, displayHeader, headerTextColor, decorators, locale,
                        dayViewAdapter, true, priceShow);
                // The tag records the styleVersion the view was built with.
                monthView.setTag(styleVersion);
            } else {
                // Same style version: only the decorators can have changed, so they are pushed
                // onto the recycled view.
                monthView.setDecorators(decorators);
            }
            monthView.updateMonth(months.get(position), cells.get(position), displayOnly,
                    titleTypeface, dateTypeface, priceTypeface);
            return monthView;
        }
    }

    /**
     * Builds the week rows for one month, starting on the locale's first day of the week on or
     * before the 1st and stopping once a row would start in the next month, giving 4 to 6 rows.
     */
    List<List<MonthCellDescriptor>> getMonthCells(MonthDescriptor month, Calendar startCal) {
        Calendar cal = Calendar.getInstance(locale);
        cal.setTime(startCal.getTime());
        List<List<MonthCellDescriptor>> cells = new ArrayList<>();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        setMidnight(cal);
        int firstDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Moves back to the week start: first day Sunday (1) and the 1st on a Wednesday (4) give
        // -3; first day Monday (2) and the 1st on a Sunday (1) give +1, which becomes -6 so the
        // row still starts before the 1st.
        int offset = cal.getFirstDayOfWeek() - firstDayOfWeek;
        if (offset > 0) {
            offset -= 7;
        }
        cal.add(Calendar.DATE, offset);

        Calendar minSelectedCal = minDate(selectedCals);
        Calendar maxSelectedCal = maxDate(selectedCals);

        // Checked once per row: for December (month 11), a row starting in January of the next
        // year passes the month test but fails the year test.
        while ((cal.get(Calendar.MONTH) < month.getMonth() + 1 || cal.get(Calendar.YEAR) < month.getYear())
                && cal.get(Calendar.YEAR) <= month.getYear()) {
            List<MonthCellDescriptor> weekCells = new ArrayList<>();
            cells.add(weekCells);
            for (int c = 0; c < 7; c++) {
                Date date = cal.getTime();
                boolean isCurrentMonth = cal.get(Calendar.MONTH) == month.getMonth();
                // Only days of this month can be selected or selectable; padding days are display
                // only.
                boolean isSelected = isCurrentMonth && containsDate(selectedCals, cal);
                // Inclusive day range against the midnight minCal and maxCal; days before today
                // only when selectableBeforeToday is set.
                boolean isSelectable = isCurrentMonth && betweenDates(cal, minCal, maxCal)
                        && (selectableBeforeToday || !cal.before(today));
                boolean isToday = sameDate(cal, today);
                int value = cal.get(Calendar.DAY_OF_MONTH);

                MonthCellDescriptor.RangeState rangeState = MonthCellDescriptor.RangeState.NONE;
                // Range markers need at least two selected days: the earliest is FIRST, the latest
                // LAST and the days between MIDDLE.
                if (selectedCals.size() > 1) {
                    if (sameDate(minSelectedCal, cal)) {
                        rangeState = MonthCellDescriptor.RangeState.FIRST;
                    } else if (sameDate(maxDate(selectedCals), cal)) {
                        rangeState = MonthCellDescriptor.RangeState.LAST;
                    } else if (betweenDates(cal, minSelectedCal, maxSelectedCal)) {
                        rangeState = MonthCellDescriptor.RangeState.MIDDLE;
                    }
                }

                // isHighlighted is always false here; day info is looked up by the day's midnight
                // epoch milliseconds and is null when absent.
                weekCells.add(new MonthCellDescriptor(date, isCurrentMonth, isSelectable, isSelected,
                        isToday, false, value, rangeState, dayInfoHashMap.get(date.getTime())));
                cal.add(Calendar.DATE, 1);
            }
        }
        return cells;
    }

    private static boolean containsDate(List<Calendar> selectedCals, Calendar cal) {
        for (Calendar selectedCal : selectedCals) {
            if (sameDate(cal, selectedCal)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the list in place by time, so callers see selectedCals reordered.
     */
    private static Calendar minDate(List<Calendar> selectedCals) {
        if (selectedCals == null || selectedCals.size() == 0) {
            return null;
        }
        Collections.sort(selectedCals);
        return selectedCals.get(0);
    }

    /**
     * Same in-place sort as minDate.
     */
    private static Calendar maxDate(List<Calendar> selectedCals) {
        if (selectedCals == null || selectedCals.size() == 0) {
            return null;
        }
        Collections.sort(selectedCals);
        return selectedCals.get(selectedCals.size() - 1);
    }

    /**
     * Compares the year, month and day fields only, so times of day are ignored; a null on either
     * side gives false.
     */
    private static boolean sameDate(Calendar cal, Calendar selectedDate) {
        return cal != null && selectedDate != null
                && cal.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH)
                && cal.get(Calendar.YEAR) == selectedDate.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_MONTH) == selectedDate.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * minCal <= cal <= maxCal (按天)
     */
    private static boolean betweenDates(Calendar cal, Calendar minCal, Calendar maxCal) {
        final Date date = cal.getTime();
        // Compares instants, so the per-day meaning relies on all three calendars being at
        // midnight.
        return !date.before(minCal.getTime()) && !date.after(maxCal.getTime());
    }

    /**
     * Leaves the date and time zone as they are; the per-day comparisons by instant rely on this.
     */
    private static void setMidnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
}
