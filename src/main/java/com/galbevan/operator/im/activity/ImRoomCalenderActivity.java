/*
 * Loads the price calendar for the lodge unit id in the intent through a GET PriceManageReq and
 * shows it. The lodge's picture, name and address appear above a CalendarPickerView whose range
 * runs from the first to the last date in the response items. A StatusView over rootLayout shows
 * loading, empty and error states, and its retry calls initContainer again. On a later success the
 * calendar view is reused rather than recreated, and dayInfoMap keeps entries across loads. The
 * date selection callbacks do nothing.
 */
package com.galbevan.operator.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.pricemanage.api.HouseInfo;
import com.galbevan.operator.mine.pricemanage.api.PriceManageReq;
import com.galbevan.operator.mine.pricemanage.api.PriceManageResp;
import com.velvovan.common.calendar.bean.CalendarDayInfo;
import com.velvovan.common.calendar.customizer.CustomDayCellCustomizer;
import com.velvovan.common.calendar.view.CalendarPickerView;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.roundedimageview.RoundedImageView;
import com.velvovan.core.http.ApiRequest.ApiCallback;
import com.velvovan.core.http.ApiException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class ImRoomCalenderActivity extends BaseActivity implements CalendarPickerView.DateSelectionListener {

    private LinearLayout rootLayout;
    /**
     * Day info keyed by each item's date value; passed whole to the calendar. New loads overwrite
     * entries with the same date.
     */
    private HashMap<Long, CalendarDayInfo> dayInfoMap = new HashMap<>();
    private ArrayList<CalendarDayInfo> dayInfos = new ArrayList<>();
    private PriceManageReq priceRequest;
    private PriceManageResp priceResponse;

    private String title;
    private long lodgeunitId;
    private RelativeLayout emptyView;

    private StatusView varyView2;

    private LinearLayout calendarContainer;
    private CalendarPickerView calendarView;

    private LinearLayout roomLayout;
    private LinearLayout bottomLayout;

    private RoundedImageView lodgeImage;
    private TextView titleText2;
    private TextView addressText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_calendar_noprice, true);
        // initVaryView must run before initContainer, because the request's onStart calls
        // varyView2.showLoading.
        initVaryView();
        setTitle("带价格日历");
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            // Falls back to 0 when the intent carries no lodgeunitId.
            lodgeunitId = getIntent().getLongExtra("lodgeunitId", 0l);
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }
        initContainer();

    }

    private void initVaryView() {
        // Assigns the inflater field inherited from BaseActivity, which builds the empty view and
        // the other status views.
        inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        emptyView = (RelativeLayout) inflater.inflate(R.layout.default_empty_view, null);
        rootLayout = (LinearLayout) findViewById(R.id.llRoot);
        calendarContainer = (LinearLayout) findViewById(R.id.ll_calendar_container);
        roomLayout = (LinearLayout) findViewById(R.id.llCalendarRoom);
        bottomLayout = (LinearLayout) findViewById(R.id.llCalendarBottom);
        lodgeImage = (RoundedImageView) findViewById(R.id.rivLodgeunitPic);
        titleText2 = (TextView) findViewById(R.id.tvLodgeunitTitle);
        addressText = (TextView) findViewById(R.id.tvLodgeunitAddr);


        // The room header and bottom section are made visible up front, independent of load
        // results.
        roomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);

        varyView2 = new StatusView.StatusViewBuilder()
                .setContainer(rootLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(emptyView)
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initContainer();
                    }
                }).build();

    }


    /**
     * 初始化 带价格日历
     */
    private void initContainer() {
        // The same request object is reused on retries; only the lodge id is set again each time.
        if (priceRequest == null) {
            priceRequest = new PriceManageReq();
        }
        priceRequest.setLodgeunitId(lodgeunitId);

        ApiRequest.doGet().setTarget(priceRequest, new ApiCallback() {
            @Override
            public void onStart() {
                varyView2.showLoading();
            }

            @Override
            public void onSuccess(Object object) {
                priceResponse = (PriceManageResp) object;

                // A null response hides the content and shows emptyView, yet the status view below
                // still switches to content.
                if (priceResponse == null) {
                    rootLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    rootLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    showCalendar();
                }
                varyView2.showContent();
            }

            @Override
            public void onEmpty() {
                // The empty callback hides rootLayout and shows the status empty view, and
                // restores the intent title when it has one.
                varyView2.showEmpty();
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
                rootLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(ApiException error) {
                varyView2.showError();
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
                ToastUtils.showToast(ImRoomCalenderActivity.this,
                        error.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }


    private void showHouseInfo(HouseInfo houseInfo) {
        if (houseInfo != null) {
            String picAddr = houseInfo.getLodgeunitImage();
            String lodgeTile = houseInfo.getLodgeunitName();
            String addr = houseInfo.getLodgeunitAddress();
            ImageLoader2.loadImage(ImRoomCalenderActivity.this, picAddr, lodgeImage);

            // Null name or address shows as an empty string rather than "null".
            titleText2.setText(lodgeTile == null ? "" : lodgeTile);
            addressText.setText(addr == null ? "" : addr);
        }
    }


    private void showCalendar() {
        if (priceResponse != null) {
            showHouseInfo(priceResponse.getLodgeunit());
        }
        // Each item is stored under its own date, so the calendar can look up the info for a given
        // day.
        for (CalendarDayInfo info : priceResponse.getItem()) {
            dayInfoMap.put(info.getDate(), info);
        }
        // The range comes from the first and last array entries, so it follows the order in which
        // the server lists the items.
        Date start = DateUtils2.toDate(priceResponse.getItem()[0].getDate());
        Date end = DateUtils2.toDate(priceResponse.getItem()[priceResponse.getItem().length - 1].getDate());

        // Created and added to the container only once; later loads reconfigure the same view.
        if (calendarView == null) {
            calendarView = new CalendarPickerView(ImRoomCalenderActivity.this);
            calendarContainer.addView(calendarView);
        }
        calendarView.setPriceShow(true);
        calendarView.setVerticalScrollBarEnabled(false);
        calendarView.setDayInfoHashMap(dayInfoMap);

        // The cast holds because the view was added to a LinearLayout container, which gives it
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams calendarLp = (LinearLayout.LayoutParams)
                calendarView.getLayoutParams();
        calendarLp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        calendarLp.height = LinearLayout.LayoutParams.MATCH_PARENT;
        calendarView.setLayoutParams(calendarLp);
        calendarView.setCustomDayView(new CustomDayCellCustomizer());

        calendarView.setStyle(getResources().getColor
                        (R.color.calendar_bg_zs), 0,
                R.drawable.calendar_bg_selector_dz,
                R.color.calendar_text_selector_dz, R
                        .color.calendar_price_text_selector_dz, getResources
                        ().getColor(R.color.new_black), true, getResources().getColor
                        (R.color.new_graphite)
        );

        calendarView.setOnDateSelectedListener(this);
        //装饰
        calendarView.setDecorators(Collections.emptyList());
        // Multiple selection is set both on the field and through the init chain.
        calendarView.selectionMode = CalendarPickerView.SelectionMode.MULTIPLE;
        calendarView.init(start, end, null).setSelectionMode(CalendarPickerView.SelectionMode.MULTIPLE).apply();
    }

    @Override
    public void onDateSelected(Date date) {

    }

    @Override
    public void onDateUnselected(Date date) {

    }

}
