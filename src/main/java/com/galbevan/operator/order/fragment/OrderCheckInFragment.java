/*
 * Shows one paged, pull-to-refresh list of orders loaded by an OrderListLoader whose request
 * carries state 103, and opens the detail screen for a tapped order. onCreateView finds the views
 * and sets isPrepared, and setUserVisibleHint creates the loader the first time the page is both
 * visible and prepared. Refresh, load-more and retry all go through that single loader. Results
 * arrive in onLoadSuccess, onLoadError or onLoadEmpty, which stop the refresh and load-more
 * indicators before updating the list or showing a message.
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
 * Acts as its own item-click and refresh/load-more listener; onCreateView registers it on the list
 * and on the refresh layout.
 */
public class OrderCheckInFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    private OrderListAdapter adapter;
    /**
     * Stays null until initPresenter runs while visibleToUser is set; every method here that uses
     * it checks for null first, and onLoadSuccess replaces it with the loader that reported back.
     */
    private OrderListLoader orderModel;
    /**
     * Holds the list last returned by the loader's getList; the adapter is built on, or refreshed
     * with, this reference.
     */
    private ArrayList<OrderListItem> orderItems;
    /**
     * Set once onCreateView has found the views, so a setUserVisibleHint call that arrives before
     * the view exists does not create the loader.
     */
    private boolean isPrepared;
    private boolean isLoadingMore = false;

    /**
     * Builds the adapter on the first successful load and attaches it to the list; later loads
     * only pass the new list to refresh. Returns early when there is no activity, because the
     * adapter takes the activity as its context.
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
        View view = inflater.inflate(R.layout.fragment_order_check_in, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.listview);
        // Reattaches an adapter kept from an earlier view, since a rebuilt view has a fresh
        // ListView with no adapter.
        if (adapter != null)
            listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // From here on, setUserVisibleHint may create the loader.
        isPrepared = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status view wraps refreshLayout, so the loading, empty and error layouts take the
        // place of the list area. It is built here, after onCreateView, because it needs
        // refreshLayout already found.
        varyView = new StatusView.StatusViewBuilder().setContainer(refreshLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.order_list_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //重新加载
                        if (varyView != null) {
                            // Shows the loading layout before re-requesting; nothing is requested
                            // if no loader exists yet.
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
        // Reads the item through adapterView's own adapter, so the position lines up even when the
        // ListView wraps the adapter to add header rows.
        OrderListItem item = (OrderListItem) adapterView.getAdapter().getItem(i);
        if (item == null) {
            return;
        }
        //进入详情界面
        long orderId = item.getOrderId();
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        // Sent as a long extra under the key orderId, so the detail screen has to read it back as
        // a long under that key.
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
            // Clears any earlier no-more-data state so that load-more works again after a refresh.
            refreshlayout.resetNoMoreData();
        } else {
            // With no loader nothing will report back, so the refresh spinner is stopped here
            // directly.
            refreshlayout.finishRefresh();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // With no loader or no further pages, the footer is closed and marked as having no more
        // data instead of issuing a request.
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
            LogUtils.debug("mira", "OrderCheckInFragment  createModel");
            //请求数据
            OrderListReq orderListReq = new OrderListReq();
            // 103 is the state value this page sends; OrderInvalidFragment sends 104 through the
            // same loader class.
            orderListReq.setState(103);
            orderModel = new OrderListLoader(orderListReq);
            setPresenter(orderModel);
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        // Both indicators are stopped because this one callback serves both refresh and load-more.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        // Only an OrderListLoader result updates this list; any other request type returns after
        // the indicators are stopped.
        if (request == null || !(request instanceof OrderListLoader)) {
            return;
        }
        orderModel = (OrderListLoader) request;
        orderItems = ((OrderListLoader) request).getList();
        // Only a non-null empty list shows the empty layout; a null list goes to initVaryView, as
        // a filled one does.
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
        // The toast text is the exception's localized message.
        ToastUtils.showToast(getActivity(), e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        super.onLoadEmpty(request);
        // Only stops the indicators; this override shows nothing itself.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The loader is created at most once, and only when the page is visible, the view exists
        // and no loader is present, so swiping back to this tab does not rebuild it.
        if (getUserVisibleHint() && isPrepared && orderModel == null) {
            initPresenter();
        }
        LogUtils.debug("mira", "OrderCheckInFragment  setUserVisibleHint    " + isVisibleToUser + "     isPrepared=" + isPrepared);
    }
}
