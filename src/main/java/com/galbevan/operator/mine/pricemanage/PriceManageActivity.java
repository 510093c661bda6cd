/*
 * Shows and edits the nightly prices of one lodging unit. Loading starts in onCreate: initVaryView
 * wires the views, then initContainer sends a GET with the current houseId. On success,
 * bindPriceData fills the header texts and setupCalendar builds a multi-select price calendar from
 * the returned days. Unit and weekend changes happen in other screens whose results trigger a
 * reload; base and special prices are entered in a dialog, which submitPrice sends before
 * reloading. The firstLoad flag decides whether progress and failures appear in the full-screen
 * status view or in a loading dialog.
 */
package com.galbevan.operator.mine.pricemanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.pricemanage.api.PriceManageReq;
import com.galbevan.operator.mine.pricemanage.api.PriceManageResp;
import com.galbevan.operator.mine.pricemanage.api.SetPriceReq;
import com.galbevan.operator.mine.setPerson.api.State;
import com.velvovan.common.calendar.bean.CalendarDayInfo;
import com.velvovan.common.calendar.customizer.CustomDayCellCustomizer;
import com.velvovan.common.calendar.view.CalendarPickerView;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.MoneyUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PriceManageActivity extends BaseActivity implements View.OnClickListener, CalendarPickerView.DateSelectionListener {

    private PriceManageReq priceRequest;
    private PriceManageResp priceResponse;
    private SetPriceReq setPriceRequest;
    /**
     * Comma-joined epoch milliseconds of the dates chosen for a special price, rebuilt on every
     * type 3 submit.
     */
    private StringBuffer specialDates;

    private StatusView varyView3;
    private PriceInputDialog priceDialog;

    private LinearLayout allLayout;
    private LinearLayout fillView;
    private LinearLayout specialLayout;
    private RelativeLayout emptyView;
    private TextView houseNameText;
    private TextView houseRoomText;
    private TextView houseTypeText;
    private LinearLayout calendarHeader;
    private LinearLayout calendarLayout;
    private CalendarPickerView calendarView;
    private TextView basePriceText;
    private TextView weekendPriceText;
    private TextView weekendTypeText;

    /**
     * Parsed from the last loaded response and sent back by submitPrice, so a price can only be
     * submitted after one successful load.
     */
    private WeekendType weekendType;

    /**
     * True until the first successful load; while true, progress and failures fill the status view
     * instead of a dialog, and it stays true after an empty or failed first load, so a retry uses
     * the status view again.
     */
    private boolean firstLoad = true;
    private Date selectedStart = null;
    private Date selectedEnd = null;
    private boolean hasSpecialDates = false;

    private int pendingType = 1;
    /**
     * Unit to load: 0 on the first request, then replaced by the id in each response or by a
     * choice from the unit list.
     */
    private long houseId = 0;
    private String title = "";
    private long dayMillis = 24 * 60 * 60 * 1000;

    /**
     * Response days keyed by their date value and handed to the calendar view; cleared and
     * refilled on every bind, so days from a previous unit do not linger.
     */
    private HashMap<Long, CalendarDayInfo> dayInfoMap = new HashMap<Long, CalendarDayInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_price_manage, true);
        title = getString(R.string.price_manage);
        setTitle(title);
        initVaryView();
    }

    private void initVaryView() {
        fillView = (LinearLayout) findViewById(R.id.fill_view);
        allLayout = (LinearLayout) findViewById(R.id.all_ll);
        emptyView = (RelativeLayout) findViewById(R.id.price_manage_empty_view);

        specialLayout = (LinearLayout) findViewById(R.id.price_manage_set_special_ll);
        findViewById(R.id.price_manage_house_rl).setOnClickListener(this);
        specialLayout.setOnClickListener(this);

        houseNameText = (TextView) findViewById(R.id.price_manage_house_name_tv);
        houseTypeText = (TextView) findViewById(R.id.price_manage_house_type_tv);
        houseRoomText = (TextView) findViewById(R.id.price_manage_house_room_tv);

        LayoutInflater inflater = LayoutInflater.from(this);
        // The price header is inflated without a parent because setupCalendar later adds it as a
        // header of the calendar list, so its clicks and text views are wired here before that.
        calendarHeader = (LinearLayout) inflater.inflate(R.layout.calender_header, null);

        calendarHeader.findViewById(R.id.price_manage_base_ll).setOnClickListener(this);
        calendarHeader.findViewById(R.id.price_manage_weekend_ll).setOnClickListener(this);

        basePriceText = (TextView) calendarHeader.findViewById(R.id.price_manage_base_tv);
        weekendPriceText = (TextView) calendarHeader.findViewById(R.id.price_manage_weekend_tv);
        weekendTypeText = (TextView) calendarHeader.findViewById(R.id.price_manage_567);
        calendarLayout = (LinearLayout) findViewById(R.id.price_manage_calendar_ll);
        // 空View
        View emptyView = inflater.inflate(R.layout.default_empty_view, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_model_fragment_empty_title);
        textView.setText(getString(R.string.CheckRoomManagerActivity_check_empty));
        // The status view wraps allLayout with loading, empty and error screens; its retry button
        // repeats the same load with the current houseId.
        varyView3 = new StatusView.StatusViewBuilder()
                .setContainer(allLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(emptyView)
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initContainer();
                    }
                })
                .build();
        initContainer();
    }

    /**
     * Reuses one request object and sends the current houseId each time, so a reload after a unit
     * change or a price submit fetches the latest data for that unit.
     */
    private void initContainer() {
        if (priceRequest == null) {
            priceRequest = new PriceManageReq();
        }
        priceRequest.setLodgeunitId(houseId);
        ApiRequest.doGet().setTarget(priceRequest, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                if (firstLoad) {
                    varyView3.showLoading();
                } else {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(Object response) {
                // The screen title is cleared while content is shown and restored from the title
                // field on the empty and error paths.
                setTitle("");
                priceResponse = (PriceManageResp) response;
                // A null body is treated like an empty result: the content is hidden and the
                // in-page empty view shown, while the status view still switches to content.
                if (priceResponse == null) {
                    fillView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    fillView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    bindPriceData();
                }
                // firstLoad becomes false only here, so only a successful load moves later
                // requests to the loading dialog.
                if (firstLoad) {
                    varyView3.showContent();
                    firstLoad = false;
                } else {
                    dismissLoading();
                }

            }

            @Override
            public void onEmpty() {
                if (firstLoad) {
                    varyView3.showEmpty();
                } else {
                    dismissLoading();
                }
                setTitle(title);
                fillView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(ApiException e) {
                // On a first-load error, the status view's error screen with its retry covers the
                // page; on later errors the dialog closes and the empty view replaces the stale
                // content.
                if (firstLoad) {
                    varyView3.showError();
                } else {
                    dismissLoading();
                    fillView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                setTitle(title);
                ToastUtils.showToast(PriceManageActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Hides the special-price bar because the calendar is rebuilt with no dates selected. The unit
     * id from the response replaces houseId, which matters on the first load, when houseId is
     * still 0. Prices are held in hundredths, since submitPrice multiplies input by 100, and are
     * converted back through MoneyUtils for display. The day list must hold at least one entry,
     * because its first and last dates bound the calendar.
     */
    private void bindPriceData() {
        setSpecialLayoutVisible(false);
        houseId = priceResponse.getLodgeunit().getLodgeunitId();
        houseNameText.setText(priceResponse.getLodgeunit().getLodgeunitName());
        houseRoomText.setText(priceResponse.getLodgeunit().getLodgeunitNickName());
        houseTypeText.setText(priceResponse.getLodgeunit().getLodgeunitStateContent());
        basePriceText.setText(MoneyUtils.formatNumber(MoneyUtils.centsToYuan(priceResponse.getBasePrice())) + getString(R.string.price_manage_unit_yuan));

        weekendType = WeekendType.initWeekendType(priceResponse.getWeekendState());
        // With no weekend rule, the weekend field repeats the base price and the rule label is
        // hidden; otherwise it shows the rule's name and the weekend price.
        if (weekendType == WeekendType.WEEKEND_NONE) {
            weekendTypeText.setVisibility(View.GONE);
            weekendPriceText.setText(MoneyUtils.formatNumber(MoneyUtils.centsToYuan(priceResponse.getBasePrice())) + getString(R.string.price_manage_unit_yuan));
        } else {
            weekendTypeText.setVisibility(View.VISIBLE);
            weekendTypeText.setText(weekendType.getName());
            weekendPriceText.setText(MoneyUtils.formatNumber(MoneyUtils.centsToYuan(priceResponse.getWeekendPrice())) + getString(R.string.price_manage_unit_yuan));
        }

        RoomCalendarResponse roomCalendarResponse = new RoomCalendarResponse();
        roomCalendarResponse.setStartDate(DateUtils2.formatDate(priceResponse.getItem()[0].getDate()));
        roomCalendarResponse.setEndDate(DateUtils2.formatDate(priceResponse.getItem()[priceResponse.getItem().length - 1].getDate()));
        roomCalendarResponse.setCalendarDays(priceResponse.getItem());
        CalendarDayInfo[] days = priceResponse.getItem();
        dayInfoMap.clear();
        for (CalendarDayInfo day : days) {
            dayInfoMap.put(day.getDate(), day);
        }
        setupCalendar();
    }

    /**
     * The calendar view is created, attached and given the price header only once; later loads
     * reuse it and reapply every setting before init resets its range to the first and last
     * returned days.
     */
    private void setupCalendar() {
        Date min = DateUtils2.toDate(priceResponse.getItem()[0].getDate());
        Date max = DateUtils2.toDate(priceResponse.getItem()[priceResponse.getItem().length - 1].getDate());
        if (calendarView == null) {
            calendarView = new CalendarPickerView(this);
            calendarLayout.addView(calendarView);
            calendarView.setSelector(R.color.calendar_bg_zs);
            calendarView.addHeaderView(calendarHeader);
        }
        calendarView.setStackFromBottom(false);
        calendarView.setPriceShow(true);
        calendarView.setVerticalScrollBarEnabled(false);
        calendarView.setDayInfoHashMap(dayInfoMap);
        // The params are a LinearLayout type because addView into calendarLayout gave the view
        // default params from that parent; they are set to full width and wrapped height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) calendarView.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        calendarView.setLayoutParams(layoutParams);
        calendarView.setCustomDayView(new CustomDayCellCustomizer());
        int red = R.color.calendar_bg_zs;
        int text = R.color.calendar_text_selector_dz;
        int textSelect = R.color.calendar_price_text_selector_dz;
        calendarView.setStyle(getResources().getColor(red), 0, R.drawable.calendar_bg_selector_dz, text, textSelect, getResources().getColor(R.color.new_black), true, getResources().getColor(R.color.new_graphite));
        calendarView.setOnDateSelectedListener(this);
        calendarView.setDecorators(Collections.emptyList());
        // Multiple selection lets several days be picked for one special price; the mode is set on
        // the field and again after init.
        calendarView.selectionMode = CalendarPickerView.SelectionMode.MULTIPLE;
        calendarView.init(min, max, null).setSelectionMode(CalendarPickerView.SelectionMode.MULTIPLE);
    }

    /**
     * Unit and weekend changes open other screens with request codes 2 and 1, which
     * onActivityResult uses to reload. Base and special prices go through the dialog with price
     * types 1 and 3, which submitPrice sends unchanged.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.price_manage_house_rl://选择房屋
                Intent intent = new Intent(this, PriceManageHouseListActivity.class);
                intent.putExtra("houseId", houseId);
                startActivityForResult(intent, 2);
                break;

            case R.id.price_manage_base_ll://设置基础价格
                showPriceDialog(1);
                break;

            case R.id.price_manage_weekend_ll://设置周末价格
                Intent weekendIntent = new Intent(this, PriceManageSetWeekendActivity.class);
                weekendIntent.putExtra("houseId", houseId);
                // The header holding this button is attached only in setupCalendar, after a
                // successful load, so priceResponse is set here.
                weekendIntent.putExtra("basePrice", priceResponse.getBasePrice());
                weekendIntent.putExtra("weekendPrice", priceResponse.getWeekendPrice());
                weekendIntent.putExtra("weekendtype",priceResponse.getWeekendState());
                startActivityForResult(weekendIntent, 1);
                break;

            case R.id.price_manage_set_special_ll://设置特殊价格
                showPriceDialog(3);
                break;
            default:
                break;
        }
    }

    /**
     * A new dialog is built each time and kept in priceDialog so the confirm callback can read its
     * text; type 1 prefills the current base price, and any other type starts blank under the
     * special-price title.
     */
    private void showPriceDialog(final int priceType) {

        priceDialog = new PriceInputDialog(this, new PriceInputDialog.PriceInputListener() {
            @Override
            public void onConfirm() {
                String str = priceDialog.getInputText();
                float price = Float.parseFloat(str);
                // The input is in yuan and becomes whole hundredths; widening to double and
                // rounding absorb float error, so 12.34 gives about 1234.0000152, rounded to 1234.
                long mPrice = Math.round((double) price * 100);
                // 提交
                submitPrice(mPrice, priceType);
            }

            @Override
            public void onCancel() {

            }
        });
        if (priceType == 1){
            priceDialog.setDialogTitle(getString(R.string.price_manage_set_base));
            priceDialog.setInputText(MoneyUtils.formatNumber(MoneyUtils.centsToYuan(priceResponse.getBasePrice())));
        }else {
            priceDialog.setDialogTitle(getString(R.string.price_manage_set_special));
            priceDialog.setInputText("");
        }
        priceDialog.show();
    }

    @SuppressLint("NewApi")
    public void setSpecialLayoutVisible(boolean isVisible) {
        if (isVisible) {
            specialLayout.setVisibility(View.VISIBLE);
        } else {
            specialLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDateSelected(Date date) {
        // Both selection callbacks ignore the changed date and recheck the whole selection, so the
        // special-price bar is visible exactly while at least one day is selected.
        List<Date> list = calendarView.getSelectedDates();
        if (list != null && list.size() > 0) {
            setSpecialLayoutVisible(true);
        } else {
            setSpecialLayoutVisible(false);
        }
    }

    @Override
    public void onDateUnselected(Date date) {
        List<Date> list = calendarView.getSelectedDates();
        if (list != null && list.size() > 0) {
            setSpecialLayoutVisible(true);
        } else {
            setSpecialLayoutVisible(false);
        }
    }

    /**
     * Reuses one request and always sends price, type, unit and the current weekend rule; only
     * type 3 adds the selected dates, and weekendType must come from a prior load.
     */
    private void submitPrice(long price, final int type) {
        if (setPriceRequest == null) {
            setPriceRequest = new SetPriceReq();
        }
        setPriceRequest.setPrice(price);
        setPriceRequest.setPriceType(type);
        setPriceRequest.setLodgeunitId(houseId);
        setPriceRequest.setWeekendState(weekendType.getTypeValue());
        // Selected dates are sent as epoch milliseconds joined by commas with no trailing comma,
        // so two days give "a,b"; with nothing selected, an empty string is sent.
        if (type == 3) {
            specialDates = new StringBuffer();
            List<Date> list = calendarView.getSelectedDates();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    specialDates.append(list.get(i).getTime());
                    if (i < list.size() - 1) {
                        specialDates.append(",");
                    }
                }
            }
            setPriceRequest.setSpecialPrice(specialDates.toString());
        }
        ApiRequest.doGet().setTarget(setPriceRequest, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                State state = (State) response;
                ToastUtils.showToast(PriceManageActivity.this, state.getContent());
                // Every outcome shows the server's message, but only a successful result reloads,
                // which rebuilds the calendar without selection and hides the special-price bar.
                if (state.isResult()) {
                    initContainer();
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(PriceManageActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 (weekend settings) reloads whatever the result code, even after a cancel;
        // request 2 (unit list) switches unit only when it returns a positive houseId, so the -1
        // default or a missing extra keeps the current unit.
        if (requestCode == 1) {
            initContainer();
        } else if (requestCode == 2 && data != null) {
            long id = data.getLongExtra("houseId", -1);
            if (id > 0) {
                houseId = id;
                initContainer();
            }
        }

    }
}
