/*
 * Shows the scheduled closures of one house and opens the add screen from the title bar.
 * initPresenter wraps a list request for houseId in a PreTimelyStateListTask and registers it.
 * onResume reloads unless a load is already running, so the list refreshes after returning from
 * the add or edit screen. The task's results come back through onLoadSuccess, onLoadEmpty and
 * onLoadError, which switch the status view between content and empty and rebuild the adapter.
 */
package com.galbevan.operator.index.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.index.adapter.ExceptRoomListAdapter;
import com.galbevan.operator.index.bean.req.ReqGetPreTimelyStateList;
import com.galbevan.operator.index.bean.resp.ExpectCloseRoomObj;
import com.galbevan.operator.index.bean.resp.RespGetPreTimelyStateList;
import com.galbevan.operator.index.request.PreTimelyStateListTask;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;

import java.util.List;

public class ExceptCloseRoomActivity extends BaseActivity {

    private ListView listView;
    private ExceptRoomListAdapter adapter;
    private PreTimelyStateListTask request;
    private RespGetPreTimelyStateList response;
    private List<ExpectCloseRoomObj> roomList;
    private long houseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_expect_close_room_layout, true);
        houseId = getIntent().getLongExtra("houseId", 0);
        initVaryView();
    }

    private void initVaryView() {
        // The title-bar button opens the editor in add mode (type 1) for this house.
        setRightText("添加").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExceptCloseRoomActivity.this, AddExpectCloseRoomActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("houseId", houseId);
                startActivity(intent);
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        // The header is added before the status view is built so it stays part of the list
        // container.
        View headView = inflater.inflate(R.layout.custom_list_head_layout, null);
        titleText = (TextView) headView.findViewById(R.id.tv_title);
        titleText.setText("预设封房");
        listView.addHeaderView(headView);
        // The status view swaps the list for loading, empty or error layouts. Retry shows loading
        // again and reloads the same task.
        varyView = new StatusView.StatusViewBuilder().setContainer(listView)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (varyView != null) {
                            varyView.showLoading();
                        }
                        if (request != null) {
                            request.load();
                        }
                    }
                }).build();
    }

    @Override
    protected ViewGroup getVaryViewContainer() {
        return super.getVaryViewContainer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload while a request is still in flight, so returning to the screen does not
        // send a duplicate.
        if (request != null && !request.isLoading()) {
            request.load();
        }
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        ReqGetPreTimelyStateList request = new ReqGetPreTimelyStateList();
        request.setHouseId(houseId);
        this.request = new PreTimelyStateListTask(request);
        setPresenter(this.request);
    }

    @Override
    public void onLoadSuccess(BaseRequest task) {
        super.onLoadSuccess(task);
        if (task instanceof PreTimelyStateListTask) {
            varyView.showContent();
            request = (PreTimelyStateListTask) task;
            response = request.getResponse();
            // Entries are shown only when a response exists with at least one entry. A response
            // with an empty list shows the empty view.
            if (response != null && response.getPreTimelyStateList().size() > 0) {
                initContainer();
            } else {
                varyView.showEmpty();
            }
        }
    }

    @Override
    public void onLoadError(BaseRequest task, Exception e) {
        super.onLoadError(task, e);
        ToastUtils.showToast(this, e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest task) {
        super.onLoadEmpty(task);
        // Clears rows left from an earlier load so an empty result does not leave stale closures
        // on screen.
        if (roomList != null && roomList.size() > 0) {
            roomList.clear();
            adapter.notifyDataSetChanged();
        }
        varyView.showEmpty();
    }

    /**
     * A new adapter is built on each successful load. roomList keeps the same list reference
     * passed to the adapter, and onLoadEmpty later clears that list.
     */
    private void initContainer() {
        roomList = response.getPreTimelyStateList();
        adapter = new ExceptRoomListAdapter(this, roomList);
        listView.setAdapter(adapter);
    }
}
