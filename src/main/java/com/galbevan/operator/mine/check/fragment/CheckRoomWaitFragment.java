package com.galbevan.operator.mine.check.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.core.varyview.StatusView;
import com.galbevan.operator.R;
import com.galbevan.operator.mine.check.activity.UploadInspectInfoActivity;
import com.galbevan.operator.mine.check.adapter.CheckRoomListAdapter;
import com.galbevan.operator.mine.check.event.RefreshListEvent;
import com.galbevan.operator.mine.check.dialog.RefuseCheckRoomDialog;
import com.galbevan.operator.mine.check.roomlist.CheckRoomListLoader;
import com.galbevan.operator.mine.check.bean.req.ReqGetCheckRoomList;
import com.galbevan.operator.mine.check.bean.req.ReqRefuseCheckRoom;
import com.galbevan.operator.mine.check.bean.resp.CheckRoomObj;
import com.galbevan.operator.mine.check.bean.resp.RespGetCheckRoomList;
import com.galbevan.operator.mine.check.bean.resp.RespRefuseCheckRoom;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseFragment;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckRoomWaitFragment extends BaseFragment implements CheckRoomListAdapter.ButtonClickListener {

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
        View view = inflater.inflate(R.layout.fragment_check_room_wait_layout, null);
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
        // Marks the view as ready so an early visible hint does not start loading.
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
            // Type 1 selects the waiting list and matches the 1 given to the adapter.
            reqGetCheckRoomList.setCheckType(1);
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

    private void initVaryView(){
        checkRooms = response.getList();
        // Each load builds a new adapter, and this fragment handles its item buttons.
        adapter = new CheckRoomListAdapter(getActivity(), 1, checkRooms);
        listView.setAdapter(adapter);
        adapter.setButtonListener(this);
    }

    @Override
    public void onButtonClick(int buttonId, final CheckRoomObj checkRoom) {
        // 1000 calls the owner, 10001 opens the upload screen, and 1002 opens the refusal dialog.
        // Any other id does nothing.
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

            case 10001:
                // Opens the inspection upload screen for this room's checkLogId.
                Intent intent = new Intent(getActivity(), UploadInspectInfoActivity.class);
                intent.putExtra("checkLogId", checkRoom.getCheckLogId());
                startActivity(intent);
                break;
            case 1002:
                final RefuseCheckRoomDialog dialog = new RefuseCheckRoomDialog(getActivity(), new RefuseCheckRoomDialog.RefuseListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm(RefuseCheckRoomDialog dialog, String content) {
                        // Any non-empty text, even only spaces, is sent. The dialog closes after
                        // this returns either way, so an empty reason only shows the toast and
                        // sends nothing.
                        if(content.length() > 0) {
                            refuseCheckRoom(checkRoom.getCheckLogId(), content);
                        } else {
                            ToastUtils.showToast(getActivity(), "请输入拒绝原因!");
                        }
                    }
                });
                // The title must be set before show(), which runs the dialog's onCreate and
                // applies it.
                dialog.setDialogTitle("拒绝收房");
                dialog.show();
                // This must come after show(), because getContentEdit() and getRightView() return
                // null until onCreate has run.
                dialog.getContentEdit().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The confirm button takes the filled style while there is text and goes
                        // back to grey when cleared. It stays clickable in both states.
                        if (s.length() > 0){
                            dialog.getRightView().setTextColor(getResources().getColor(R.color.color_2A2A2A));
                            dialog.getRightView().setBackgroundResource(R.drawable.shape_fad330_3dp);
                        } else{
                            dialog.getRightView().setTextColor(getResources().getColor(R.color.color_B4B9BF));
                            dialog.getRightView().setBackgroundResource(R.drawable.shape_ebebeb_3dp);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Sends the refusal reason for one check log. A positive result posts event 4001, which
     * reloads both this wait list and the refused list.
     */
    private void refuseCheckRoom(long checkLogId, String content) {
        ReqRefuseCheckRoom reqRefuseCheckRoom = new ReqRefuseCheckRoom();
        reqRefuseCheckRoom.setCheckLogId(checkLogId);
        reqRefuseCheckRoom.setReason(content);
        ApiRequest.doGet().setTarget(reqRefuseCheckRoom, new ApiRequest.ApiCallback<RespRefuseCheckRoom>() {

            @Override
            public void onStart() {
                showDefaultLoading();
            }

            @Override
            public void onSuccess(RespRefuseCheckRoom response) {
                dismissLoading();
                // A false result closes the loading view and shows a failure message.
                if(response.isResult()){
                    ToastUtils.showToast(getActivity(), "操作成功!");
                    // 发送刷新列表的事件
                    EventBus.getDefault().post(new RefreshListEvent(4001));
                }else{
                    ToastUtils.showToast(getActivity(), "操作失败");
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(getActivity(), e.getMessage());
            }

        }).setApiName(this.toString()).build().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshListEvent event){
        if(event != null){
            // 4000 and 4001 both reload this list. 4001 follows a refusal made here.
            if(event.getValue() == 4000){
                if(loader != null) {
                    loader.load();
                }
            } else if(event.getValue() == 4001){
                if(loader != null){
                    loader.load();
                }
            }
        }
    }

}
