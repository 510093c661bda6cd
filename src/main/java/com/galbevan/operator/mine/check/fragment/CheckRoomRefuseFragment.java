package com.galbevan.operator.mine.check.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.check.adapter.CheckRoomListAdapter;
import com.galbevan.operator.mine.check.event.RefreshListEvent;
import com.galbevan.operator.mine.check.roomlist.CheckRoomListLoader;
import com.galbevan.operator.mine.check.bean.req.ReqGetCheckRoomList;
import com.galbevan.operator.mine.check.bean.resp.CheckRoomObj;
import com.galbevan.operator.mine.check.bean.resp.RespGetCheckRoomList;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 审核被拒列表
 */

public class CheckRoomRefuseFragment extends BaseFragment{

    private ListView listView;
    private CheckRoomListAdapter adapter;
    private CheckRoomListLoader loader;
    private RespGetCheckRoomList response;
    private List<CheckRoomObj> checkRooms;
    private boolean prepared;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime and paired with unregister in onDestroy.
        // EventBus rejects a second register of the same object.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_room_refuse_layout, null);
        listView = (ListView) view.findViewById(R.id.checkRoomWaitListViewId);
        //StatusView
        varyView = new StatusView.StatusViewBuilder()
                .setContainer(listView)
                .setLoadingView(inflater.inflate(R.layout.default_loading_view, null))
                .setEmptyView(inflater.inflate(R.layout.check_room_empty_layout, null))
                .setErrorView(inflater.inflate(R.layout.default_error_view, null))
                .setOnRetryClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (varyView != null) {
                            varyView.showLoading();
                        }
                        if (loader != null) {
                            loader.load();
                        }
                    }
                })
                .build();
        // Marks the view as ready so a visible hint arriving earlier does not start loading.
        prepared = true;
        return view;
    }

    @Override
    protected ViewGroup getVaryContainer() {
        return super.getVaryContainer();
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The loader is built only while visibleToUser is set. Otherwise loader stays null and
        // the next visible hint retries.
        if (visibleToUser) {
            ReqGetCheckRoomList reqGetCheckRoomList = new ReqGetCheckRoomList();
            // Type 3 selects the refused list and matches the 3 given to the adapter.
            reqGetCheckRoomList.setCheckType(3);
            loader = new CheckRoomListLoader(reqGetCheckRoomList);
            setPresenter(loader);
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest data) {
        super.onLoadSuccess(data);
        if(data instanceof CheckRoomListLoader){
            // Content is shown first and replaced by the empty view when the response is null or
            // its list is empty.
            varyView.showContent();
            loader = ((CheckRoomListLoader)data);
            response =  loader.getResponse();
            if (response != null && response.getList().size() > 0){
                initVaryView();
            } else {
                varyView.showEmpty();
            }
        }
    }

    @Override
    public void onLoadError(BaseRequest data, Exception e) {
        super.onLoadError(data, e);
        ToastUtils.showToast(getActivity(), e.getLocalizedMessage());
    }

    @Override
    public void onLoadEmpty(BaseRequest data) {
        super.onLoadEmpty(data);
        // The list and adapter are set together, so a non-empty list means the adapter exists. The
        // list is cleared in place because the adapter was built on it.
        if(checkRooms != null && checkRooms.size() > 0){
            checkRooms.clear();
            adapter.notifyDataSetChanged();
        }
        varyView.showEmpty();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loading starts once: only when visible, after onCreateView, and while no loader exists
        // yet.
        if (this.getUserVisibleHint() && prepared && loader == null) {
            initPresenter();
        }
        LogUtils.debug("dev", "OrderCheckInFragment  setUserVisibleHint    " + isVisibleToUser + "     isPrepared=" + prepared);
    }

    /**
     * Every successful load builds a new adapter over the response's list.
     */
    private void initVaryView(){
        checkRooms = response.getList();
        adapter = new CheckRoomListAdapter(getActivity(), 3, checkRooms);
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshListEvent event){
        // CheckRoomWaitFragment posts 4001 after a refusal succeeds, so this list reloads to show
        // the newly refused room.
        if(event != null && event.getValue() == 4001){
            if(loader != null) {
                loader.load();
            }
        }
    }
}
