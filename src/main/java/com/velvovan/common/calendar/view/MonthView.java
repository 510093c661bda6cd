/*
 * Builds and fills one month of a calendar grid. create() inflates the month layout, passes
 * colours and options to the grid and title, and writes the weekday header. updateMonth() then
 * fills up to six week rows from lists of cell descriptors. Each cell gets a label (number,
 * holiday, today, check-in or check-out), an optional price line, strike-through for non-rentable
 * days, and its selection and range state, and then every decorator runs on it.
 */
package com.velvovan.common.calendar.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovan.common.R;
import com.velvovan.common.calendar.bean.CalendarDayInfo;
import com.velvovan.common.calendar.customizer.CalendarCellCustomizer;
import com.velvovan.common.util.MoneyUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MonthView extends LinearLayout {
    public interface OnCellClickListener {
        void onCellClick(MonthCellDescriptor cell);
    }

    /**
     * Child 0 holds the weekday header row, and children 1 to 6 are the week rows.
     */
    CalendarGridView gridView;
    TextView titleView;
    private List<CellDecorator> decorators;
    /**
     * Set from the locale in create(), this reverses both the header order and the cell order
     * within each week.
     */
    private boolean rtl;
    private Locale locale;
    private OnCellClickListener cellClickListener;

    /**
     * Per-instance, so each MonthView keeps the price setting given to its own create() call.
     */
    private boolean showPrice;

    /**
     * 初始化加载
     *
     * @param parent                  父容器
     * @param inflater                加载器
     * @param headerDateFormat        星期栏时间格式
     * @param listener                日期点击监听
     * @param today                   今天
     * @param dividerColor            分割线颜色
     * @param dayBackgroundResId      日期背景
     * @param dayTextColorResId       日期文字颜色
     * @param dayPriceTextColor       价格文字颜色
     * @param titleTextColor          标题颜色
     * @param displayHeader           是否显示星期栏
     * @param headerTextColor         星期栏文字颜色
     * @param decorators              日期装饰
     * @param locale                  地区
     * @param dayViewAdapter          日历每格自定义
     * @param showDividerLine         是否显示分割线
     * @param bb                      是否显示价格
     * @return 月视图
     */
    public static MonthView create(ViewGroup parent, LayoutInflater inflater,
                                   DateFormat headerDateFormat, OnCellClickListener listener,
                                   Calendar today, int dividerColor, int dayBackgroundResId,
                                   int dayTextColorResId, int dayPriceTextColor, int titleTextColor, boolean displayHeader,
                                   int headerTextColor, List<CellDecorator> decorators, Locale locale,
                                   CalendarCellCustomizer dayViewAdapter, boolean showDividerLine,boolean bb) {
        // Inflation triggers onFinishInflate, which finds the title and grid, so the setters below
        // only work after this call.
        final MonthView view = (MonthView) inflater.inflate(R.layout.month_dz, parent, false);
        //判断是否显示价格
        view.showPrice = bb;

        //分割线
        View inflate = view.findViewById(R.id.month_view_line);
        if (showDividerLine){
            inflate.setVisibility(View.VISIBLE);
        }else {
            inflate.setVisibility(View.GONE);
        }

        //日历每格自定义
        view.setDayViewAdapter(dayViewAdapter);
        //分隔线颜色
        view.setDividerColor(dividerColor);
        //日期文字颜色
        view.setDayTextColor(dayTextColorResId);
        //日期下方的价格文字颜色
        view.setDayPriceTextColor(dayPriceTextColor);
        // Title text color.  标题颜色
        view.setTitleTextColor(titleTextColor);
        //顶部星期栏
        view.setDisplayHeader(displayHeader);
        //顶部星期栏字体颜色
        view.setHeaderTextColor(headerTextColor);
        // A zero resource id keeps the day background defined by the layout.
        if (dayBackgroundResId != 0) {//日期背景图
            view.setDayBackground(dayBackgroundResId);
        }

        // The caller's Calendar is moved through every weekday to format the header, so its day of
        // week is saved here and restored afterwards.
        int originalDayOfWeek = today.get(Calendar.DAY_OF_WEEK);
        view.rtl = isRightToLeft(locale);
        view.locale = locale;
        int firstDayOfWeek = today.getFirstDayOfWeek();//周的第一天

        //星期栏
        CalendarRowView headerRow = (CalendarRowView) view.gridView.getChildAt(0);
        // Offset is the header column, and columnIndex maps it to a Calendar weekday, reversed for
        // right-to-left locales.
        for (int offset = 0; offset < 7; offset++) {
            today.set(Calendar.DAY_OF_WEEK, columnIndex(firstDayOfWeek, offset, view.rtl));
            TextView textView = (TextView) headerRow.getChildAt(offset);
            // An empty formatted name leaves that header cell's text as it was, and a name such as
            // "周一" is shortened to "一".
            if (!TextUtils.isEmpty(headerDateFormat.format(today.getTime()))) {
                //去掉 '周' 或 '星期' 前缀
                if (headerDateFormat.format(today.getTime()).contains("周")) {
                    textView.setText(headerDateFormat.format(today.getTime()).replace("周", ""));
                } else if (headerDateFormat.format(today.getTime()).contains("星期")) {
                    textView.setText(headerDateFormat.format(today.getTime()).replace("星期", ""));
                } else {
                    textView.setText(headerDateFormat.format(today.getTime()));
                }
            }
        }

        //恢复原来的星期
        today.set(Calendar.DAY_OF_WEEK, originalDayOfWeek);

        // Stored after the header is built, and used only later by updateMonth, which hands the
        // listener to each week row and runs the decorators on each cell.
        view.cellClickListener = listener;
        view.decorators = decorators;

        return view;
    }

    /**
     * Turns a header offset into a Calendar DAY_OF_WEEK value, counting from the locale's first
     * day. With Sunday (1) first, offset 2 gives 3 (Tuesday). For right-to-left the value is
     * mirrored as 8 - column, so offset 0 gives 7 (Saturday) and offset 6 gives 1 (Sunday).
     */
    private static int columnIndex(int firstDayOfWeek, int offset, boolean rtl) {
        int column = firstDayOfWeek + offset;
        return rtl ? 8 - column : column;
    }

    /**
     * Checks the directionality of the first character of the locale's name written in its own
     * language. A right-to-left or Arabic right-to-left character makes the whole month
     * right-to-left.
     */
    private static boolean isRightToLeft(Locale locale) {
        return Character.getDirectionality(locale.getDisplayName(locale).charAt(0)) ==
                Character.DIRECTIONALITY_RIGHT_TO_LEFT || Character.getDirectionality(locale.getDisplayName(locale).charAt(0)) ==
                Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * Replaces the list read by later updateMonth calls; cells already drawn keep their
     * decorations until the next update.
     */
    public void setDecorators(List<CellDecorator> decorators) {
        this.decorators = decorators;
    }

    public List<CellDecorator> getDecorators() {
        return this.decorators;
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Caches the title and grid children once the layout is inflated, and every setter and
     * updateMonth reads these fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.title);
        gridView = (CalendarGridView) findViewById(R.id.calendar_grid);
    }

    /**
     * 更新月
     * @param descriptor             月份描述
     * @param cells                  每周的日期格
     * @param displayOnly            是否禁止点击
     * @param titleTypeface          标题字体
     * @param dateTextTypeface       日期字体
     * @param priceTextTypeface      日期下方的价格字体
     */
    public void updateMonth(MonthDescriptor descriptor, List<List<MonthCellDescriptor>> cells,
            boolean displayOnly, Typeface titleTypeface, Typeface dateTextTypeface,
            Typeface priceTextTypeface) {
        System.currentTimeMillis();

        titleView.setText(descriptor.getLabel());
        // Day numbers are formatted for the view's locale, which create() sets.
        NumberFormat numberFormatter = NumberFormat.getInstance(locale);

        // The loop always visits six week rows and hides those past cells.size(). A five-week
        // month therefore shows rows 1 to 5 and hides the sixth, and any weeks past the sixth are
        // never shown.
        int numRows = cells.size();
        gridView.setNumRows(numRows);
        for (int rowIndex = 0; rowIndex < 6; rowIndex++) {
            // Week rows start at child index 1 because index 0 is the weekday header.
            CalendarRowView weekRow = (CalendarRowView) gridView.getChildAt(rowIndex + 1);
            weekRow.setListener(cellClickListener);
            if (rowIndex < numRows) {
                weekRow.setVisibility(VISIBLE);
                List<MonthCellDescriptor> week = cells.get(rowIndex);
                for (int columnIndex = 0; columnIndex < week.size(); columnIndex++) {
                    // Right-to-left mirrors the week, so column 0 shows entry 6 and column 6 shows
                    // entry 0. This needs a full seven-entry week list.
                    MonthCellDescriptor cell = week.get(rtl ? 6 - columnIndex : columnIndex);
                    CalendarCellView cellView = (CalendarCellView) weekRow.getChildAt(columnIndex);
                    // 日历信息
                    CalendarDayInfo dayInfo = cell.getDayInfo();
                    // 日期
                    String cellData = numberFormatter.format(cell.getValue());
                    Log.i("9133", cellView.getDayOfMonthTextView().getText() + ":::" + cellData);
                    Log.i("9133", "dayInfo:::" + dayInfo);
                    if ("31".equals(cellData)) {
                        Log.i("9133", "cellDate:::" + cellData);
                    }
                    //今天
                    if (cell.isToday() && cell.isCurrentMonth()) {
                        // For today in the current month, check-in beats the plain "今天" label, and
                        // a holiday name is never shown on today.
                        if (cell.isCheckin()) {//入住
                            cellView.getDayOfMonthTextView().setText("入住");
                        } else {
                            cellView.getDayOfMonthTextView().setText("今天");
                        }
                    }//当前月份中的天
                    else if (cell.isCurrentMonth()) {
                        // With day info, a holiday name replaces the number, and a check-in or
                        // check-out label then overrides both. For example, a holiday that is also
                        // the check-out day shows "离开".
                        if (dayInfo != null) {//有日历信息
                            String cellHoliday = dayInfo.getHoliday();
                            if (!TextUtils.isEmpty(cellHoliday)) {//节假日信息
                                cellView.getDayOfMonthTextView().setText(cellHoliday);
                            } else {
                                cellView.getDayOfMonthTextView().setText(cellData);
                            }
                            if (cell.isCheckin()) {
                                cellView.getDayOfMonthTextView().setText("入住");
                            } else if (cell.isCheckout()) {
                                cellView.getDayOfMonthTextView().setText("离开");
                            }
                        } else {
                            if (cell.isCheckin()) {
                                cellView.getDayOfMonthTextView().setText("入住");
                            } else if (cell.isCheckout()) {
                                cellView.getDayOfMonthTextView().setText("离开");
                            } else {
                                cellView.getDayOfMonthTextView().setText(cellData);
                            }
                        }
                        Log.i("yyc0913", "0000  " + cellView.getDayOfMonthTextView().getText() + ":::" + cellData);
                    }
                    //非当月的天
                    else {
                        // Days outside the month show no text, but the rest of the cell state
                        // below is still applied to them.
                        cellView.getDayOfMonthTextView().setText("");
                        Log.i("yyc0913", "1111  " + cellView.getDayOfMonthTextView().getText() + ":::" + cellData);
                    }

                    //是否可选
                    if (cell.isSelectable()) {
                        //日期是否入住
                        if (cell.isCheckin()) {
                            // Check-in and check-out days never show a price, even when showPrice
                            // is on.
                            cellView.getDayOfMonthPriceTextView().setText("");
                            cellView.getDayOfMonthPriceTextView().setVisibility(View.GONE);
                            Log.i("170306", cell.getDate() + "isCheckin...");
                        } else if (cell.isCheckout()) {
                            cellView.getDayOfMonthPriceTextView().setText("");
                            cellView.getDayOfMonthPriceTextView().setVisibility(View.GONE);
                            Log.i("170306", cell.getDate() + "isCheckout...");
                        }
                        //显示价格
                        else if (dayInfo != null && dayInfo.getPrice() != 0&&showPrice) {
                            Log.i("0918",dayInfo.getDate()+"价格"+dayInfo.getPrice());
                            // The price shows only when day info exists, its price is non-zero and
                            // this view was created with prices on. A zero price falls to the
                            // branch below, which hides the line.
                            cellView.getDayOfMonthPriceTextView().setVisibility(View.VISIBLE);
                            cellView.getDayOfMonthPriceTextView().setText(MoneyUtils.formatCentsAsYuan(dayInfo.getPrice()));
                        }
                        //没有价格
                        else {
                            cellView.getDayOfMonthPriceTextView().setText("");
                            cellView.getDayOfMonthPriceTextView().setVisibility(View.GONE);
                        }

                        //日历不可租用
                        if (dayInfo != null && !dayInfo.isRent()) {
                            // A non-rentable day gets a struck-through number, except the
                            // check-out day, which stays unstruck with its price hidden. For any
                            // other non-rentable day the price line is made visible, whatever text
                            // the branch above left in it.
                            if (cell.isCheckout()) {
                                //清除删除线
                                cellView.getDayOfMonthTextView().getPaint().setStrikeThruText(false);
                                cellView.getDayOfMonthPriceTextView().setVisibility(View.GONE);
                            } else {
                                //日期字体删除线
                                cellView.getDayOfMonthTextView().getPaint().setStrikeThruText(true);
                                cellView.getDayOfMonthPriceTextView().setVisibility(View.VISIBLE);
                            }
                        }
                        //日历可租用或无日历信息
                        else {
                            // Strike-through is a paint flag on the same cell views that every
                            // updateMonth call refills, so it has to be cleared here explicitly
                            // for rentable days or days without info.
                            cellView.getDayOfMonthTextView().getPaint().setStrikeThruText(false);
                        }
                    } else {
                        // Unselectable cells lose their price line, and their enabled and
                        // clickable flags are set again below.
                        cellView.getDayOfMonthPriceTextView().setText("");
                        cellView.getDayOfMonthPriceTextView().setVisibility(View.GONE);
                        cellView.setEnabled(false);
                        cellView.setClickable(false);
                        cellView.getDayOfMonthPriceTextView().setClickable(false);
                        cellView.getDayOfMonthPriceTextView().setFocusableInTouchMode(false);
                    }
                    Log.i("yyc0913", "2222  " + cellView.getDayOfMonthTextView().getText() + ":::" + cellData);
                    // These calls run for every cell after the branches above. The final enabled
                    // flag comes from isCurrentMonth and the clickable flag from displayOnly, and
                    // selection, range and highlight state follow the descriptor.
                    cellView.setEnabled(cell.isCurrentMonth());
                    cellView.setClickable(!displayOnly);
                    cellView.setSelectable(cell.isSelectable());
                    cellView.setSelected(cell.isSelected());
                    cellView.setCurrentMonth(cell.isCurrentMonth());
                    cellView.setToday(cell.isToday());
                    cellView.setRangeState(cell.getRangeState());
                    cellView.setHighlighted(cell.isHighlighted());
                    // Rentable state changes only when the cell has day info.
                    if (dayInfo != null){
                        cellView.setRentable(dayInfo.isRent());
                    }
                    cellView.setTag(cell);
                    // Both the cell and its row get a layout and redraw request, because text,
                    // visibility and paint flags may have changed.
                    cellView.forceLayout();
                    cellView.postInvalidate();
                    weekRow.forceLayout();
                    weekRow.postInvalidate();

                    // Decorators run last, after all other state is set, so they can override
                    // anything above; a null list skips them.
                    if (decorators != null) {
                        for (CellDecorator decorator : decorators) {
                            decorator.decorate(cellView, cell.getDate());
                        }
                    }
                }
            } else {
                weekRow.setVisibility(GONE);
            }
        }

        // Each typeface is applied to the title or the whole grid once per update, and a null
        // typeface keeps the current one.
        if (titleTypeface != null) {
            titleView.setTypeface(titleTypeface);
        }
        if (dateTextTypeface != null) {
            gridView.setTypeface(dateTextTypeface);
        }
        if (priceTextTypeface != null) {
            gridView.setPriceTypeface(priceTextTypeface);
        }

    }

    /**
     * These setters only forward to the grid or title cached in onFinishInflate, so they need a
     * view that came from the layout.
     */
    public void setDividerColor(int color) {
        gridView.setDividerColor(color);
    }

    public void setDayBackground(int resId) {
        gridView.setDayBackground(resId);
    }

    public void setDayTextColor(int resId) {
        gridView.setDayTextColor(resId);
    }

    public void setDayViewAdapter(CalendarCellCustomizer adapter) {
        gridView.setDayViewAdapter(adapter);
    }

    public void setTitleTextColor(int resId) {
        titleView.setTextColor(resId);
    }

    public void setDisplayHeader(boolean displayHeader) {
        gridView.setDisplayHeader(displayHeader);
    }

    public void setHeaderTextColor(int resId) {
        gridView.setHeaderTextColor(resId);
    }

    public void setDayPriceTextColor(int colorResId) {
        gridView.setDayPriceTextColor(colorResId);
    }


}
