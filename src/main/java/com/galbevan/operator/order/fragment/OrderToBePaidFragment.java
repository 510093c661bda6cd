/*
 * Shows the orders requested with state code 100 in a pull-to-refresh ListView and opens
 * OrderDetailActivity for a tapped row. Loading is lazy: onCreateView marks the view as prepared,
 * and setUserVisibleHint creates the OrderListLoader presenter only once the page is visible,
 * prepared and still has no model. Results come back through onLoadSuccess, onLoadError and
 * onLoadEmpty, which stop the refresh and load-more indicators and then show the empty state or
 * push the list into the adapter.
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
 * 待支付订单
 */

public class OrderToBePaidFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private ArrayList<OrderListItem> items;
    private OrderListAdapter adapter;

    private OrderListLoader model;
    private boolean loadingMore;
    /**
     * Set in onCreateView; tells setUserVisibleHint that the list and refresh layout exist and can
     * receive data.
     */
    private boolean prepared;


    public OrderToBePaidFragment() {
        loadingMore = false;
    }

    /**
     * Creates the adapter on the first successful load and only refreshes its data afterwards; the
     * reattach covers a ListView rebuilt by a later onCreateView that does not hold the kept
     * adapter yet. Does nothing while the fragment has no activity.
     */
    private void initVaryView() {
        if (getActivity() != null) {
            if (adapter == null) {
                adapter = new OrderListAdapter(getActivity(), items);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(items);
                if (listView.getAdapter() != adapter) {
                    listView.setAdapter(adapter);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_to_be_paid, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        prepared = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // varyView and inflater come from BaseFragment, and the status views are placed over
        // refreshLayout. Retry shows the loading view and reloads through the existing model;
        // before a model exists it only shows loading.
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(refreshLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.order_list_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (varyView != null)
                            varyView.showLoading();
                        if (model != null)
                            model.refresh();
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
        LogUtils.debug("MFQ", "OrderToBePaidFragment  onItemClick");
        // The row is read through the AdapterView's own adapter so the position matches what the
        // list displays; its order id travels as the orderId extra.
        OrderListItem item = (OrderListItem) parent.getAdapter().getItem(position);
        if (item != null) {
            long orderId = item.getOrderId();
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtils.error("MFQ", "OrderToBePaidFragment onRefresh");
        loadingMore = false;
        // Without a model there is nothing to reload, so the spinner stops at once; with one,
        // resetNoMoreData re-enables load-more that an earlier finishLoadMoreWithNoMoreData
        // switched off.
        if (model != null) {
            model.refresh();
            refreshLayout.resetNoMoreData();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        LogUtils.error("MFQ", "OrderToBePaidFragment onLoadmore");
        // When there is no model or the loader reports no further pages, the footer goes to its
        // no-more-data state until the next refresh.
        if (model != null && model.hasMore()) {
            loadingMore = true;
            model.loadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected ViewGroup getVaryContainer() {
        return refreshLayout;
    }


    @Override
    protected void initPresenter() {
        super.initPresenter();
        // visibleToUser comes from BaseFragment; when it is false no model is made, and
        // setUserVisibleHint tries again on a later call.
        if (visibleToUser) {
            LogUtils.debug("yan", "OrderToBePaidFragment  createModel");
            OrderListReq request = new OrderListReq();
            // Only this state code separates the request from OrderToConfirmFragment's, which
            // sends 105.
            request.setState(100);
            model = new OrderListLoader(request);
            setPresenter(model);
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        // Both indicators are finished because one callback ends either a refresh or a load-more.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (request != null && request instanceof OrderListLoader) {
            this.model = (OrderListLoader) request;
            this.items = ((OrderListLoader) request).getList();
            // Only a non-null list of size 0 shows the empty view; a null list goes on to
            // initVaryView like a filled one.
            if (items != null && items.size() == 0) {
                varyView.showEmpty();
            } else {
                initVaryView();
            }
        }
    }


    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        super.onLoadError(request, e);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        ToastUtils.showToast(getActivity(), e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        super.onLoadEmpty(request);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while prepared is false, or after a model
        // exists; both are skipped, so a presenter is built only while model is null and the view
        // is ready.
        if (getUserVisibleHint() && prepared && model == null) {
            initPresenter();
        }
        LogUtils.debug("yan", "OrderToBePaidFragment  setUserVisibleHint    " + isVisibleToUser + "     isPrepared=" + prepared);
    }
}
