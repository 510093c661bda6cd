/*
 * Shows one paged, pull-to-refresh list of orders loaded by an OrderListLoader whose request
 * carries state 104, and opens the detail screen for a tapped order. onCreateView finds the views
 * and sets isPrepared, and setUserVisibleHint creates the loader the first time the page is
 * visible and prepared. Refresh, load-more and retry share that one loader. Every result comes
 * back through onLoadSuccess, onLoadError or onLoadEmpty, each of which first stops the refresh
 * and load-more indicators.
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
import com.galbevan.operator.order.activity.OrderDetailActivity;
import com.galbevan.operator.order.adapter.OrderListAdapter;
import com.galbevan.operator.order.presenter.OrderListLoader;
import com.galbevan.operator.order.bean.request.OrderListReq;
import com.galbevan.operator.order.bean.response.OrderListItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseFragment;

import java.util.ArrayList;

/**
 * Registers itself in onCreateView as the item-click listener of the list and as the
 * refresh/load-more listener of the refresh layout.
 */
public class OrderInvalidFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    private OrderListAdapter adapter;
    /**
     * Null until initPresenter runs with visibleToUser set; each use below checks for null, and
     * onLoadSuccess swaps in the loader that delivered the result.
     */
    private OrderListLoader orderModel;
    /**
     * Last list taken from the loader's getList; the adapter is created with it or refreshed with
     * it.
     */
    private ArrayList<OrderListItem> orderItems;
    /**
     * Becomes true once the views exist, which keeps an early setUserVisibleHint call from
     * creating the loader before there is a list to fill.
     */
    private boolean isPrepared;
    private boolean isLoadingMore = false;

    /**
     * The first successful load creates the adapter and attaches it; later loads pass the new list
     * to refresh. Without an activity it returns at once, since the adapter is built with the
     * activity as context.
     */
    private void initVaryView() {
        if (getActivity() == null) {
            return;
        }
        if (adapter == null) {
            adapter = new OrderListAdapter(getActivity(), orderItems);
            listView.setAdapter(adapter);
        } else {
            adapter.refresh(orderItems);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_invalid, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.listview);
        // A view rebuilt while the fragment lives on has a new ListView, so an existing adapter is
        // attached again here.
        if (adapter != null)
            listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Marks the views as ready for setUserVisibleHint.
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wraps refreshLayout so the loading, empty and error layouts replace the list area;
        // refreshLayout has to be found in onCreateView before this runs.
        varyView = new StatusView.StatusViewBuilder().setContainer(refreshLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.order_list_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新加载
                        if (varyView != null) {
                            // The loading layout is shown first, and a new request goes out only
                            // if a loader already exists.
                            varyView.showLoading();
                        }
                        if (orderModel != null) {
                            orderModel.refresh();
                        }
                    }
                }).build();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 列表item点击
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Going through adapterView's adapter keeps the position consistent with any wrapping
        // adapter the ListView adds for header rows.
        OrderListItem item = (OrderListItem) adapterView.getAdapter().getItem(i);
        if (item == null) {
            return;
        }
        //进入详情界面
        long orderId = item.getOrderId();
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        // The detail screen must read this back as a long extra under the key orderId.
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isLoadingMore = false;
        if (orderModel != null) {
            orderModel.refresh();
            // Resets the no-more-data flag so that load-more is allowed again after refreshing.
            refreshlayout.resetNoMoreData();
        } else {
            // No loader means no callback will come, so the spinner is closed right away.
            refreshlayout.finishRefresh();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // No loader, or no further pages: the footer ends in its no-more-data state and no request
        // is made.
        if (orderModel == null || !orderModel.hasMore()) {
            refreshlayout.finishLoadMoreWithNoMoreData();
            return;
        }

        isLoadingMore = true;
        orderModel.loadMore();
    }

    @Override
    protected ViewGroup getVaryContainer() {
        return refreshLayout;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        if (visibleToUser) {
            LogUtils.debug("mira", "OrderInvalidFragment  createModel");
            //请求数据
            OrderListReq orderListReq = new OrderListReq();
            // 104 is the state value this page requests; OrderCheckInFragment uses 103 with the
            // same loader class.
            orderListReq.setState(104);
            orderModel = new OrderListLoader(orderListReq);
            setPresenter(orderModel);
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        // Refresh and load-more both end here, so both indicators are stopped.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Results from anything other than an OrderListLoader are ignored after the indicators
        // stop.
        if (request == null || !(request instanceof OrderListLoader)) {
            return;
        }
        orderModel = (OrderListLoader) request;
        orderItems = ((OrderListLoader) request).getList();
        // The empty layout appears only for a non-null list of size 0; a null list falls through
        // to initVaryView.
        if (orderItems != null && orderItems.size() == 0) {
            //空页面
            varyView.showEmpty();
        } else {
            //展示布局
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
        // Shows the exception's localized message as a toast.
        ToastUtils.showToast(getActivity(), e.getLocalizedMessage());

    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        super.onLoadEmpty(request);
        // Stops the indicators and does nothing more in this override.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Creates the loader only once, and only when visible, prepared and not yet created, so
        // later visibility changes leave the existing loader in place.
        if (getUserVisibleHint() && isPrepared && orderModel == null) {
            initPresenter();
        }
        LogUtils.debug("mira", "OrderInvalidFragment  setUserVisibleHint    " + isVisibleToUser + "     isPrepared=" + isPrepared);
    }
}
