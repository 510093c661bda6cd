/*
 * Lets the user pick a check-in and check-out range on a calendar without prices, then returns
 * that range to the caller. onCreate reads the incoming check-in and check-out times, the business
 * type and the past-date flag from the Intent, and initPresenter builds a price request for that
 * business type. When the CalendarPriceTask response arrives, onLoadSuccess indexes the day list
 * by date and calls initContainer. initContainer builds the picker over the returned span and
 * preselects the incoming range when it overlaps that span. Choosing a second date writes both
 * times back as the result and closes the screen.
 */
package com.velvovan.common.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velvovan.common.R;
import com.velvovan.common.calendar.bean.CalendarDayInfo;
import com.velvovan.common.calendar.bean.CommonCalendarPriceReq;
import com.velvovan.common.calendar.bean.CommonCalendarPriceResp;
import com.velvovan.common.calendar.customizer.CustomDayCellCustomizer;
import com.velvovan.common.calendar.task.CalendarPriceTask;
import com.velvovan.common.calendar.view.CalendarPickerView;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.view.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarNoPriceActivity extends BaseActivity implements CalendarPickerView.DateSelectionListener {

    private CalendarPickerView calendarView;
    private LinearLayout calendarContainer;

    /**
     * Incoming check-in and check-out times, as the long values passed in the Intent; 0 means none
     * was given, and initContainer may clamp them to the available span.
     */
    private long checkinTime;
    private long checkoutTime;
    /**
     * Calendar bounds taken from the first and last entries of the loaded day list; they are set
     * only in initContainer.
     */
    private Date lastDate;
    private Date firstDate;
    /**
     * Current time supplied by the server response and passed to each init call; it stays 0 until
     * a load succeeds.
     */
    private long today;

    private ArrayList<CalendarDayInfo> dayInfoList = new ArrayList<>();
    /**
     * Day entries keyed by their date value and handed to the picker; every successful load adds
     * entries here and none are removed.
     */
    private HashMap<Long, CalendarDayInfo> dayInfoMap = new HashMap<>();
    private int businessType = 0;
    /**
     * 表明是否可以选择今天以前的日期
     */
    private boolean selectableBeforeToday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_calendar_noprice, true);

        initVaryView();
        if (getIntent() != null) {
            checkinTime = getIntent().getLongExtra("checkin_date", 0);
            checkoutTime = getIntent().getLongExtra("checkout_date", 0);
            businessType = getIntent().getIntExtra("businessType", 0);
            selectableBeforeToday = getIntent().getBooleanExtra("isSelectableBeforeToday", false);
        }
        // If either time is missing the title prompts for check-in; if both are present it shows
        // the formatted range.
        if (checkinTime == 0 || checkoutTime == 0) {
            // 标题设置日期
            updateTitle(null, null);
        } else {
            updateTitle(new Date(checkinTime), new Date(checkoutTime));
        }
    }

    private void initVaryView() {
        calendarContainer = (LinearLayout) findViewById(R.id.ll_calendar_container);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The request carries only the business type field filled in onCreate; if this runs before
        // that read, the default 0 is sent.
        CommonCalendarPriceReq req = new CommonCalendarPriceReq();
        req.setBusinessType(businessType);
        setPresenter(new CalendarPriceTask(req));
    }

    /**
     * 初始化日历、价格视图
     */
    private void initContainer() {
        // Only reached after onLoadSuccess has checked that the list is non-empty; the first and
        // last entries fix the shown span, so the span follows the list's order.
        firstDate = DateUtils2.toDate(dayInfoList.get(0).getDate());
        lastDate = DateUtils2.toDate(dayInfoList.get(dayInfoList.size() - 1).getDate());
        // The picker is created and added once; later loads reconfigure the same instance.
        if (calendarView == null) {
            calendarView = new CalendarPickerView(this);
            calendarContainer.addView(calendarView);
        }

        // 设置一下日历选中方式，展示相关信息
        calendarView.setPriceShow(false);
        calendarView.setVerticalScrollBarEnabled(false);
        calendarView.setDayInfoHashMap(dayInfoMap);

        // The cast holds because addView without params gives the view the LinearLayout
        // container's default layout params.
        LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) calendarView
                .getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        calendarView.setLayoutParams(layoutParams);
        calendarView.setCustomDayView(new CustomDayCellCustomizer());
        calendarView.setStyle(getResources().getColor(R.color.calendar_bg_zs),
                0, R.drawable.calendar_bg_selector_dz, R.color.calendar_text_selector_dz,
                R.color.calendar_price_text_selector_dz, getResources().getColor(R.color.new_black), true, getResources().getColor(R.color.new_graphite));
        calendarView.setOnDateSelectedListener(this);
        calendarView.setDecorators(Collections.emptyList());
        calendarView.selectionMode = CalendarPickerView.SelectionMode.RANGE;
        calendarView.setSelectableBeforeToday(selectableBeforeToday);

        // With no incoming range, the calendar opens with nothing preselected.
        if ((checkinTime == 0) && (checkoutTime == 0)) {
            calendarView.init(firstDate, lastDate,
                    new Date(today)).setSelectionMode(CalendarPickerView.SelectionMode.RANGE);
        } else if (firstDate != null && lastDate != null) {
            // With both times given, the picker is first initialised with no selection, and that
            // is what remains when the range lies wholly outside the span or covers it; the case
            // checks below are separate ifs, so later checks see times clamped by earlier ones.
            calendarView.init(firstDate, lastDate, new Date(today)).setSelectionMode(CalendarPickerView.SelectionMode.RANGE);

            // 情况四：服务的可用时间段，都在入离时间之后，表示不可选
            if ((checkinTime < firstDate.getTime()) && (checkoutTime <= firstDate.getTime())) {
                calendarView.init(firstDate, lastDate,
                        new Date(today)).setSelectionMode(CalendarPickerView.SelectionMode.RANGE);
            }
            // 情况三：服务的可用时间段，都在入离时间之前，表示不可选
            if ((checkinTime >= lastDate.getTime()) && (checkoutTime >= lastDate.getTime())) {
                calendarView.init(firstDate, lastDate,
                        new Date(today)).setSelectionMode(CalendarPickerView.SelectionMode.RANGE);
            }
            // 情况一：服务的可用时间段，是在入离时间中间，表示不可选
            if ((checkinTime <= firstDate.getTime()) && (checkoutTime >= lastDate.getTime())) {
                calendarView.init(firstDate, lastDate,
                        new Date(today)).setSelectionMode(CalendarPickerView.SelectionMode.RANGE);
            }

            // 情况五：服务的可用时间段，与入离时间，部分重合但是不包含，表示部分可选[firstday,离]
            if ((checkinTime < firstDate.getTime()) && (checkoutTime > firstDate.getTime()) && (checkoutTime < lastDate.getTime())) {
                // Example: with a span of days 10 to 20, check-in on day 8 and check-out on day
                // 12, check-in becomes day 10 and days 10 to 12 are preselected; the clamped
                // values then also satisfy case seven below.
                checkinTime = firstDate.getTime(); // 替换旧的入离时间
                // 指定时间
                ArrayList<Date> tempDate = new ArrayList<Date>();
                tempDate.add(new Date(checkinTime));
                tempDate.add(new Date(checkoutTime));
                calendarView.init(firstDate, lastDate,
                        new Date(today)).setSelectionMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(tempDate);
            }
            // 情况六：服务的可用时间段，与入离时间，部分重合但是不包含，表示部分可选[入，lastDay]
            if ((checkinTime > firstDate.getTime()) && (checkinTime < lastDate.getTime()) && (checkoutTime > lastDate.getTime())) {
                // Example: with a span of days 10 to 20, check-in on day 15 and check-out on day
                // 22, check-out is clamped to day 20 and days 15 to 20 are preselected.
                checkoutTime = lastDate.getTime(); // 替换旧的入离时间
                // 指定时间
                ArrayList<Date> tempDate = new ArrayList<Date>();
                tempDate.add(new Date(checkinTime));
                tempDate.add(new Date(checkoutTime));
                calendarView.init(firstDate, lastDate,
                        new Date(today)).setSelectionMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(tempDate);
            }
            // 情况七：服务的可用时间段，完全包含入离时间，表示可选[入，离]
            if ((checkinTime >= firstDate.getTime()) && (checkoutTime <= lastDate.getTime())) {
                // 指定时间
                ArrayList<Date> tempDate = new ArrayList<Date>();
                // A range lying fully inside the span is preselected unchanged, with check-in
                // passed first and check-out second.
                tempDate.add(new Date(checkinTime));
                tempDate.add(new Date(checkoutTime));
                calendarView.init(firstDate, lastDate,
                        new Date(today)).setSelectionMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(tempDate);
            }
        }
    }

    @Override
    public void onDateSelected(Date date) {
        List<Date> dates = calendarView.getSelectedDates();

        // Only RANGE selections are handled, and a null list is ignored.
        if (dates == null || calendarView.selectionMode != CalendarPickerView.SelectionMode.RANGE) {
            return;
        }

        // One date means the range is half chosen, so the title prompts for check-out.
        if (dates.size() == 1) {
            updateTitle(dates.get(0), null);
        } else if (dates.size() > 1) {
            // With two or more dates, the first and last are the range ends; they go back under
            // the same extra keys the Intent was read with, and then the screen closes.
            updateTitle(dates.get(0), dates.get(dates.size() - 1));
            // 返回入离时间
            Intent intent = new Intent();
            intent.putExtra("checkin_date", dates.get(0).getTime());
            intent.putExtra("checkout_date", dates.get(dates.size() - 1).getTime());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDateUnselected(Date date) {
        List<Date> dates = calendarView.getSelectedDates();

        if (dates == null || calendarView.selectionMode != CalendarPickerView.SelectionMode.RANGE) {
            return;
        }

        // Unselecting down to one date prompts for check-out again, and down to none prompts for
        // check-in; longer lists leave the title as it is.
        if (dates.size() == 1) {
            updateTitle(dates.get(0), null);
        } else if (dates.size() == 0) {
            updateTitle(null, null);
        }
    }

    /**
     * 传入一个开始时间和结束时间并更新标题
     */
    protected void updateTitle(Date checkin, Date checkout) {
        // Both dates set gives the two formatted with the month_title_format pattern and joined by
        // a hyphen; only check-in set asks for check-out; otherwise the title asks for check-in.
        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.month_title_format));
        if (checkin != null && checkout != null) {
            setTitle(dateFormat.format(checkin) + "-" + dateFormat.format(checkout));
        } else if (checkin != null) {
            setTitle(getString(R.string.select_checkout_date));
        } else {
            setTitle(getString(R.string.select_checkin_date));
        }
    }

    @Override
    protected ViewGroup getVaryViewContainer() {
        return calendarContainer;
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        if (request instanceof CalendarPriceTask) {
            CalendarPriceTask task = (CalendarPriceTask) request;
            if (null != task) {
                CommonCalendarPriceResp resp = task.getResponse();
                if (resp != null) {
                    // The response's list replaces the field; the picker is built only when the
                    // list has at least one entry, so initContainer can index its first and last
                    // items.
                    dayInfoList = resp.getList();
                    today = resp.getToday();
                    if (dayInfoList != null && dayInfoList.size() > 0) {
                        for (int i = 0; i < dayInfoList.size(); i++) {
                            CalendarDayInfo dayInfo = dayInfoList.get(i);
                            // Null entries are skipped, and an entry whose date is already in the
                            // map replaces the earlier one.
                            if (dayInfo != null) {
                                dayInfoMap.put(dayInfo.getDate(), dayInfo);
                            }
                        }
                        initContainer();
                    }
                }
            }
        }
    }
}
