/*
 * Lists orders requested with time type 3 in a pull-to-refresh list with paging, and defers
 * loading until the page is both visible and laid out. When setUserVisibleHint sees both
 * conditions and no loader yet, it calls initPresenter, which registers an OrderListToTimeLoader
 * through setPresenter. Success results go either to the list adapter or to the StatusView's empty
 * layout. Refresh, load-more, retry and OrderRefreshEvent all call that same loader. A tapped row
 * opens OrderDetailActivity with its order id.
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
import com.galbevan.operator.order.adapter.OrderListForTimeAdapter;
import com.galbevan.operator.order.presenter.OrderListToTimeLoader;
import com.galbevan.operator.order.bean.request.ReqOrderListToTime;
import com.galbevan.operator.order.bean.response.OrderListItem;
import com.galbevan.operator.order.event.OrderRefreshEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderToTomorrowCheckInFragment extends BaseFragment implements AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {

    private ListView listView;
    private SmartRefreshLayout refreshLayout;

    private ArrayList<OrderListItem> orderList;

    private OrderListForTimeAdapter adapter;

    /**
     * Null until initPresenter runs with visibleToUser true; gestures and events before that have
     * no loader to call.
     */
    private OrderListToTimeLoader loader;

    private boolean isLoadingMore = false;

    //Fragment是否被加载入显示
    private boolean isPrepared;

    private int pageIndex = -1;

    /**
     * A null adapter means this is the first result shown, so one is created and attached;
     * otherwise the new list is passed to adapter.refresh. A detached fragment is skipped.
     */
    private void initVaryView() {
        if (getActivity() != null) {
            if (adapter == null) {
                adapter = new OrderListForTimeAdapter(getActivity(), orderList);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(orderList);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscription covers the fragment's whole
        // lifetime rather than only while a view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null parent means no container layout params are applied; refreshLayout and listview
        // must both exist in this layout.
        View view = inflater.inflate(R.layout.fragment_order_to_be_paid, null);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.listview);
        // A recreated view gets the adapter from before, so rows reappear without a new request.
        if (adapter != null)
            listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // Set once views exist; setUserVisibleHint needs it before it creates the loader.
        isPrepared = true;
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Inflates the status layouts with the base class's inflater field. Retry switches to
        // loading before refreshing, so with a null loader the loading layout remains.
        varyView = new StatusView.StatusViewBuilder().setContainer(refreshLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.order_list_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(retryView -> {
                    if (varyView != null) {
                        varyView.showLoading();
                    }
                    if (loader != null) {
                        loader.refresh();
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up through the clicked list's adapter, keeping the position and the
        // row in step.
        OrderListItem item = (OrderListItem) parent.getAdapter().getItem(position);
        if (item != null) {
            long orderId = item.getOrderId();
            Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
            intent.putExtra("orderId", orderId);
            startActivity(intent);

        }
    }

    @Override
    protected ViewGroup getVaryContainer() {
        return refreshLayout;
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        isLoadingMore = false;
        if (loader != null) {
            loader.refresh();
            // Re-enables load-more if an earlier onLoadMore had marked no more data.
            layout.resetNoMoreData();
        } else {
            // Without a loader, no callback will end the refresh, so it is finished here.
            layout.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        if (loader != null && loader.hasMore()) {
            isLoadingMore = true;
            loader.loadMore();
        } else {
            // Covers both a missing loader and the last page; the footer stays in no-more-data
            // until the next refresh.
            layout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        if (visibleToUser) {
            ReqOrderListToTime requestOrderListToTime = new ReqOrderListToTime();
            // Time type 3 is the only request field set.
            requestOrderListToTime.setTimeType(3);
            loader = new OrderListToTimeLoader(requestOrderListToTime);
            setPresenter(loader);
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest loader) {
        super.onLoadSuccess(loader);
        // Both indicators are finished because either gesture may have started this load.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Takes the loader from the callback argument, which shadows the field of the same name.
        if (loader != null && loader instanceof OrderListToTimeLoader) {
            this.loader = (OrderListToTimeLoader) loader;
            orderList = this.loader.getList();
            // A non-null list of size 0 shows the empty layout; anything else, null included, goes
            // to initVaryView.
            if (orderList != null && orderList.size() == 0) {
                varyView.showEmpty();
            } else {
                initVaryView();
            }
        }
    }

    @Override
    public void onLoadError(BaseRequest loader, Exception e) {
        super.onLoadError(loader, e);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Failure is shown only as a toast of the localized message, and the list's contents are
        // left as they were.
        ToastUtils.showToast(getActivity(), e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest loader) {
        super.onLoadEmpty(loader);
        // Only the indicators are stopped; the displayed content stays unchanged.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This loads at most once. For example, a page shown after its view exists loads here, and
        // later calls find loader set and skip.
        if (this.getUserVisibleHint() && isPrepared && loader == null) {
            initPresenter();
        }
        LogUtils.debug("devlog", "OrderToConfirmFragment  setUserVisibleHint    " + isVisibleToUser + "     isPrepared=" + isPrepared);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderRefreshEvent event) {
        // Runs on the main thread through ThreadMode.MAIN; it is ignored until a loader exists.
        if (event != null) {
            if (loader != null) {
                loader.refresh();
            }
        }
    }


}
