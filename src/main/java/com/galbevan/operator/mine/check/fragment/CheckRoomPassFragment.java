package com.galbevan.operator.mine.check.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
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
import com.velvovan.common.view.dialog.VelvoVanDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 审核通过列表
 */

public class CheckRoomPassFragment extends BaseFragment implements CheckRoomListAdapter.ButtonClickListener {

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
        View view = inflater.inflate(R.layout.fragment_check_room_pass_layout, null);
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
        // Marks the view as ready. setUserVisibleHint can arrive before onCreateView and must not
        // start loading until this is set.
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
        // The loader is built only while the base class flag visibleToUser is set. If it is not,
        // loader stays null and the next visible hint tries again.
        if (visibleToUser) {
            ReqGetCheckRoomList reqGetCheckRoomList = new ReqGetCheckRoomList();
            // Type 2 selects this approved list. The adapter below is given the same 2.
            reqGetCheckRoomList.setCheckType(2);
            loader = new CheckRoomListLoader(reqGetCheckRoomList);
            setPresenter(loader);
        }
    }

    @Override
    public void onLoadSuccess(BaseRequest data) {
        super.onLoadSuccess(data);
        if(data instanceof CheckRoomListLoader){
            // Content is shown first. The empty view replaces it when the response is null or its
            // list has no items.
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
        // checkRooms and adapter are set together in initVaryView, so a non-empty list means the
        // adapter exists. The list is cleared in place because it is the one handed to the
        // adapter.
        if(checkRooms != null && checkRooms.size() > 0){
            checkRooms.clear();
            adapter.notifyDataSetChanged();
        }
        varyView.showEmpty();
    }

    /**
     * Each successful load builds a new adapter over the response's list, replacing the previous
     * one.
     */
    private void initVaryView(){
        checkRooms = response.getList();
        adapter = new CheckRoomListAdapter(getActivity(), 2, checkRooms);
        listView.setAdapter(adapter);
        adapter.setButtonListener(this);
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

    @Override
    public void onButtonClick(int buttonId, final CheckRoomObj checkRoom) {
        // Only button 1000, which calls the owner, is handled here. Other ids do nothing.
        switch (buttonId){
            case 1000:
                final VelvoVanDialog mDialog = new VelvoVanDialog(getActivity());
                mDialog.setTitle("");
                mDialog.setContent(checkRoom.getOwnerMobile());
                mDialog.setLeftButton("取消", new VelvoVanDialog.LeftClickListener() {
                    @Override
                    public void onClick3() {
                    }
                });
                mDialog.setRightButton("呼叫", new VelvoVanDialog.RightClickListener() {
                    @Override
                    public void onClick2() {
                        mDialog.dismissDialog();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + checkRoom.getOwnerMobile()));
                        // The call starts only if CALL_PHONE is already granted. Otherwise the tap
                        // closes the dialog and asks for it.
                        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        } else {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                        }
                    }
                });
                mDialog.show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshListEvent event){
        // 4000 reloads this list. The wait list also reloads on the same value.
        if(event != null && event.getValue() == 4000){
            if(loader != null) {
                loader.load();
            }
        }
    }
}
