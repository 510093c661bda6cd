/*
 * Lists the operator's cleaning service orders with pull-to-refresh, paged loading, a service-date
 * filter, and a button that opens booking. One CleanServiceOrderListTask is both the presenter and
 * the listTask field. Gestures, onResume, the retry view and the date picker all call into it.
 * onLoadSuccess hands the task's accumulated items to a single adapter that is created once and
 * then updated. Every load callback ends both the refresh and the load-more animations, because
 * one callback serves both gestures.
 */
package com.galbevan.operator.mine.cleanservice.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.cleanservice.adapter.CleanServiceOrderListAdapter;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderListItemInfo;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceOrderListReq;
import com.galbevan.operator.mine.cleanservice.task.CleanServiceOrderListTask;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.wheel.picker.TimePickerDialog;
import com.velvovan.common.view.wheel.view.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 保洁服务订单列表界面
 */

public class CleanServiceOrderListActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private RelativeLayout rootLayout;

    private SmartRefreshLayout refreshLayout;

    private ListView orderList;

    private LinearLayout bottomLayout;

    private Button bookButton;

    private CleanServiceOrderListAdapter adapter;

    private TextView serviceTimeText;

    /**
     * Selected date in milliseconds, where 0 means none has been picked. It decides whether the
     * picker opens on the shown date or on today.
     */
    private long serviceTime;

    private Date serviceDate;

    /**
     * The same object as the presenter. Retry and date selection call it directly.
     */
    private CleanServiceOrderListTask listTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_cleanservice_order_list, true);
        setTitle("");
        initVaryView();
    }


    private void initVaryView() {
        LayoutInflater.from(this).inflate(R.layout.custom_header_layout, null);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        serviceTimeText = (TextView) findViewById(R.id.tvSelectServiceTime);
        serviceTimeText.setOnClickListener(this);
        orderList = (ListView) findViewById(R.id.lvOrderList);
        bottomLayout = (LinearLayout) findViewById(R.id.llBottomLayout);
        bookButton = (Button) findViewById(R.id.btnBookCleanService);
        bookButton.setOnClickListener(this);
        // The status view wraps orderList. Retry shows loading and then refreshes the task. The
        // guard covers the case where initPresenter has not yet set listTask.
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(orderList)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.order_list_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (varyView != null) {
                            varyView.showLoading();
                        }
                        if (listTask != null) {
                            listTask.refresh();
                        }
                    }
                })
                .build();
    }

    @Override
    protected String getEmptyTip() {
        return getString(R.string.no_clean_service_order);
    }

    @Override
    protected int getVaryLayoutId() {
        return R.mipmap.comment_list_no_data;
    }

    @Override
    protected ViewGroup getVaryViewContainer() {
        return refreshLayout;
    }

    /**
     * The request starts without page or date. refresh and loadMore fill those fields before each
     * send.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        CleanServiceOrderListReq request = new CleanServiceOrderListReq();
        listTask = new CleanServiceOrderListTask(request);
        setPresenter(listTask);
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        // Both animations are ended because this callback cannot tell whether a pull or a
        // load-more started the request.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (request != null && request instanceof CleanServiceOrderListTask) {
            CleanServiceOrderListTask task = (CleanServiceOrderListTask) request;
            if (task != null) {
                // getItems returns the task's whole list of pages so far, so the adapter always
                // receives the full list and not only the newest page.
                ArrayList<CleanServiceOrderListItemInfo> items = task.getItems();
                if (items != null) {
                    showList(items);
                }
            }
        }
    }

    private void showList(ArrayList<CleanServiceOrderListItemInfo> items) {
        setTitle("");
        if (items != null) {
            // The adapter is created on the first result. Later results go through notifyData,
            // because the task may have replaced its list with a new one on refresh.
            if (adapter == null) {
                adapter = new CleanServiceOrderListAdapter(this, items);
                orderList.setAdapter(adapter);
            } else {
                adapter.notifyData(items);
            }
        }
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        super.onLoadEmpty(request);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // The title appears only when nothing is listed. A successful load sets it back to empty.
        setTitle(getString(R.string.clean_service_title));
    }

    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        super.onLoadError(request, e);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // The title stays empty while earlier data is still on screen. Otherwise the title shows,
        // the same as in onLoadEmpty.
        if (request != null && request.hasData()) {
            setTitle("");
        } else {
            setTitle(getString(R.string.clean_service_title));
        }
        ToastUtils.showToast(this, e.getLocalizedMessage());
    }

    @Override
    public void onClick(View v) {
        if (v == bookButton) {
            // 预约保洁
            startActivity(new Intent(this, CleanServiceRoomListActivity.class));
        } else if (v == serviceTimeText) {
            // 选择服务日期
            if (serviceTime > 0) {
                serviceDate = DateUtils2.parseDate(serviceTimeText.getText().toString(), DateUtils2.FORMAT_DATE);
            } else {
                serviceDate = new Date();
            }
            // The allowed range runs from 1 January 00:00:00 of the current year to 31 December
            // 23:59:59 of the next year. For year Y that is two full calendar years.
            int year = Calendar.getInstance().get(Calendar.YEAR);
            String startStr = year + "/1/1 00:00:00";
            String endStr = (year + 1) + "/12/31 23:59:59";
            long startTime = DateUtils2.parseToMillis(startStr, DateUtils2.FORMAT_DATE_TIME_SECONDS);
            long endTime = DateUtils2.parseToMillis(endStr, DateUtils2.FORMAT_DATE_TIME_SECONDS);
            TimePickerDialog.show(CleanServiceOrderListActivity.this,
                    TimePickerView.Type.YEAR_MONTH_DAY
                    , DateUtils2.FORMAT_DATE, "选择服务日期", serviceDate, startTime, endTime, new TimePickerDialog.TimeSelectListener() {
                @Override
                public void onTimeSelected(String time) {
                    // The chosen text is parsed to milliseconds and formatted back into the label.
                    // Only a positive value stores the filter in the task and reloads page one.
                    serviceTime = DateUtils2.parseToMillis(time, DateUtils2.FORMAT_DATE);
                    serviceTimeText.setText(DateUtils2.formatMillis(serviceTime, DateUtils2.FORMAT_DATE));
                    if (serviceTime > 0) {
                        listTask.setServiceTime(serviceTime);
                        listTask.refresh();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume while idle, so returning from booking shows new orders. The
        // animation-only call shows the header without firing onRefresh, which avoids a second
        // request.
        if (getPresenter() != null && !getPresenter().isLoading()) {
            getPresenter().refresh();
            if (refreshLayout != null) {
                refreshLayout.autoRefreshAnimationOnly();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if (getPresenter() != null) {
            getPresenter().refresh();
            // Clears the no-more-data flag, so load-more works again after a new first page.
            refreshlayout.setNoMoreData(false);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (getPresenter() != null) {
            // When pages remain the presenter loads the next one. Otherwise, or when there is no
            // presenter, the footer ends in its no-more-data state.
            if (getPresenter().hasMore()) {
                getPresenter().loadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

}
