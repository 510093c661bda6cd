/*
 * Lists recommended lodges for the talk id passed in the intent. initPresenter builds an
 * ImRecommendLodgeReq from talkId and registers a RecommendLodgeLoader as the presenter, whose
 * results arrive in onLoadSuccess, onLoadEmpty or onLoadError. A success flattens the response's
 * stores into rooms, writing each store's title onto its first lodge, and then creates or
 * refreshes the adapter. Pull-to-refresh and load-more are turned off, so the status view's retry
 * is the only reload path here. The adapter's close callback finishes the screen.
 */
package com.galbevan.operator.im.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.im.adapter.ImRecommendRoomListAdapter;
import com.galbevan.operator.im.bean.request.ImRecommendLodgeReq;
import com.galbevan.operator.im.bean.response.ImRecommendLodgeResponse;
import com.galbevan.operator.im.recommend.RecommendLodgeLoader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;

import java.util.ArrayList;

public class ImRecommendRoomListActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ImRecommendRoomListAdapter.OnCloseRoomRecListListener, OnRefreshLoadMoreListener {

    /**
     * Used to inflate the list header and the status views.
     */
    private LayoutInflater inflater3; //获取 LayoutInflater 实例
    private SmartRefreshLayout refreshLayout;
    private ListView listView;
    private ImRecommendRoomListAdapter adapter;
    private RecommendLodgeLoader recommendRequest;
    private long talkId;
    /**
     * Flattened lodges from every store, in response order; addStores appends to it without
     * clearing.
     */
    private ArrayList<ImRecommendLodgeResponse.IMLodgeInfo> rooms = new ArrayList<>();

    /**
     * On the first call this creates the adapter over rooms and registers this activity for its
     * close callback. Later calls pass rooms to refresh instead.
     */
    private void initVaryView() {
        if (adapter == null) {
            adapter = new ImRecommendRoomListAdapter(this, rooms);
            listView.setAdapter(adapter);
            adapter.setOnCloseImRoomRecListActivityListener(this);
        } else {
            adapter.refresh(rooms);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_im_recommend_room_list, true);
        inflater3 = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Falls back to 0 when the intent carries no talkId.
        talkId = getIntent().getLongExtra("talkId", 0l);

        initContainer();
    }

    private void initContainer() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);//刷新

        // With both disabled, the empty onRefresh and onLoadMore callbacks are not triggered by
        // gestures.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        //添加头部
        View headerView = inflater3.inflate(R.layout.listview_header_item, null);
        titleText = (TextView) headerView.findViewById(R.id
                .tv_title);
        titleText.setText(getResources().getString(R.string
                .im_recomend_room_list_Title));
        listView.addHeaderView(headerView);

        varyView = new StatusView.StatusViewBuilder()
                .setContainer(refreshLayout)
                .setLoadingView(inflater3.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater3.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater3.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry shows the loading view and repeats the request.
                        if (varyView != null) {
                            varyView.showLoading();
                        }
                        if (recommendRequest != null) {
                            // Retry reruns the same loader, whose request already holds the
                            // talkId.
                            recommendRequest.load();
                        }
                    }
                }).build();

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
    }

    @Override
    protected ViewGroup getVaryViewContainer() {
        return refreshLayout;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ImRecommendLodgeReq request = new ImRecommendLodgeReq();
        request.setTalkId(talkId);
        recommendRequest = new RecommendLodgeLoader(request);
        setPresenter(recommendRequest);
    }

    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        LogUtils.info("chris-2", request.toString());
        // Only results from RecommendLodgeLoader are handled here; any other request is left to
        // the superclass.
        if (request instanceof RecommendLodgeLoader) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            varyView.showContent();
            // Keeps the returned loader so that retry and getResponse use the same instance.
            recommendRequest = (RecommendLodgeLoader) request;
            ImRecommendLodgeResponse response = recommendRequest.getResponse();
            if (response != null) {
                addStores(response.getList());
            }
        }

    }

    /**
     * Example: stores A with lodges x and y, a null store, and C with lodge z produce rooms x, y,
     * z. Only x carries title A and only z carries title C; stores that are null or have no lodge
     * list are skipped.
     */
    private void addStores(ArrayList<ImRecommendLodgeResponse.Store> stores) {
        if (stores != null && stores.size() > 0) {
            for (int i = 0; i < stores.size(); i++) {
                ImRecommendLodgeResponse.Store store = stores.get(i);
                if (store == null || store.getLodge() == null) {
                    continue;
                }
                String storeTitle = store.getStoreTitle();
                for (int j = 0; j < store.getLodge().size(); j++) {

                    ImRecommendLodgeResponse.IMLodgeInfo item = store.getLodge().get(j);
                    if (j == 0) {
                        item.setStoreTitle(storeTitle);
                    }
                    rooms.add(item);
                }
            }
        }
        // Runs even when no stores arrived, so the adapter is still created over the current
        // rooms.
        initVaryView();

    }

    @Override
    public void onLoadError(BaseRequest request, Exception e) {
        super.onLoadError(request, e);
        // The list title is set again on error as well as on empty.
        setTitle(getResources().getString(R.string
                .im_recomend_room_list_Title));

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }

        // The toast shows the exception's localized message.
        ToastUtils.showToast(ImRecommendRoomListActivity.this, e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest request) {
        super.onLoadEmpty(request);

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        setTitle(getResources().getString(R.string
                .im_recomend_room_list_Title));

    }

    @Override
    public void onClose() {
        // Called by the adapter through OnCloseRoomRecListListener.
        this.finish();
    }
}
