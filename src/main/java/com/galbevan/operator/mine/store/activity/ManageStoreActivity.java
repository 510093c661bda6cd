/*
 * Store management screen that shows the store's name and phone and a list of its operators,
 * loaded through a StoreDetailTask presenter. initPresenter builds that task from storeId, and the
 * BaseActivity load callbacks drive a StatusView that switches between loading, empty, error and
 * content inside the refresh layout. Pull-to-refresh, retry, returning to the screen and a
 * successful set-current call all reload the same task. Tapping an operator asks for confirmation
 * and then sends a request that makes that operator the store's current one.
 */
package com.galbevan.operator.mine.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.store.adapter.OperatorListAdapter;
import com.galbevan.operator.mine.store.bean.req.ReqGetStoreDetail;
import com.galbevan.operator.mine.store.bean.req.ReqSetCurrentOperator;
import com.galbevan.operator.mine.store.bean.resp.OperatorObj;
import com.galbevan.operator.mine.store.bean.resp.RespGetStoreDetail;
import com.galbevan.operator.mine.store.bean.resp.RespSetCurrentOperator;
import com.galbevan.operator.mine.store.request.StoreDetailTask;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.MyListView;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;

import java.util.List;

//门店管理界面
public class ManageStoreActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshLoadMoreListener {

    private TextView storeNameView;
    private TextView storePhoneView;
    private MyListView operatorListView;
    private OperatorListAdapter operatorAdapter;
    private TextView addDelView;
    private SmartRefreshLayout refreshLayout;
    private long storeId;
    private StoreDetailTask storeDetailTask;
    private RespGetStoreDetail storeDetail;
    /**
     * Points at the list inside the latest response and is shared with the adapter, so it is both
     * the source of list positions and the rows shown.
     */
    private List<OperatorObj> operatorList;
    /**
     * The first onResume is skipped. A return to the screen, e.g. back from
     * ModifyOperatorListActivity with the count at 2, reloads the task.
     */
    private int resumeCount = 0;     //进入界面次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_manage_store_layout, true);
        initVaryView();
    }

    //视图初始化数据
    private void initVaryView() {
        setTitle(getResources().getString(R.string.ManageStoreActivity_title));
        storeId = getIntent().getLongExtra("storeId", 0);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        storeNameView = (TextView) findViewById(R.id.tvStoreNameId);
        storePhoneView = (TextView) findViewById(R.id.tvStorePhoneId);
        operatorListView = (MyListView) findViewById(R.id.myListView);
        addDelView = (TextView) findViewById(R.id.tvAddDel);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more is turned off; onLoadMore still answers at once with no more data if it is
        // ever triggered.
        refreshLayout.setEnableLoadMore(false);
        operatorListView.setOnItemClickListener(this);
        // Opens the add/delete screen for the same store; the reload in onResume picks up any
        // changes on return.
        addDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addDelIntent = new Intent(ManageStoreActivity.this, ModifyOperatorListActivity.class);
                addDelIntent.putExtra("storeId", storeId);
                startActivity(addDelIntent);
            }
        });

        // The status view is laid over refreshLayout using the inherited inflater and varyView
        // field; retry first shows loading and then reloads the task.
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(refreshLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (varyView != null) {
                            varyView.showLoading();
                        }
                        if (storeDetailTask != null) {
                            storeDetailTask.load();
                        }
                    }
                })
                .build();
    }

    //列表点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setTitle("");
        // position indexes operatorList, which is the same list the adapter was built from in
        // initContainer, so the tapped row and this entry match.
        String operatorLabel = "\"" + operatorList.get(position).getName() + " "
                + operatorList.get(position).getMobile() + "\"";
        dialog.setContent("\u786e\u5b9a\u5c06" + operatorLabel + "\u8bbe\u7f6e\u4e3a\u95e8\u5e97\u63a5\u7ebf\u5458\u5417\uff1f");
        // The dialog cannot be dismissed by back or an outside tap, so one of the two buttons must
        // close it.
        dialog.setCancelable(false);
        dialog.setRightButton(getString(R.string.ok), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                dialog.dismissDialog();
                // The dialog is closed before the request starts, so the request's loading
                // indicator is the only thing left showing.
                setCurrentOperator(position);
            }
        });
        dialog.setLeftButton(getString(R.string.cancel), new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {
                dialog.dismissDialog();
            }
        });
        dialog.show();
    }

    //重新加载门店详情
    @Override
    public void onRefresh(final RefreshLayout refresh) {
        if (storeDetailTask != null) {
            storeDetailTask.load();
        }
    }

    //直接结束加载
    @Override
    public void onLoadMore(RefreshLayout refresh) {
        // Ends the load-more gesture at once and marks the list as having no further data.
        refresh.finishLoadMoreWithNoMoreData();
    }

    /**
     * Overrides only to defer to the base class container.
     */
    @Override
    protected ViewGroup getVaryViewContainer() {
        return super.getVaryViewContainer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // storeDetailTask is null only if initPresenter has not run, so the guard skips a reload
        // in that case.
        if(resumeCount > 1 && storeDetailTask != null) {
            storeDetailTask.load();
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The request reads storeId from the intent in initVaryView; if this ran before that, the
        // request would carry 0.
        ReqGetStoreDetail req = new ReqGetStoreDetail();
        req.setStoreId(storeId);
        storeDetailTask = new StoreDetailTask(req);
        setPresenter(storeDetailTask);
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        // Only StoreDetailTask results are handled. The request is cast back so its stored detail
        // can be read, and both refresh states are ended, since a load can come from
        // pull-to-refresh or from a plain reload.
        if (request instanceof StoreDetailTask) {
            varyView.showContent();
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            storeDetailTask = (StoreDetailTask) request;
            storeDetail = storeDetailTask.getStoreDetail();
            initContainer();
        }
    }

    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        // An error only ends the refresh and toasts the localized message; anything else is left
        // to super.
        super.onLoadError(request, e);
        refreshLayout.finishRefresh();
        ToastUtils.showToast(this, e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        super.onLoadEmpty(request);
        refreshLayout.finishRefresh();
        // The shared list is cleared in place so the adapter built on it shows no rows before the
        // empty view appears.
        if (operatorList != null && operatorList.size() > 0) {
            operatorList.clear();
            operatorAdapter.notifyDataSetChanged();
        }
        varyView.showEmpty();
    }

    //初始化门店信息和接线员列表
    private void initContainer() {
        // Empty is shown only when the store is null and the operator list is null or empty; a
        // store with no operators still shows content.
        if (storeDetail.getStore() == null
                && (storeDetail.getOperatorList() == null
                || storeDetail.getOperatorList().size() == 0)) {
            //TODO 无数据时的数据处理
            varyView.showEmpty();
        } else {
            // A missing name or phone leaves the view's earlier text, so after a refresh stale
            // text can remain.
            if(storeDetail.getStore() != null && !TextUtils.isEmpty(storeDetail.getStore().getName())) {
                storeNameView.setText(storeDetail.getStore().getName());
            }

            if(storeDetail.getStore() != null && !TextUtils.isEmpty(storeDetail.getStore().getMobile())) {
                // Concatenating with "" turns whatever getMobile returns into a String for
                // setText.
                storePhoneView.setText("" + storeDetail.getStore().getMobile());
            }
            operatorList = storeDetail.getOperatorList();
            // A new adapter is built on every load instead of updating the old one.
            operatorAdapter = new OperatorListAdapter(this, operatorList);
            operatorListView.setAdapter(operatorAdapter);
        }
    }

    //请求设置当前接线员
    private void setCurrentOperator(int position) {
        ReqSetCurrentOperator req = new ReqSetCurrentOperator();
        req.setStoreId(storeId);
        // The operator id is sent as the saler id, with type 1 for a temporary operator and 0
        // otherwise.
        req.setSalerId(operatorList.get(position).getId());
        if(operatorList.get(position).isTemporary()) {
            req.setType(1);
        } else {
            req.setType(0);
        }

        ApiRequest.doGet()
                .setTarget(req, new ApiRequest.ApiCallback<RespSetCurrentOperator>() {
                    @Override
                    public void onStart() {
                        showLoading("");
                    }

                    @Override
                    public void onSuccess(RespSetCurrentOperator obj) {
                        dismissLoading();
                        if (obj.isState()) {
                            // A true state reloads the store detail so the list shows the new
                            // current operator; a false state only dismisses loading.
                            storeDetailTask.load();
                            ToastUtils.showToast(ManageStoreActivity.this, "\u4fee\u6539\u6210\u529f");
                        }
                    }

                    @Override
                    public void onEmpty() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissLoading();
                        ToastUtils.showToast(ManageStoreActivity.this, e.getMessage());
                    }
                })
                .setApiName(toString())
                .build()
                .execute();
    }
}
