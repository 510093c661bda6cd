/*
 * Displays a paged, pull-to-refresh list of orders from an OrderListToTimeLoader whose request
 * uses time type 1, drawn by an OrderListForTimeAdapter. onCreateView readies the views, and the
 * next visible hint calls initPresenter to create the loader and give it to the base class. That
 * one loader then serves pulls, load-more, retry taps and OrderRefreshEvent posts from the
 * EventBus. The load callbacks stop the refresh layout's animations, then show the empty view or
 * push the list into the adapter. Tapping an order opens OrderDetailActivity.
 */
package com.galbevan.operator.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.order.event.OrderRefreshEvent;
import com.galbevan.operator.order.activity.OrderDetailActivity;
import com.galbevan.operator.order.adapter.OrderListForTimeAdapter;
import com.galbevan.operator.order.presenter.OrderListToTimeLoader;
import com.galbevan.operator.order.bean.request.ReqOrderListToTime;
import com.galbevan.operator.order.bean.response.OrderListItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class OrderToTodayLeaveFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Null before the first visible load. Requests from gestures, retry and events are skipped
     * while it stays null.
     */
    private OrderListToTimeLoader loader;
    /**
     * Lazily built on the first non-empty result and held as a field, so a new ListView can
     * receive it again.
     */
    private OrderListForTimeAdapter adapter;
    private ArrayList<OrderListItem> orderList;
    private boolean isLoadingMore = false;
    /**
     * Set in onCreateView; it keeps setUserVisibleHint from creating a loader before the views
     * exist.
     */
    private boolean isPrepared;
    private int selectedIndex = -1;

    /**
     * The first call wraps orderList in a new adapter on listView; later calls hand the list to
     * adapter.refresh. Nothing happens while the fragment has no activity, and listView must
     * already be set.
     */
    private void initVaryView() {
        if (getActivity() != null) {
            if (adapter == null) {
                adapter = new OrderListForTimeAdapter(getActivity(), orderList);
                listView.setAdapter(adapter);
            } else
                adapter.refresh(orderList);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so refresh events reach the fragment from
        // creation to destruction, including while its view is torn down.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_to_be_paid, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.listview);
        // Reattaching the kept adapter shows the last loaded rows on a rebuilt view.
        if (adapter != null)
            listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Marked after the listeners, so a load started from setUserVisibleHint lands in a wired
        // list.
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retry tap shows the loading view and refreshes only when loader is set.
        // Otherwise, the loading view remains until a later load.
        varyView = new StatusView.StatusViewBuilder().setContainer(refreshLayout).setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.order_list_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (varyView != null)
                            varyView.showLoading();
                        if (loader != null) {
                            loader.refresh();
                        }
                    }
                })
                .build();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's item is fetched from the ListView's adapter; a null item opens nothing.
        OrderListItem orderInfo = (OrderListItem) parent.getAdapter().getItem(position);
        if (orderInfo != null) {
            long orderId = orderInfo.getOrderId();
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            // The detail screen gets the id as a long extra keyed orderId.
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }

    // pull-to-refresh callback
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isLoadingMore = false;
        // With a loader, it refreshes and clears any no-more-data mark on the footer. Without one,
        // it only ends the pull so the header does not stay spinning.
        if (loader != null) {
            loader.refresh();
            refreshlayout.resetNoMoreData();
        } else {
            refreshlayout.finishRefresh();
        }
    }


    // load-more callback
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // No loader, or hasMore() false, puts the footer into its no-more-data state, which the
        // next onRefresh clears.
        if (loader != null && loader.hasMore()) {
            isLoadingMore = true;
            loader.loadMore();
        } else {
            refreshlayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected ViewGroup getVaryContainer() {
        return refreshLayout;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // A loader is made only while visibleToUser is true. Each call creates a new request with
        // time type 1 and replaces the old loader.
        if (visibleToUser) {
            ReqOrderListToTime request = new ReqOrderListToTime();
            request.setTimeType(1);
            loader = new OrderListToTimeLoader(request);
            setPresenter(loader);
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        // Both animations are ended because the result may follow either gesture. The null check
        // guards an unset layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Only a time-based loader carries the list; other request types only end the animations.
        if (request != null && request instanceof OrderListToTimeLoader) {
            // loader tracks the loader that delivered this result, which later refresh and
            // loadMore calls use.
            loader = (OrderListToTimeLoader) request;
            orderList = loader.getList();
            // An empty list shows the empty view, while a null list goes on to initVaryView.
            if (orderList != null && orderList.size() == 0)
                varyView.showEmpty();
            else
                initVaryView();
        }
    }

    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        super.onLoadError(request, e);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Shows the exception's localized message as a toast and leaves the adapter's rows
        // unchanged.
        ToastUtils.showToast(getActivity(), e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        // After super, only the refresh layout's animations are stopped.
        super.onLoadEmpty(request);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Once loader exists, or if onCreateView has not yet run, a visible hint does nothing
        // here.
        if (getUserVisibleHint() && isPrepared && loader == null) {
            initPresenter();
        }
        LogUtils.debug("yan", "OrderToConfirmFragment  setUserVisibleHint    " + isVisibleToUser + "     isPrepared=" + isPrepared);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderRefreshEvent event) {
        // An event with no loader yet is simply dropped. With ThreadMode.MAIN the refresh is
        // started on the main thread.
        if (event != null && loader != null) {
            loader.refresh();
        }
    }
}
