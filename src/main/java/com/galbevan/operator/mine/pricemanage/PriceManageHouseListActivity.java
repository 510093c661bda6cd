/*
 * Lists houses fetched from the server and lets the user pick a different one, returning its lodge
 * unit id to the caller. The caller's current house id arrives as the "houseId" extra, and once
 * the list loads the matching row is marked as selected in the adapter. loadHouses drives a
 * StatusView through its loading, content, empty and error states, and the error view's retry
 * button calls loadHouses again. Tapping a row other than the selected one sets result code 100
 * with a "houseId" extra and finishes.
 */
package com.galbevan.operator.mine.pricemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.pricemanage.api.HouseInfo;
import com.galbevan.operator.mine.pricemanage.api.RoomListReq;
import com.galbevan.operator.mine.pricemanage.api.RoomListResp;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.core.http.ApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源列表
 */
public class PriceManageHouseListActivity extends BaseActivity {

    private View allView;
    //房源信息-服务器返回值
    private List<HouseInfo> houseList = new ArrayList<>();
    //选中的房间id
    private long houseId = 0;
    private LinearLayout emptyView;
    private ListView houseListView;
    private HouseListAdapter adapter;
    private int selectedIndex = -1;
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_price_manage_change_lodgeunit, true);
        // Defaults to 0 when the extra is absent, in which case a row is preselected only if some
        // item has lodge unit id 0.
        this.houseId = getIntent().getLongExtra("houseId", 0);
        title = getString(R.string.price_manage_change_house);
        setTitle(title);
        initContainer();
        loadHouses();
    }

    private void initVaryView() {
        //隐藏空视图
        emptyView.setVisibility(View.GONE);
        //有房源数据
        houseListView.setVisibility(View.VISIBLE);
        // The loop does not break, so if ids repeat the last matching row wins. With no match,
        // selectedIndex keeps its previous value, which is -1 on the first load.
        for (int i = 0; i < houseList.size(); i++) {
            if (houseList.get(i).getLodgeunitId() == houseId) {
                selectedIndex = i;
            }
        }
        adapter = new HouseListAdapter(this, houseList, selectedIndex);
        houseListView.setAdapter(adapter);
    }

    private void returnHouseId(long houseId) {
        Intent intent = new Intent();
        intent.putExtra("houseId", houseId);
        // The caller reads result code 100 and the "houseId" extra. finish() only schedules the
        // close, so the adapter refresh after this call in the click handler still runs.
        this.setResult(100, intent);
        finish();
    }

    private void initContainer() {
        allView = this.findViewById(R.id.all_view);
        emptyView = (LinearLayout) this.findViewById(R.id.price_manage_roomlist_empty_view);
        houseListView = (ListView) findViewById(R.id.price_manage_change_house_lv);
        houseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already selected does nothing, so the caller only gets a
                // result when the house changes.
                if (position != adapter.getSelected()) {
                    returnHouseId(houseList.get(position).getLodgeunitId());
                    adapter.refreshAdapter(position);
                }
            }
        });
        //房源的状态控件
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(allView)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.default_empty_view, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry repeats the whole request, and the loading view comes back through
                        // onStart.
                        loadHouses();
                    }
                })
                .build();
    }

    private void loadHouses() {
        RoomListReq req = new RoomListReq();
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback() {

            @Override
            public void onStart() {
                varyView.showLoading();
            }

            @Override
            public void onSuccess(Object object) {
                // On success the title is cleared. On an empty or error response it is set back to
                // the stored title.
                setTitle("");
                if (object != null) {
                    RoomListResp resp = (RoomListResp) object;
                    if (resp != null) {
                        // The server list replaces the field wholesale, and the adapter built in
                        // initVaryView receives this new list.
                        houseList = resp.getList();
                        // A null or empty list from a successful response falls through to
                        // showEmpty below.
                        if (houseList != null && houseList.size() > 0) {
                            initVaryView();
                            varyView.showContent();
                            return;
                        }
                    }
                }
                varyView.showEmpty();
            }

            @Override
            public void onEmpty() {
                setTitle(title);
                varyView.showEmpty();
            }

            @Override
            public void onError(ApiException error) {
                setTitle(title);
                varyView.showError();
                ToastUtils.showToast(PriceManageHouseListActivity.this,error.getMessage());
            }

        }).setApiName(this.toString()).build().execute();
    }

}
