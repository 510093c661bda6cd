/*
 * Loads the cleaning-service room list through a presenter task and shows it as one flat ListView
 * under an inflated header. The response's entries are grouped into an insertion-ordered map from
 * lodge to its houses. That map is flattened into a single list in which each lodge with houses is
 * followed by its houses. The screen stays registered on EventBus from onCreate to onDestroy, so
 * the order-submit screen can close it after a successful order.
 */
package com.galbevan.operator.mine.cleanservice.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.cleanservice.adapter.CleanServiceRoomListAdapter;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceRoomInfo;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceRoomListReq;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceRoomListResp;
import com.galbevan.operator.mine.cleanservice.bean.CloseCleanRoomListActivityEventBus;
import com.galbevan.operator.mine.cleanservice.task.CleanServiceRoomListTask;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanServiceRoomListActivity extends BaseActivity {
    private RelativeLayout rootLayout;

    private View headerView;
    private ListView roomListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first, so the close event can arrive at any point up to onDestroy,
        // where it is undone.
        EventBus.getDefault().register(this);

        setTitleContentView(R.layout.activity_cleanservice_room_list, true);

        setTitle("");
        initVaryView();
    }

    private void initVaryView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.custom_header_layout, null);
        headerView = headView.findViewById(R.id.mHeader);
        ((TextView) headerView.findViewById(R.id.tvHeaderTitle)).setText(R.string.clean_service_select_room_title);

        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        roomListView = (ListView) findViewById(R.id.lvRoomList);
        // The inflated header becomes the list's first row. It must be added before the adapter is
        // set in populateAdapter.
        roomListView.addHeaderView(headView);
    }

    /**
     * Hands rootLayout to BaseActivity as the container for its swappable views. It is only
     * assigned in initVaryView.
     */
    @Override
    protected ViewGroup getVaryViewContainer() {
        return rootLayout;
    }

    /**
     * Builds the room-list task with a fresh request and installs it as the presenter.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();

        CleanServiceRoomListReq mReq = new CleanServiceRoomListReq();
        setPresenter(new CleanServiceRoomListTask(mReq));
    }

    /**
     * The action-bar title is cleared on success, since the list header shows it instead. The list
     * is rebuilt only when the finished request is the room-list task.
     */
    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        setTitle("");

        if (request != null && request instanceof CleanServiceRoomListTask) {
            CleanServiceRoomListTask cleanServiceRoomListTask = (CleanServiceRoomListTask) request;
            if (cleanServiceRoomListTask != null) {
                CleanServiceRoomListResp cleanServiceRoomListResp = cleanServiceRoomListTask.getResponse();
                buildRoomMap(cleanServiceRoomListResp);

            }
        }
    }

    /**
     * With nothing to list there is no header, so the title is put back on the action bar.
     */
    @Override
    public void onLoadEmpty(BaseRequest request) {
        super.onLoadEmpty(request);
        setTitle(getString(R.string.clean_service_select_room_title));
    }

    /**
     * The title stays blank when earlier data is still on screen, and comes back otherwise. The
     * exception message is always shown as a toast.
     */
    @Override
    public void onLoadError(BaseRequest request, Exception exception) {
        super.onLoadError(request, exception);
        if (request != null && request.hasData()) {
            setTitle("");
        } else {
            setTitle(getString(R.string.clean_service_select_room_title));
        }
        ToastUtils.showToast(this, exception.getLocalizedMessage());
    }

    private void buildRoomMap(CleanServiceRoomListResp cleanServiceRoomListResp) {
        if (cleanServiceRoomListResp != null) {
            // LinkedHashMap keeps the server's order. If two entries produce equal Lodge keys, the
            // later house list replaces the earlier one and the key keeps its first position.
            LinkedHashMap<CleanServiceRoomInfo.Lodge, ArrayList<CleanServiceRoomInfo.HouseObj>> mRoomHashMap = new LinkedHashMap<>();

            ArrayList<CleanServiceRoomInfo> list = cleanServiceRoomListResp.getList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    CleanServiceRoomInfo cleanServiceRoomInfo = list.get(i);
                    if (cleanServiceRoomInfo != null) {
                        mRoomHashMap.put(cleanServiceRoomInfo.getLodge(), cleanServiceRoomInfo.getHouse());
                    }
                }
            }

            populateAdapter(mRoomHashMap);
        }
    }

    /**
     * 构造Adapter的数据
     */
    public void populateAdapter(LinkedHashMap<CleanServiceRoomInfo.Lodge, ArrayList<CleanServiceRoomInfo.HouseObj>> mRoomHashMap) {
        // Flattens the map into one row list. For example, lodge A with houses A1 and A2 plus
        // lodge B with none gives [A-header, A1, A2].
        ArrayList<CleanServiceRoomInfo.HouseObj> mRoomList = new ArrayList<>();
        for (CleanServiceRoomInfo.Lodge lodge : mRoomHashMap.keySet()) {
            ArrayList<CleanServiceRoomInfo.HouseObj> houseList = mRoomHashMap.get(lodge);
            if (houseList.size() > 0) {//如果房源下有房屋，才加入

                //加入房源
                CleanServiceRoomInfo info = new CleanServiceRoomInfo();
                // HouseObj is an inner class, so a throwaway CleanServiceRoomInfo supplies its
                // enclosing instance. The true flag marks this row as the lodge header.
                CleanServiceRoomInfo.HouseObj house = info.new HouseObj(lodge, true);
                mRoomList.add(house);

                //加入房屋
                for (int i = 0; i < houseList.size(); i++) {
                    CleanServiceRoomInfo.HouseObj houseObj = houseList.get(i);
                    // Each house row is linked back to its lodge, so the adapter can use lodge
                    // data for that row.
                    houseObj.setLodge(lodge);
                    mRoomList.add(houseObj);
                }
            }
        }

        // A new adapter replaces the old one on every successful load.
        CleanServiceRoomListAdapter adapter = new CleanServiceRoomListAdapter(this, mRoomList);
        roomListView.setAdapter(adapter);
    }

    /**
     * 关闭此页面bus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseCleanRoomListActivityEventBus event) {
        // Fired on the main thread when the submit screen posts the close event after an order is
        // created.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
