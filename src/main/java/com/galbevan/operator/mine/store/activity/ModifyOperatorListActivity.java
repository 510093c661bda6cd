/*
 * Lists the operators of one store, chosen by the storeId intent extra, and lets the user delete
 * them or open the add screen. initPresenter builds a StoreDetailTask for that store, and its
 * outcome arrives in onLoadSuccess, onLoadEmpty or onLoadError, which switch the StatusView and
 * end the pull-to-refresh. Each successful load that has operators builds a fresh
 * ModifyOperatorListAdapter over the returned list. The adapter's delete callback leads through a
 * dialog to deleteOperator, whose successful response reloads the same task. Pull-to-refresh,
 * retry and each resume after the first also call load on that task.
 */
package com.galbevan.operator.mine.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.store.adapter.ModifyOperatorListAdapter;
import com.galbevan.operator.mine.store.bean.req.ReqDelOperator;
import com.galbevan.operator.mine.store.bean.req.ReqGetStoreDetail;
import com.galbevan.operator.mine.store.bean.resp.OperatorObj;
import com.galbevan.operator.mine.store.bean.resp.RespDelOperator;
import com.galbevan.operator.mine.store.bean.resp.RespGetStoreDetail;
import com.galbevan.operator.mine.store.request.StoreDetailTask;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;

import java.util.List;

public class ModifyOperatorListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private StoreDetailTask detailRequest;
    private RespGetStoreDetail storeDetail;
    private ModifyOperatorListAdapter adapter;
    private List<OperatorObj> operators;
    private long storeId;
    /**
     * Counts onResume calls so that only resumes after the first trigger a reload; for example,
     * coming back from AddOperatorActivity makes it 2 and refreshes the list.
     */
    private int resumeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_modify_operator_layout, true);
        initVaryView();
    }

    @Override
    protected ViewGroup getVaryViewContainer() {
        return super.getVaryViewContainer();
    }

    private void initVaryView() {
        // Read once here and reused by the add-screen intent and by every delete request; a
        // missing extra yields 0.
        storeId = getIntent().getLongExtra("storeId", 0);
        // The right-hand title text opens AddOperatorActivity for the same store. The list picks
        // up the change on return through onResume, not through an activity result.
        setRightText(getResources().getString(R.string.ModifyOperatorListActivity_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ModifyOperatorListActivity.this, AddOperatorActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listview);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Only pull-to-refresh is enabled; onLoadMore below just ends any load-more as having no
        // more data.
        refreshLayout.setEnableLoadMore(false);
        View headview = inflater.inflate(R.layout.custom_list_head_layout, null);
        View footer = inflater.inflate(R.layout.custom_list_footer, null);
        titleText = (TextView) headview.findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.ModifyOperatorListActivity_title));
        // The header is not part of the adapter, so positions the adapter reports are indices into
        // operators with no offset.
        listView.addHeaderView(headview);
        listView.addFooterView(footer);
        // The status view wraps the refresh layout, so the loading, empty and error states cover
        // the whole list area. Retry shows loading and reruns the same detail task.
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(refreshLayout)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (varyView != null) {
                            varyView.showLoading();
                        }
                        if (detailRequest != null) {
                            detailRequest.load();
                        }
                    }
                })
                .build();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Reruns the stored task, so the reload uses the storeId captured in initPresenter.
        if (detailRequest != null) {
            detailRequest.load();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        refreshlayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // the first resume follows the initial load, later ones refresh the list
        if (resumeCount > 1) {
            if (detailRequest != null) {
                detailRequest.load();
            }
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The request copies storeId at this moment, so it carries whatever value initVaryView has
        // read by the time this runs.
        ReqGetStoreDetail detailParams = new ReqGetStoreDetail();
        detailParams.setStoreId(storeId);
        detailRequest = new StoreDetailTask(detailParams);
        setPresenter(detailRequest);
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        // Other requests reaching the base class are ignored here; the delete call reports through
        // its own callback instead.
        if (request instanceof StoreDetailTask) {
            varyView.showContent();
            // Both gestures are ended so that no spinner stays up once data has arrived.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            detailRequest = (StoreDetailTask) request;
            storeDetail = detailRequest.getStoreDetail();
            // A null or empty operator list shows the empty view even on success. A non-empty one
            // replaces the adapter with a new one built over the fresh list.
            if (storeDetail.getOperatorList() != null && storeDetail.getOperatorList().size() > 0) {
                initContainer();
            } else {
                varyView.showEmpty();
            }
        }
    }

    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        super.onLoadError(request, e);
        // Only the refresh is ended and a toast is shown; the list keeps whatever it showed
        // before.
        refreshLayout.finishRefresh();
        ToastUtils.showToast(this, e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        super.onLoadEmpty(request);
        refreshLayout.finishRefresh();
        // Clearing the shared list and notifying the adapter drops stale rows before the empty
        // view covers them. If no adapter was ever built, operators is null and this step is
        // skipped.
        if (operators != null && operators.size() > 0) {
            operators.clear();
            adapter.notifyDataSetChanged();
        }
        varyView.showEmpty();
    }

    private void initContainer() {
        // operators and the adapter share one list, so a delete position from the adapter indexes
        // operators directly; for example, position 2 is the third operator.
        operators = storeDetail.getOperatorList();
        adapter = new ModifyOperatorListAdapter(this, operators);
        listView.setAdapter(adapter);
        adapter.setOnDelClickListener(new ModifyOperatorListAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(int position) {
                // An operator flagged as the current one is never deleted from here; a warning
                // dialog is shown instead.
                if (operators.get(position).isCurrentOperator()) {
                    showCurrentOperatorWarning();
                } else {
                    showDeleteConfirm(position);
                }
            }
        });
    }

    private void showCurrentOperatorWarning() {
        // Both buttons only dismiss the dialog; nothing is changed.
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setTitle("");
        dialog.setContent("该成员为门店接线员，请将门店接线员改为其他成员后再进行删除！");
        dialog.setCancelable(false);
        dialog.setRightButton(getString(R.string.ok), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                dialog.dismissDialog();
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

    private void showDeleteConfirm(final int position) {
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setTitle("");
        dialog.setContent("确定删除该接线员？");
        dialog.setCancelable(false);
        dialog.setRightButton(getString(R.string.ok), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                dialog.dismissDialog();
                // The dialog is dismissed before the request starts. The id is read when OK is
                // pressed, from the list as it stands at that time.
                deleteOperator(operators.get(position).getId());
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

    /**
     * Sends storeId and the chosen id as a GET through ApiRequest. A loading indicator spans the
     * call and is dismissed in each of success, empty and error.
     */
    private void deleteOperator(long salerId) {
        ReqDelOperator params = new ReqDelOperator();
        params.setStoreId(storeId);
        params.setSalerId(salerId);
        ApiRequest.doGet().setTarget(params, new ApiRequest.ApiCallback<RespDelOperator>() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(RespDelOperator resp) {
                dismissLoading();
                // Only a true state reloads the store detail, which rebuilds the list through
                // onLoadSuccess. A false state just closes the loading indicator, with no message.
                if (resp.isState()) {
                    detailRequest.load();
                    ToastUtils.showToast(ModifyOperatorListActivity.this, "删除成功");
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(ModifyOperatorListActivity.this, e.getMessage());
            }

        }).setApiName(this.toString()).build().execute();
    }
}
