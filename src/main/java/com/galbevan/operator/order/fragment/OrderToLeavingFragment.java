/*
 * Lists orders for one tab, loading them through an OrderListLoader whose request has state 102,
 * with pull-to-refresh and paging. The first visible hint after onCreateView calls initPresenter,
 * which builds the loader and registers it with the base class. After that, pulls, load-more and
 * retry taps all go through the same loader. Results come back to onLoadSuccess, onLoadError and
 * onLoadEmpty, which stop the layout's animations and then either show the empty status view or
 * update the adapter. A row tap opens OrderDetailActivity with the order id.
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

public class OrderToLeavingFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {

    /**
     * Both the pull/load-more host and the StatusView container; it is set in onCreateView and
     * returned by getVaryContainer.
     */
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Stays null until the tab is first visible with its views ready. Every data request checks it
     * first.
     */
    private OrderListLoader loader;

    /**
     * Built lazily on the first non-empty result and kept as a field, so onCreateView can put it
     * on a freshly inflated ListView.
     */
    private OrderListAdapter adapter;
    private ArrayList<OrderListItem> orderList;
    private boolean isLoadingMore = false;
    /**
     * Becomes true in onCreateView; setUserVisibleHint will not create a loader before then.
     */
    private boolean isPrepared;

    /**
     * The first call creates the adapter around orderList and sets it on listView; each later call
     * hands the new list to adapter.refresh. It skips everything while getActivity() is null, and
     * it needs listView to exist.
     */
    private void initVaryView() {
        if (getActivity() != null) {
            if (adapter == null) {
                adapter = new OrderListAdapter(getActivity(), orderList);
                listView.setAdapter(adapter);
            } else
                adapter.refresh(orderList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_to_leaving, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        // Reattaching the kept adapter lets a rebuilt view show the last loaded rows right away.
        if (adapter != null)
            listView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Flagged last, after the click and refresh listeners are in place.
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retry tap switches to the loading view first. A request is sent only if loader
        // already exists.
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
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked row's item comes from the ListView's own adapter. A null item does nothing.
        OrderListItem orderInfo = (OrderListItem) parent.getAdapter().getItem(position);
        if (orderInfo != null) {
            long orderId = orderInfo.getOrderId();
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            // The order id travels to OrderDetailActivity as a long extra named orderId.
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }

    // pull-to-refresh callback
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isLoadingMore = false;
        // Without a presenter, no request and no u() happen; the pull only ends.
        if (loader != null) {
            loader.refresh();
            // Clears any no-more-data state left by onLoadMore, so the footer can page again after
            // this refresh.
            refreshlayout.resetNoMoreData();
        } else {
            refreshlayout.finishRefresh();
        }
    }


    // load-more callback
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The footer is marked as having no more data when there is no loader or hasMore() is
        // false. onRefresh is what clears that mark.
        if (loader != null && loader.hasMore()) {
            isLoadingMore = true;
            loader.loadMore();
        } else {
            refreshlayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected ViewGroup getVaryContainer() {
        // Returns the same layout that onViewCreated wraps with the StatusView; it is null until
        // onCreateView.
        return refreshLayout;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // A loader is built only while visibleToUser is true. Each call creates a new one with
        // state 102 and replaces the old field value.
        if (visibleToUser) {
            LogUtils.debug("yan", "OrderToLeavingFragment  createModel");
            OrderListReq request = new OrderListReq();
            request.setState(102);
            loader = new OrderListLoader(request);
            setPresenter(loader);
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        // Ends both animations, since either a pull or a load-more may have started this request.
        // The null check guards an unset layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Requests of any other type only stop the animations and leave the list alone.
        if (request != null && request instanceof OrderListLoader) {
            // loader is replaced by the loader that delivered the result.
            loader = (OrderListLoader) request;
            orderList = ((OrderListLoader) request).getList();
            // An empty list switches to the empty view. A null list is not counted as empty and
            // goes to initVaryView.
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
        // Reports the failure as a toast using the exception's localized message; the adapter
        // keeps its rows.
        ToastUtils.showToast(getActivity(), e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        // Other than super, only the refresh and load-more animations are stopped here.
        super.onLoadEmpty(request);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading starts once: the first time the tab is visible after its views are created.
        // After loader is set, later hints skip this.
        if (getUserVisibleHint() && isPrepared && loader == null) {
            initPresenter();
        }
        LogUtils.debug("yan", "OrderToLeavingFragment  setUserVisibleHint    " + isVisibleToUser + "     isPrepared=" + isPrepared);
    }

}
