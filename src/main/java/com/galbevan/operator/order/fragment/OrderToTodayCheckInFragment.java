/*
 * Shows a paged, pull-to-refresh order list from an OrderListToTimeLoader whose request sets time
 * type 0, drawn by an OrderListForTimeAdapter. Loading begins when setUserVisibleHint sees the tab
 * visible after onCreateView and calls initPresenter, which creates the loader and passes it to
 * the base class. Pulls, load-more, retry taps and OrderRefreshEvent posts on the EventBus all
 * reuse that loader. Load callbacks stop the layout's animations and show either the empty view or
 * the updated adapter. A tapped row opens OrderDetailActivity with its order id.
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

public class OrderToTodayCheckInFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Null until the first visible load. Each caller, including the event handler, skips
     * requesting while it is null.
     */
    private OrderListToTimeLoader loader;
    /**
     * Created on the first non-empty result. Because it is a field, it survives a rebuilt view and
     * is reattached there.
     */
    private OrderListForTimeAdapter adapter;
    private ArrayList<OrderListItem> orderList;
    private boolean isLoadingMore = false;
    /**
     * True from onCreateView on; it keeps setUserVisibleHint from starting a load before the list
     * exists.
     */
    private boolean isPrepared;
    private int selectedIndex = -1;

    /**
     * Creates the adapter and attaches it to listView on first use, then only passes each new list
     * to adapter.refresh. It does nothing while getActivity() is null, and it depends on listView
     * being set.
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
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment for
        // its whole life, even while its view is gone. The two calls must stay paired.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_to_be_paid, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.listview);
        // A rebuilt view takes back the existing adapter, so the last rows show before any new
        // load.
        if (adapter != null)
            listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Set after the listeners, so a load begun by setUserVisibleHint finds the list wired.
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retry tap always shows the loading view, but only asks for data once loader
        // exists.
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
        // Reads the item from the ListView's adapter for the tapped position. A null item is
        // ignored.
        OrderListItem orderInfo = (OrderListItem) parent.getAdapter().getItem(position);
        if (orderInfo != null) {
            long orderId = orderInfo.getOrderId();
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            // The order id is sent as a long extra under the key orderId.
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }

    // pull-to-refresh callback
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isLoadingMore = false;
        // If no presenter exists yet, the pull only ends, without calling u().
        if (loader != null) {
            loader.refresh();
            // Re-enables load-more if an earlier onLoadMore marked the footer as having no more
            // data.
            refreshlayout.resetNoMoreData();
        } else {
            refreshlayout.finishRefresh();
        }
    }


    // load-more callback
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // With no loader, or with hasMore() false, the footer goes into its no-more-data state
        // until the next onRefresh.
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
        // Only a visible tab builds a loader. Each call makes a new request with time type 0 and
        // replaces the field.
        if (visibleToUser) {
            ReqOrderListToTime request = new ReqOrderListToTime();
            request.setTimeType(0);
            loader = new OrderListToTimeLoader(request);
            setPresenter(loader);
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        // Either gesture may be waiting, so both are finished. The null check covers the layout
        // not being set yet.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Results from other request types only end the animations.
        if (request != null && request instanceof OrderListToTimeLoader) {
            loader = (OrderListToTimeLoader) request;
            // The list is read through the loader just stored, which is the one that produced this
            // result.
            orderList = loader.getList();
            // Size 0 shows the empty view. A null list falls to initVaryView instead.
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
        // The error appears as a toast of the exception's localized message; the current rows stay
        // in the adapter.
        ToastUtils.showToast(getActivity(), e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        // Apart from super, this only ends the animations.
        super.onLoadEmpty(request);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onCreateView, or after loader is set, starts nothing.
        if (getUserVisibleHint() && isPrepared && loader == null) {
            initPresenter();
        }
        LogUtils.debug("yan", "OrderToConfirmFragment  setUserVisibleHint    " + isVisibleToUser + "     isPrepared=" + isPrepared);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderRefreshEvent event) {
        // An event that arrives before the first visible load is dropped, not queued, since there
        // is no loader to refresh. With ThreadMode.MAIN it runs on the main thread.
        if (event != null && loader != null) {
            loader.refresh();
        }
    }
}
