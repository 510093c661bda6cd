/*
 * Shows one tab of orders in a paged pull-to-refresh list, fetched through an OrderListLoader
 * whose request carries state 101. onCreateView builds the views and sets isPrepared.
 * setUserVisibleHint then calls initPresenter the first time the tab is visible with views ready,
 * and initPresenter creates the loader and hands it to the base class. Results return through
 * onLoadSuccess, onLoadError and onLoadEmpty, which end any refresh or load-more animation and
 * then show the empty status view or fill the adapter. Tapping a row opens OrderDetailActivity for
 * that order's id.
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

public class OrderToDoLeaveFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {

    private ListView listView;
    /**
     * Null until initPresenter runs while the tab is visible. The gesture, retry and visibility
     * paths all test it before asking for data, and onLoadSuccess overwrites it with the loader
     * that reported.
     */
    private OrderListLoader loader;
    private SmartRefreshLayout refreshLayout;

    /**
     * Created on the first non-empty result and kept as a field, so it outlives the fragment's
     * view and can be reattached to a new ListView.
     */
    private OrderListAdapter adapter;
    /**
     * The list most recently returned by the loader, passed to the adapter unchanged.
     */
    private ArrayList<OrderListItem> orderList;
    private boolean isLoadingMore = false;
    /**
     * Set once onCreateView has found the views; setUserVisibleHint needs it before starting a
     * load.
     */
    private boolean isPrepared;

    /**
     * Binds orderList to the list. The first call builds the adapter and attaches it; later calls
     * pass the new list to adapter.refresh. It relies on listView from onCreateView, and it does
     * nothing while the fragment has no activity, so a result arriving then is not shown.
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
        View view = inflater.inflate(R.layout.fragment_order_to_do_leave, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.listview);
        // On a recreated view the surviving adapter is attached at once, so earlier rows appear
        // without waiting for a new load.
        if (adapter != null)
            listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // This is set only after the listeners are wired, so a load started from
        // setUserVisibleHint has a list ready to receive it.
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retry tap shows the loading view even when loader is still null. In that case no
        // request is made and the loading view stays up.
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
        LogUtils.debug("MFQ", "OrderToDoLeaveFragment  onItemClick");
        // The item is read from the adapter the ListView holds, not from orderList, so it matches
        // the tapped row. A null item opens nothing.
        OrderListItem orderInfo = (OrderListItem) parent.getAdapter().getItem(position);
        if (orderInfo != null) {
            long orderId = orderInfo.getOrderId();
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            // OrderDetailActivity gets the id as a long extra under the key orderId.
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }

    // pull-to-refresh callback
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        LogUtils.error("MFQ", "OrderToDoLeaveFragment onRefresh");
        // u() is only reached when a presenter exists. Before the first visible load, this
        // callback only ends the refresh.
        isLoadingMore = false;
        if (loader != null) {
            loader.refresh();
            // resetNoMoreData clears an earlier finishLoadMoreWithNoMoreData, so load-more works
            // again after a refresh.
            refreshlayout.resetNoMoreData();
        } else {
            refreshlayout.finishRefresh();
        }
    }


    // load-more callback
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        LogUtils.error("MFQ", "OrderToDoLeaveFragment onLoadmore");
        // With no loader, or when hasMore() returns false, the footer is set to its no-more-data
        // state. It stays there until onRefresh resets it.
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
        // This only builds a loader while the tab is visible. Each call replaces loader with a
        // fresh loader for state 101.
        if (visibleToUser) {
            LogUtils.debug("yan", "OrderToDoLeaveFragment  createModel");
            OrderListReq request = new OrderListReq();
            request.setState(101);
            loader = new OrderListLoader(request);
            setPresenter(loader);
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        // Both finish calls run because the result may answer either a pull or a load-more. The
        // null check covers a result arriving while the layout field is unset.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Only an OrderListLoader carries a list; any other request just ends the animations.
        if (request != null && request instanceof OrderListLoader) {
            loader = (OrderListLoader) request;
            orderList = ((OrderListLoader) request).getList();
            // Only a list of size 0 shows the empty view. A null list takes the else branch and is
            // passed to initVaryView.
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
        // The toast shows the exception's localized message. Nothing in this method changes the
        // list.
        ToastUtils.showToast(getActivity(), e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        // Beyond super, this only stops the refresh and load-more animations; the list and
        // varyView are untouched.
        super.onLoadEmpty(request);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint reads the value super just stored. A hint that arrives before
        // onCreateView starts nothing here, and once loader is set, later hints start nothing
        // either.
        if (getUserVisibleHint() && isPrepared && loader == null) {
            initPresenter();
        }
        LogUtils.debug("yan", "OrderToDoLeaveFragment  setUserVisibleHint    " + isVisibleToUser + "     isPrepared=" + isPrepared);
    }
}
