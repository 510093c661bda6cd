/*
 * Lists the orders requested with state code 105 and lets each be confirmed or refused through the
 * adapter's action listener. The list side works as in OrderToBePaidFragment: lazy creation of an
 * OrderListLoader in setUserVisibleHint, pull-to-refresh, load-more and a status view over
 * refreshLayout. onConfirmOrder sends the confirm/refuse request at once, while onRefuseOrder
 * first fetches the refuse reasons, shows them in a dialog and sends the request only after one is
 * picked. A successful request reloads the list.
 */
package com.galbevan.operator.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.order.activity.OrderDetailActivity;
import com.galbevan.operator.order.adapter.OrderListAdapter;
import com.galbevan.operator.order.adapter.OrderRefuseReasonRecyclerviewAdapter;
import com.galbevan.operator.order.presenter.OrderListLoader;
import com.galbevan.operator.order.bean.request.ConfirmRefuseOrderReq;
import com.galbevan.operator.order.bean.request.OrderListReq;
import com.galbevan.operator.order.bean.request.OrderRefuseReasonReq;
import com.galbevan.operator.order.bean.response.ConfirmRefuseOrderResponse;
import com.galbevan.operator.order.bean.response.OrderListItem;
import com.galbevan.operator.order.bean.response.OrderRefuseReasonResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseFragment;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;
import com.velvovan.common.request.client.ApiRequest;

import java.util.ArrayList;

/**
 * 待确定订单
 */

public class OrderToConfirmFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        OrderListAdapter.OrderActionListener,
        OnRefreshLoadMoreListener {
    private ListView listView;
    private SmartRefreshLayout refreshLayout;
    private ArrayList<OrderListItem> items;
    private OrderListAdapter adapter;

    private OrderListLoader model;
    private boolean loadingMore;
    private boolean prepared;
    /**
     * Reason type picked in the open refuse dialog; -1 means none yet and keeps the OK button from
     * sending. It is reset whenever a dialog opens, so a choice never carries over to the next
     * order.
     */
    private int selectedReason = -1;


    public OrderToConfirmFragment() {
        loadingMore = false;
    }

    /**
     * The listener is set again after every load, so the adapter reports confirm and refuse taps
     * here whether it was just created or only refreshed; putting an existing adapter on a new
     * ListView is done in onCreateView instead.
     */
    private void initVaryView() {
        if (getActivity() != null) {
            if (adapter == null) {
                adapter = new OrderListAdapter(getActivity(), items);
                listView.setAdapter(adapter);
            } else {
                adapter.refresh(items);
            }
            adapter.setOnRefuseOrConfirmOrderListener(this);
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
        // When the view is rebuilt while the fragment keeps its adapter, the new ListView gets it
        // back at once instead of waiting for the next load.
        if (adapter != null)
            listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        prepared = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retry shows the loading view and reloads through the model when one exists.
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
        // The order id of the row found through the list's own adapter goes to the detail screen
        // as the orderId extra.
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
        loadingMore = false;
        // resetNoMoreData undoes an earlier finishLoadMoreWithNoMoreData so load-more works again
        // after a refresh; without a model the spinner stops at once.
        if (model != null) {
            model.refresh();
            refreshLayout.resetNoMoreData();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With no model or no further pages the footer shows no-more-data until the next refresh.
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
        if (visibleToUser) {
            OrderListReq request = new OrderListReq();
            // Only this state code differs from OrderToBePaidFragment's request, which sends 100.
            request.setState(105);
            model = new OrderListLoader(request);
            setPresenter(model);
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (request != null && request instanceof OrderListLoader) {
            this.model = (OrderListLoader) request;
            this.items = ((OrderListLoader) request).getList();
            // A non-null list of size 0 shows the empty view; a null list still goes to
            // initVaryView.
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
        // Skipped before the view exists or once a model is set, so the presenter is created only
        // while model is null and the view is prepared.
        if (getUserVisibleHint() && prepared && model == null) {
            initPresenter();
        }
        LogUtils.debug("yan", "OrderToConfirmFragment  setUserVisibleHint    " + isVisibleToUser + "     isPrepared=" + prepared);
    }

    /**
     * Refusing needs a reason, so the reasons are fetched first and the actual request is sent
     * from the dialog.
     */
    @Override
    public void onRefuseOrder(long orderId, int orderState) {
        //拒绝订单
        requestRefuseReasons(orderId, orderState);
    }

    /**
     * Confirming needs no reason: type 1 with refuseId 0, which sendConfirmRefuse does not copy
     * into the request anyway.
     */
    @Override
    public void onConfirmOrder(long orderId, int orderState) {
        //同意订单
        sendConfirmRefuse(orderId, orderState, 1, 0);
    }

    /**
     * Type 1 confirms and type 2 refuses; refuseId is set only for type 2. Each of onSuccess,
     * onEmpty and onError closes the loading shown in onStart. When the response's isState() is
     * true the same success toast appears for both types; a false state shows nothing.
     */
    private void sendConfirmRefuse(final long orderId, final int orderState, final int type, final int refuseId) {
        //订单确认/拒绝
        ConfirmRefuseOrderReq req = new ConfirmRefuseOrderReq();
        req.setOrderId(orderId);
        req.setOrderState(orderState);
        req.setType(type);
        if (type == 2) {
            req.setRefuseId(refuseId);
        }
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                if (obj != null) {
                    ConfirmRefuseOrderResponse data = (ConfirmRefuseOrderResponse) obj;
                    LogUtils.debug("20180129", "createConfirmRefuseOrderRequest success" + obj.toString());
                    if (data.isState()) {
                        // Skipping the refresh while the loader is busy keeps a second load from
                        // starting over the running one.
                        if (model != null && !model.isLoading()) {
                            model.refresh();
                        }
                        ToastUtils.showToast(getActivity(), getString(R.string.OrderDetailActivity_dialog_refuse_do_ok));
                    }
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                LogUtils.debug("20180129", "createConfirmRefuseOrderRequest onFailure" + e.getMessage());
                ToastUtils.showToast(getActivity(), e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }

    /**
     * Fetches the refuse reasons and opens the dialog with them; an empty result or an error only
     * closes the loading, with an error also showing its message, so no dialog appears then.
     */
    private void requestRefuseReasons(final long orderId, final int orderState) {
        //拒绝原因
        OrderRefuseReasonReq req = new OrderRefuseReasonReq();
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                if (obj != null) {
                    OrderRefuseReasonResponse data = (OrderRefuseReasonResponse) obj;
                    LogUtils.debug("20180129", "createRefuseReasonRequest success" + obj.toString());
                    showRefuseReasonDialog(orderId, orderState, data);
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                LogUtils.debug("20180129", "createRefuseReasonRequest onFailure" + e.getMessage());
                ToastUtils.showToast(getActivity(), e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }

    private void showRefuseReasonDialog(final long orderId, final int orderState, OrderRefuseReasonResponse data) {
        selectedReason = -1;
        final VelvoVanDialog dialog = new VelvoVanDialog(getActivity());
        dialog.setTitle(getActivity().getResources().getString(R.string.OrderDetailActivity_dialog_refuse_order_reason_title));
        View view = inflater.inflate(R.layout.dialog_refuse_order_reason_content, null);
        RecyclerView reasonRecyclerview = (RecyclerView) view.findViewById(R.id.recyclerView);
        // More than 6 reasons get a fixed 260 dip height so the list scrolls inside the dialog
        // instead of stretching it; 6 or fewer keep the layout's own height. Example: 7 reasons
        // give a 260 dip list.
        if (data.getList() != null && data.getList().size() > 6) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 260.0F));
            reasonRecyclerview.setLayoutParams(params);
        }

        reasonRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        final OrderRefuseReasonRecyclerviewAdapter reasonAdapter = new OrderRefuseReasonRecyclerviewAdapter(getActivity(), data.getList());
        reasonAdapter.setOnClickOrderRefuseReasonListener(new OrderRefuseReasonRecyclerviewAdapter.OnReasonClickListener() {
            @Override
            public void onReasonClick(int position, int reasonType) {
                // The adapter records the clicked position and notifyDataSetChanged redraws every
                // row; selectedReason keeps the reason type, not the position, and that type is
                // what is sent as refuseId.
                if (reasonAdapter != null) {
                    reasonAdapter.setSelectedPosition(position);
                    reasonAdapter.notifyDataSetChanged();
                }
                selectedReason = reasonType;
            }
        });
        reasonRecyclerview.setAdapter(reasonAdapter);
        dialog.setCustomView(view);
        // Back presses and outside touches do not close the dialog, so closing it is left to its
        // buttons.
        dialog.setCancelable(false);

        dialog.setLeftButton(getActivity().getResources().getString(R.string.OrderDetailActivity_dialog_return_Deposit_btn_cancel), new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {

            }
        });
        dialog.setRightButton(getActivity().getResources().getString(R.string.OrderDetailActivity_dialog_return_Deposit_btn_ok), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                // With no reason picked the dialog stays open and shows a prompt; otherwise the
                // type 2 request goes out and the dialog is closed.
                if (selectedReason == -1) {
                    ToastUtils.showToast(getActivity(), getString(R.string.OrderDetailActivity_dialog_refuse_order_reason_please));
                } else {
                    sendConfirmRefuse(orderId, orderState, 2, selectedReason);
                    dialog.dismissDialog();
                }
            }
        });

        dialog.show();
    }
}
