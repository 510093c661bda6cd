/*
 * Shows monthly statistics for one chosen month in three tabs: overall totals, a swipeable pager
 * of houses with a per-house info row, and a per-channel pie chart with a legend grid and a table.
 * Each request goes through loadData, whose success callback stores the StatisticsResp and calls
 * bindData to fill every tab at once. initContainer then uses tabIndex and that data to decide
 * which section is visible. The radio tabs only move the indicator bar and re-run initContainer,
 * without reloading anything. The date picker is bounded by the months in the current response,
 * and a chosen month triggers a new load.
 */
package com.galbevan.operator.mine.statistics;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.login.SGridView;
import com.galbevan.operator.mine.statistics.api.StatisticsChannel;
import com.galbevan.operator.mine.statistics.api.StatisticsHouse;
import com.galbevan.operator.mine.statistics.api.StatisticsReq;
import com.galbevan.operator.mine.statistics.api.StatisticsResp;
import com.galbevan.operator.mine.statistics.api.StatisticsSurvey;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.MoneyUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.pieviewlibrary.AnimationPercentPieView;
import com.velvovan.common.view.wheel.picker.TimePickerDialog;
import com.velvovan.core.http.ApiException;

import java.util.ArrayList;

/**
 * Implements OnClickListener for the refresh button and the date row, which are registered in
 * initVaryView.
 */
public class StatisticsActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup radioGroup;

    private TextView totalIncomeText;
    private TextView totalOrderText;
    private TextView totalNightText;
    private TextView totalOccupancyText;
    private LinearLayout channelListLayout;
    private AnimationPercentPieView pieView;
    private SGridView gridView;
    private StatisticsGridViewAdapter channelAdapter;
    //单个房源信息栏
    private TextView houseIncomeText;
    private TextView houseNightText;
    private TextView houseOccupancyText;
    private TextView housePriceText;
    private ViewPager housePager;
    private StatisticsViewPagerAdapter housePagerAdapter;
    private RelativeLayout pagerContainer;

    private TextView dateText;
    private ImageView dateIcon;
    /**
     * Month being shown, in epoch millis. Every loadData call sets it, and refresh and retry reuse
     * it.
     */
    private long queryDate;
    /**
     * Upper bound for the date picker, taken from the last entry of the response's month array. It
     * stays 0 until a response with months is bound.
     */
    private long maxDate;
    private View radioLine;
    private int lineWidth = 0;
    private int lineMargin = 0;
    /**
     * Current x offset of the tab indicator. It is the start point of the next slide animation and
     * is overwritten with each target.
     */
    private float lineX = 0f;
    /**
     * Selected tab, 0 to 2 (totals, houses, channels). initContainer reads it to pick the visible
     * section.
     */
    private int tabIndex = 0;

    private LinearLayout houseView;
    private LinearLayout channelView;
    private LinearLayout surveyView;
    private LinearLayout emptyView;

    private StatisticsResp statisticsResp;
    private View contentView;

    /**
     * Stays true until the first successful response. Until then, loading, empty and error use the
     * full-screen status views instead of the loading dialog.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_statistics, true);
        // Must run before the StatusView is built, because it assigns contentView, the container
        // that the loading, empty and error views replace.
        initVaryView();
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(contentView)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry reloads the month that was last requested, not the current month.
                        loadData(queryDate);
                    }
                })
                .build();
        // Defaults to the current month. The same format is used by the picker, so the label text
        // can be parsed back into millis.
        queryDate = System.currentTimeMillis();
        dateText.setText(DateUtils2.formatMillis(queryDate, DateUtils2.FORMAT_YEAR_MONTH_CN_NOSEP));
        loadData(queryDate);
    }

    private void initVaryView() {
        contentView = findViewById(R.id.statistics_all_view);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiobtn_1:
                        switchTab(0);
                        break;
                    case R.id.radiobtn_2:
                        switchTab(1);
                        break;
                    case R.id.radiobtn_3:
                        switchTab(2);
                        break;
                    default:
                        break;
                }
            }
        });
        dateText = (TextView) findViewById(R.id.statistics_date_tv);
        dateIcon = (ImageView) findViewById(R.id.statistics_date_iv);
        radioLine = findViewById(R.id.radioBtn_line);
        int sWidth = DensityUtil.getScreenWidth(this);
        ViewGroup.LayoutParams params = radioLine.getLayoutParams();
        lineMargin = DensityUtil.dip2px(this, 20);
        // Each tab gets a third of the screen width, and the bar is that third minus a margin on
        // both sides, so it sits centred under its tab.
        lineWidth = sWidth / 3 - lineMargin * 2;
        params.width = lineWidth;
        radioLine.setLayoutParams(params);
        // Nothing has been laid out yet inside onCreate, so this is normally 0.
        lineX = radioLine.getLeft();

        surveyView = (LinearLayout) findViewById(R.id.survey_view);
        houseView = (LinearLayout) findViewById(R.id.house_view);
        channelView = (LinearLayout) findViewById(R.id.channel_view);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // All three sections start hidden. initContainer later shows at most one of them, or the
        // empty view.
        houseView.setVisibility(View.GONE);
        channelView.setVisibility(View.GONE);
        surveyView.setVisibility(View.GONE);

        findViewById(R.id.statistics_refresh_btn).setOnClickListener(this);
        findViewById(R.id.statistics_date_ll).setOnClickListener(this);
        // switchTab calls initContainer, so the section views above must already be found.
        // statisticsResp is still null here, so only the empty view is shown.
        switchTab(0);
        initTotalViews();
        initHouseViews();
        initChannelViews();

        // A placeholder response is bound so the screen passes through bindData and initContainer
        // before any request finishes.
        statisticsResp = new StatisticsResp();
        statisticsResp.setNow(System.currentTimeMillis());
        bindData();
    }

    /**
     * Shows the empty view first, then swaps in the current tab's section only if that tab has
     * data. The totals tab needs a non-null basic block; the other two tabs need a non-empty list.
     */
    private void initContainer() {
        emptyView.setVisibility(View.VISIBLE);
        houseView.setVisibility(View.GONE);
        channelView.setVisibility(View.GONE);
        surveyView.setVisibility(View.GONE);
        if(statisticsResp==null) return;
        if(tabIndex==0&&statisticsResp.getBasic()!=null){
            surveyView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else if(tabIndex==1&&statisticsResp.getRoomList()!=null&&statisticsResp.getRoomList().size()>0){
            houseView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else if(tabIndex==2&&statisticsResp.getChannelList()!=null&&statisticsResp.getChannelList().size()>0){
            channelView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

    }

    private void initHouseViews() {
        houseIncomeText = (TextView) findViewById(R.id.statistics_house_income);
        houseNightText = (TextView) findViewById(R.id.statistics_house_night);
        houseOccupancyText = (TextView) findViewById(R.id.statistics_house_rate_occupancy);
        housePriceText = (TextView) findViewById(R.id.statistics_house_average_price);

        housePager = (ViewPager) findViewById(R.id.statistics_viewpager);
        // The negative margin makes neighbouring pages overlap the current one, so the scaled-down
        // side houses peek in at the edges.
        housePager.setPageMargin(-DensityUtil.dip2px(this, 20));
        pagerContainer = (RelativeLayout) findViewById(R.id.statistics_vp_father);
        housePagerAdapter = new StatisticsViewPagerAdapter(this);
        housePager.setAdapter(housePagerAdapter);
        housePager.addOnPageChangeListener(housePagerAdapter);
        // Keeps up to five pages on each side attached. The prebuilt, pre-scaled views then stay
        // in place while swiping.
        housePager.setOffscreenPageLimit(5);
        // Touches on the surrounding container, including the strips where side pages show, are
        // forwarded so the pager can be swiped from there too.
        pagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return housePager.dispatchTouchEvent(event);
            }
        });
        // A second listener, separate from the adapter's scaling one, keeps the info row under the
        // pager in step with the selected house.
        housePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateHouseInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initTotalViews() {
        totalIncomeText = (TextView) findViewById(R.id.statistics_total_incom_tv);
        totalOrderText = (TextView) findViewById(R.id.statistics_total_order_tv);
        totalNightText = (TextView) findViewById(R.id.statistics_total_night_tv);
        totalOccupancyText = (TextView) findViewById(R.id.statistics_rate_occupancy_tv);
    }

    private void initChannelViews() {
        channelListLayout = (LinearLayout) findViewById(R.id.statistics_cannel_list);
        pieView = (AnimationPercentPieView) findViewById(R.id.pieView2);
        gridView = (SGridView) findViewById(R.id.mine_gv);
        channelAdapter = new StatisticsGridViewAdapter(this);
        gridView.setAdapter(channelAdapter);
        gridView.setFocusable(false);

    }


    /**
     * The bounds check makes an out-of-range position a no-op. Amounts arrive in cents and are
     * shown in yuan.
     */
    private void updateHouseInfo(int position) {
        if (statisticsResp != null && statisticsResp.getRoomList() != null && statisticsResp.getRoomList().size() > position) {
            StatisticsHouse house = statisticsResp.getRoomList().get(position);
            houseIncomeText.setText(MoneyUtils.formatPrice(MoneyUtils.centsToYuan(house.getRoomChargeTotal())));
            houseNightText.setText("" + house.getActualRoomNights());
            // The percent sign is stripped, so "85%" is shown as "85".
            houseOccupancyText.setText(house.getOccupancyRate().replace("%", ""));
            housePriceText.setText(MoneyUtils.formatPrice(MoneyUtils.centsToYuan(house.getAveragePrice())));
        }
    }

    private void bindData() {
        // The month array is used as the picker's range: its last entry is the upper bound here,
        // and its first entry is the lower bound in showDatePicker.
        if (statisticsResp.getMonth() != null && statisticsResp.getMonth().length > 0) {
            maxDate = statisticsResp.getMonth()[statisticsResp.getMonth().length - 1];
        }

        StatisticsSurvey survey = statisticsResp.getBasic();
        if (survey != null) {
            totalIncomeText.setText(MoneyUtils.formatPrice(MoneyUtils.centsToYuan(survey.getRoomChargeTotal())));
            totalOrderText.setText(survey.getOrderTotal() + "");
            totalNightText.setText(survey.getRoomNightTotal() + "");
            totalOccupancyText.setText(survey.getOccupancyRate());
        }
//绑定房源数据
        if (statisticsResp.getRoomList() != null && statisticsResp.getRoomList().size() > 0) {
            // A new adapter is built for each response. The old adapter is first removed as a page
            // listener, so only the current adapter's scaling callback stays registered.
            housePager.removeOnPageChangeListener(housePagerAdapter);
            housePagerAdapter = new StatisticsViewPagerAdapter(this);
            housePagerAdapter.setHouses(statisticsResp.getRoomList());
            housePager.addOnPageChangeListener(housePagerAdapter);
            housePager.setAdapter(housePagerAdapter);
            // setHouses leaves page 1 at full size when there are two or more houses, so that page
            // is selected. The info row is filled directly here rather than left to the page
            // listener.
            if (statisticsResp.getRoomList().size() >= 2) {
                housePager.setCurrentItem(1);
                updateHouseInfo(1);
            } else {
                updateHouseInfo(housePager.getCurrentItem());
            }
        }
//绑定渠道数据
        ArrayList<StatisticsChannel> list = statisticsResp.getChannelList();
        if (list != null && list.size() > 0) {
            // Parallel arrays indexed by channel, in the order the response lists them.
            int[] data = new int[list.size()];
            String[] desc = new String[list.size()];
            String[] mask = new String[list.size()];
            int[] color = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                data[i] = list.get(i).getIncomeRatio();
                desc[i] = list.get(i).getChannelName();
                mask[i] = "";
                if (!TextUtils.isEmpty(list.get(i).getColor())) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse. A missing colour falls back to white in the pie, while the legend
                    // grid uses red.
                    color[i] = Color.parseColor(list.get(i).getColor());
                } else {
                    color[i] = Color.parseColor("#ffffff");
                }
            }
            // The pie gets the raw income ratios, empty mask labels and the colours, matched by
            // index.
            pieView.setData(data, mask, color);
            channelAdapter.setData(statisticsResp.getChannelList());
            channelAdapter.notifyDataSetChanged();
            fillChannelList();
        }

        // Runs last, so section visibility reflects the data that was just bound.
        initContainer();
    }

    //展示时间选择器
    private void showDatePicker(final long curTime, long maxTime) {
        // With no months in the response there is no valid range, so the picker is not opened.
        if (statisticsResp == null || statisticsResp.getMonth() == null || statisticsResp.getMonth().length == 0) {
            return;
        }
        DateUtils2.parseToMillis(getString(R.string.statistics_start_date), DateUtils2.FORMAT_YEAR_MONTH_CN_NOSEP);
        // The lower bound is the first month in the response.
        long minTime = statisticsResp.getMonth()[0];
        dateIcon.setImageResource(R.mipmap.arrow_up);
        TimePickerDialog.show(StatisticsActivity.this, curTime, minTime, maxTime, getString(R.string.statistics_check_date), new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dateIcon.setImageResource(R.mipmap.arrow_down);
            }
        }, new TimePickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(String time) {
                dateText.setText(time);
                // The label keeps the picker's string, and loadData gets the same string parsed
                // with the format used in onCreate.
                long millis = DateUtils2.parseToMillis(time, DateUtils2.FORMAT_YEAR_MONTH_CN_NOSEP);
                loadData(millis);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statistics_date_ll:
                // Opens the picker at the month being shown, capped at the latest month from the
                // response.
                showDatePicker(queryDate, maxDate);
                break;
            case R.id.statistics_refresh_btn:
                loadData(queryDate);
                break;
        }
    }

    /**
     * Rebuilds the channel table from scratch on each bind, with one inflated row per channel
     * showing name, order count and income in yuan.
     */
    private void fillChannelList() {
        int color = getResources().getColor(R.color.color_5E646B);
        ArrayList<StatisticsChannel> statisticsChannels = statisticsResp.getChannelList();
        if (statisticsChannels != null && channelListLayout != null) {
            channelListLayout.removeAllViews();
            for (int i = 0; i < statisticsChannels.size(); i++) {
                View item = View.inflate(this, R.layout.statistics_channel_item, null);
                item.setId(i);
                TextView tv1 = (TextView) item.findViewById(R.id.statistics_item_tv1);
                TextView tv2 = (TextView) item.findViewById(R.id.statistics_item_tv2);
                TextView tv3 = (TextView) item.findViewById(R.id.statistics_item_tv3);
                View line = item.findViewById(R.id.statistics_item_line);
                tv1.setTextColor(color);
                tv2.setTextColor(color);
                tv3.setTextColor(color);
                tv1.setText(statisticsChannels.get(i).getChannelName());
                tv2.setText(statisticsChannels.get(i).getOrderTotal() + "");
                tv3.setText(MoneyUtils.formatPrice(MoneyUtils.centsToYuan(statisticsChannels.get(i).getRoomChargeTotal())));
                // A divider is drawn under every row except the last. With three channels, rows 0
                // and 1 get a divider and row 2 does not.
                if (i < statisticsChannels.size() - 1) {
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.GONE);
                }
                channelListLayout.addView(item);
            }
        }
    }

    /**
     * Slides the indicator bar from lineX to the chosen tab and refreshes section visibility. No
     * data is reloaded.
     */
    private void switchTab(int positon) {
        tabIndex = positon;
        // The step between tabs is lineWidth plus both margins, which is a third of the screen.
        // With a 1080 px screen and a 60 px margin, lineWidth is 240, so tab 2 gives toX = 60 +
        // 360 * 2 = 780.
        float toX = lineMargin + (lineWidth + lineMargin * 2) * positon;
        TranslateAnimation animation = new TranslateAnimation(lineX, toX, 0, 0);
        lineX = toX;
        animation.setDuration(300);
        // Fill-after leaves the bar at its end position, because the animation only translates the
        // drawing and does not move the view.
        animation.setFillAfter(true);
        radioLine.setAnimation(animation);
        radioLine.startAnimation(animation);
        initContainer();

    }

    /**
     * Records the date as queryDate before the request, so refresh and retry repeat this month
     * even if the request fails.
     */
    private void loadData(final long date) {
        queryDate = date;
        StatisticsReq req = new StatisticsReq();
        req.setDate(date);
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                // On the first load the whole content area shows a loading state. Later loads show
                // a loading dialog over the existing data.
                if (firstLoad) {
                    varyView.showLoading();
                } else {
                    showLoading("");
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (firstLoad) {
                    varyView.showContent();
                    // Only a success clears firstLoad, so after an empty or failed first load,
                    // later attempts still use the full-screen states.
                    firstLoad = false;
                } else {
                    dismissLoading();
                }
                // The callback result is cast to StatisticsResp and replaces the previous data
                // before every view is rebound.
                StatisticsActivity.this.statisticsResp = (StatisticsResp) result;
                bindData();
            }

            @Override
            public void onEmpty() {
                if (firstLoad) {
                    varyView.showEmpty();
                } else {
                    dismissLoading();
                }
            }

            @Override
            public void onError(ApiException e) {
                if (firstLoad) {
                    varyView.showError();
                } else {
                    dismissLoading();
                }
                // The error message is shown in every case, in addition to any full-screen error
                // view.
                ToastUtils.showToast(StatisticsActivity.this, e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }


}
