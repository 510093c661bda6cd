/*
 * Shows a calendar for the business type given by the caller, with day prices unless the Intent
 * turns them off, optionally headed by lodge details. The from extra read in onCreate decides
 * whether the room and bottom panels show, whether the request asks for date type 1, and whether
 * init is finished with apply(). onLoadSuccess fills the lodge header, indexes the day list by
 * date and then builds the picker in MULTIPLE mode. Selecting or unselecting dates does nothing
 * here and sets no result.
 */
package com.velvovan.common.calendar.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvovan.common.R;
import com.velvovan.common.calendar.bean.CalendarDayInfo;
import com.velvovan.common.calendar.bean.CommonCalendarPriceReq;
import com.velvovan.common.calendar.bean.CommonCalendarPriceResp;
import com.velvovan.common.calendar.bean.LodgeInfo;
import com.velvovan.common.calendar.customizer.CustomDayCellCustomizer;
import com.velvovan.common.calendar.task.CalendarPriceTask;
import com.velvovan.common.calendar.view.CalendarPickerView;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class CalendarPriceActivity extends BaseActivity implements CalendarPickerView.DateSelectionListener {

    private CalendarPickerView calendarView;
    private LinearLayout calendarContainer;
    private LinearLayout roomContainer;
    private LinearLayout bottomContainer;
    private LodgeInfo lodgeInfo;
    private RoundedImageView lodgePicView;
    private TextView lodgeTitleView;
    private TextView lodgeAddressView;

    private Date lastDate;
    private Date firstDate;
    private long today;
    private String title;

    private ArrayList<CalendarDayInfo> dayInfoList = new ArrayList<>();
    private HashMap<Long, CalendarDayInfo> dayInfoMap = new HashMap<>();

    /**
     * 是否显示价格日历
     */
    private boolean priceShow = true;
    private int businessType = 0;
    /**
     * Caller mode from the Intent, 0 when absent; only the value 1 changes behaviour.
     */
    private int from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_calendar_noprice, true);

        // Default title, replaced below when the Intent supplies a non-empty one.
        this.setTitle("带价格日历");

        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            // Prices show unless the caller passes false.
            priceShow = getIntent().getBooleanExtra("isPriceShow", true);
            businessType = getIntent().getIntExtra("businessType", 0);
            from = getIntent().getIntExtra("from", 0);
            if (!TextUtils.isEmpty(title)) {
                this.setTitle(title);
            }
        }
        // 视图可见性取决于 from，须在读取 Intent 之后初始化
        initVaryView();
    }

    private void initVaryView() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        calendarContainer = (LinearLayout) findViewById(R.id.ll_calendar_container);
        roomContainer = (LinearLayout) findViewById(R.id.llCalendarRoom);
        bottomContainer = (LinearLayout) findViewById(R.id.llCalendarBottom);
        lodgePicView = (RoundedImageView) findViewById(R.id.rivLodgeunitPic);
        lodgeTitleView = (TextView) findViewById(R.id.tvLodgeunitTitle);
        lodgeAddressView = (TextView) findViewById(R.id.tvLodgeunitAddr);

        // The room details and bottom panel show only when from is 1 and are hidden otherwise.
        if (from == 1) {
            roomContainer.setVisibility(View.VISIBLE);
            bottomContainer.setVisibility(View.VISIBLE);
        } else {
            roomContainer.setVisibility(View.GONE);
            bottomContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        CommonCalendarPriceReq req = new CommonCalendarPriceReq();
        req.setBusinessType(businessType);
        // A from value of 1 also asks the server for date type 1; other values leave the request's
        // date type at its default.
        if (from == 1) {
            req.setDateType(1);
        }
        setPresenter(new CalendarPriceTask(req));
    }

    /**
     * 初始化日历、价格视图
     */
    private void initContainer() {
        // Only reached after onLoadSuccess has checked that the list is non-empty; the first and
        // last entries bound the calendar.
        firstDate = DateUtils2.toDate(dayInfoList.get(0).getDate());
        lastDate = DateUtils2.toDate(dayInfoList.get(dayInfoList.size() - 1).getDate());

        if (calendarView == null) {
            calendarView = new CalendarPickerView(this);
            calendarContainer.addView(calendarView);
        }

        // 设置一下日历选中方式，展示相关信息
        calendarView.setPriceShow(priceShow);
        calendarView.setVerticalScrollBarEnabled(false);
        calendarView.setDayInfoHashMap(dayInfoMap);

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
        calendarView.selectionMode = CalendarPickerView.SelectionMode.MULTIPLE;

        // Both paths build the same span and mode; only the from 1 path calls apply() on the init
        // result.
        if (from != 1) {
            calendarView.init(firstDate, lastDate, new Date(today)).setSelectionMode(CalendarPickerView.SelectionMode.MULTIPLE);
        } else {
            calendarView.init(firstDate, lastDate, new Date(today)).setSelectionMode(CalendarPickerView.SelectionMode.MULTIPLE).apply();
        }
    }

    /**
     * Selections stay in the picker only; there is no title update and no result.
     */
    @Override
    public void onDateSelected(Date date) {
    }

    @Override
    public void onDateUnselected(Date date) {
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        if (request instanceof CalendarPriceTask) {
            CalendarPriceTask task = (CalendarPriceTask) request;
            if (null != task) {
                CommonCalendarPriceResp resp = task.getResponse();
                if (resp != null) {
                    lodgeInfo = resp.getLodgeInfo();
                    dayInfoList = resp.getList();
                    today = resp.getToday();

                    // The lodge header is filled before the day list is checked, so it shows even
                    // when no days are returned.
                    showLodgeInfo(lodgeInfo);

                    if (dayInfoList != null && dayInfoList.size() > 0) {
                        for (int i = 0; i < dayInfoList.size(); i++) {
                            CalendarDayInfo dayInfo = dayInfoList.get(i);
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

    private void showLodgeInfo(LodgeInfo lodgeInfo) {
        // A null lodge leaves the header views as they were, and a null title or address becomes
        // empty text.
        if (lodgeInfo != null) {
            String picUrl = lodgeInfo.getLodgeImage();
            String title = lodgeInfo.getLodgeTitle();
            String address = lodgeInfo.getLodgeAddress();
            ImageLoader2.loadImage(this, picUrl, lodgePicView);
            lodgeTitleView.setText(title == null ? "" : title);
            lodgeAddressView.setText(address == null ? "" : address);
        }
    }
}
