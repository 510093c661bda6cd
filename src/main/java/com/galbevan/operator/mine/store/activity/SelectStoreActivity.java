/*
 * Shows the stores loaded by StoreListTask and opens ManageStoreActivity for the store the user
 * taps. initPresenter creates the task with empty parameters, and its outcome reaches
 * onLoadSuccess, onLoadEmpty or onLoadError, which switch the StatusView between content, empty
 * and error. A successful non-empty load builds a StoreListAdapter over the returned list. Item
 * clicks turn ListView positions back into indices into that same list, then mark the row and
 * start the next screen.
 */
package com.galbevan.operator.mine.store.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.store.adapter.StoreListAdapter;
import com.galbevan.operator.mine.store.bean.req.ReqGetStoreList;
import com.galbevan.operator.mine.store.bean.resp.RespGetStoreList;
import com.galbevan.operator.mine.store.bean.resp.StoreObj;
import com.galbevan.operator.mine.store.request.StoreListTask;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;

import java.util.List;

public class SelectStoreActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private StoreListTask storeListRequest;
    private RespGetStoreList storeList;
    private List<StoreObj> stores;
    private StoreListAdapter storeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_select_store_layout, true);
        initVaryView();
    }

    @Override
    protected ViewGroup getVaryViewContainer() {
        return super.getVaryViewContainer();
    }

    private void initVaryView() {
        listView = (ListView) findViewById(R.id.listview);
        View headview = inflater.inflate(R.layout.custom_list_head_layout, null);
        View footer = inflater.inflate(R.layout.custom_list_footer, null);
        titleText = (TextView) headview.findViewById(R.id.tv_title);
        titleText.setText(getResources().getString(R.string.SelectStoreActivity_title));
        listView.addHeaderView(headview);
        listView.addFooterView(footer);
        listView.setOnItemClickListener(this);
        // The status view wraps the ListView itself; retry shows loading and reruns the stored
        // task.
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(listView)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (varyView != null) {
                            varyView.showLoading();
                        }
                        if (storeListRequest != null) {
                            storeListRequest.load();
                        }
                    }
                })
                .build();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // list positions are shifted by one because of the header view
        int index = position - 1;
        // The header sits at position 0 and the footer after the last store, so both fall outside
        // this range. For example, with 3 stores, positions 0 and 4 give indices -1 and 3 and
        // return early, while position 2 opens stores.get(1).
        if (index < 0 || index >= stores.size()) {
            return;
        }
        // The row is marked before leaving, so it stays checked for as long as this adapter is in
        // use.
        storeAdapter.setCheckPosition(index);
        Intent intent = new Intent(this, ManageStoreActivity.class);
        intent.putExtra("storeId", stores.get(index).getStoreId());
        startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ReqGetStoreList params = new ReqGetStoreList();
        storeListRequest = new StoreListTask(params);
        setPresenter(storeListRequest);
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        if (request instanceof StoreListTask) {
            varyView.showContent();
            storeListRequest = (StoreListTask) request;
            storeList = storeListRequest.getStoreList();
            // A null response or an empty list shows the empty view; otherwise the adapter is
            // rebuilt around the new list.
            if (storeList != null && storeList.getList().size() > 0) {
                initContainer();
            } else {
                varyView.showEmpty();
            }
        }
    }

    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        super.onLoadError(request, e);
        // Only a toast is shown; the previous list or status view stays as it was.
        ToastUtils.showToast(this, e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        super.onLoadEmpty(request);
        // stores is null until a non-empty load has built the adapter, so clear-and-notify runs
        // only when old rows are on screen.
        if (stores != null && stores.size() > 0) {
            stores.clear();
            storeAdapter.notifyDataSetChanged();
        }
        varyView.showEmpty();
    }

    private void initContainer() {
        // The adapter shares this list, so the indices computed in onItemClick address the same
        // rows the adapter draws.
        stores = storeList.getList();
        storeAdapter = new StoreListAdapter(this, stores);
        listView.setAdapter(storeAdapter);
    }
}
