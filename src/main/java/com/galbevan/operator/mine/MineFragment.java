package com.galbevan.operator.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.im.bean.request.SetImUserStateReq;
import com.galbevan.operator.im.bean.response.SetImUserStateResponse;
import com.galbevan.operator.im.view.CustomBottomSheetMsgDialog;
import com.galbevan.operator.mine.model.NoticeStub;
import com.galbevan.operator.mine.model.UnreadNumHolder;
import com.galbevan.operator.mine.check.activity.CheckRoomManagerActivity;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceOrderListActivity;
import com.galbevan.operator.mine.comment.activity.CommentManageListActivity;
import com.galbevan.operator.mine.login.SGridViewAdapter;
import com.galbevan.operator.mine.mynotice.activity.NoticeListActivity;
import com.galbevan.operator.mine.mynotice.bean.request.NoticeUnreadNumReq;
import com.galbevan.operator.mine.mynotice.event.NoticeRefreshEvent;
import com.galbevan.operator.mine.pricemanage.PriceManageActivity;
import com.galbevan.operator.mine.setPerson.PersonInfoActivity;
import com.galbevan.operator.mine.setPerson.api.UserInfoReq;
import com.galbevan.operator.mine.setPerson.api.UserInfoResp;
import com.galbevan.operator.mine.setting.SettingActivity;
import com.galbevan.operator.mine.statistics.StatisticsActivity;
import com.galbevan.operator.mine.store.activity.ManageStoreActivity;
import com.galbevan.operator.mine.store.activity.SelectStoreActivity;
import com.galbevan.operator.mine.store.bean.req.ReqGetStoreList;
import com.galbevan.operator.mine.store.bean.resp.RespGetStoreList;
import com.galbevan.operator.mine.store.bean.resp.StoreObj;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseFragment;
import com.velvovan.common.view.dialog.CustomBottomSheetDialog;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.core.http.ApiException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的Fragment
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {

    private SGridViewAdapter gridAdapter;
    private GridView gridView;
    private ImageView headImageView;
    private TextView nicknameView;
    private ImageView unreadDotView;

    private CustomBottomSheetDialog contactDialog;

    private LinearLayout stateLayout;
    private TextView stateText;
    private ImageView stateIcon;
    private ImageView messageIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so events follow the fragment's lifetime,
        // not its view's.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied.
        final View root = inflater.inflate(R.layout.mine_fragment_layout, null);
        gridView = root.findViewById(R.id.mine_gv);
        headImageView = root.findViewById(R.id.mine_head_iv);
        nicknameView = root.findViewById(R.id.mine_nickname_tv);
        headImageView.setOnClickListener(this);
        messageIcon = root.findViewById(R.id.mine_message_iv);
        messageIcon.setOnClickListener(this);
        root.findViewById(R.id.mine_setting_iv).setOnClickListener(this);
        root.findViewById(R.id.mine_contact_customer).setOnClickListener(this);
        unreadDotView = root.findViewById(R.id.mine_message_red_icon_iv);
        stateLayout = root.findViewById(R.id.layout_state);
        stateText = root.findViewById(R.id.tv_state);
        stateIcon = root.findViewById(R.id.iv_state);
        stateLayout.setOnClickListener(this);

        // The message entry and its unread dot start hidden.
        messageIcon.setVisibility(View.GONE);
        unreadDotView.setVisibility(View.GONE);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridAdapter = new SGridViewAdapter(getActivity());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Positions follow SGridViewAdapter's item order. Reordering the adapter
                        // changes which screen each cell opens. Positions beyond 5 do nothing.
                        switch (position) {
                            case 0:
                                startActivity(new Intent(getActivity(), CommentManageListActivity.class));
                                break;
                            case 1:
                                startActivity(new Intent(getActivity(), StatisticsActivity.class));
                                break;
                            case 2:
                                startActivity(new Intent(getActivity(), PriceManageActivity.class));
                                break;
                            case 3:
                                startActivity(new Intent(getActivity(), CleanServiceOrderListActivity.class));
                                break;
                            case 4:
                                openStoreManage();
                                break;
                            case 5:
                                startActivity(new Intent(getActivity(), CheckRoomManagerActivity.class));
                                break;
                        }
                    }
                }
        );
        initVaryView();

    }

    private void refreshUserView() {
        if (YJApplication.getInstance2().getUserInfo() != null) {
            final String headUrl = YJApplication.getInstance2().getUserInfo().getHeadImage();
            final String nickName = YJApplication.getInstance2().getUserInfo().getNickName();
            // An empty head URL or nickname leaves whatever the view already shows. Views are
            // checked because this can run from a callback.
            if ((headImageView != null) && (!TextUtils.isEmpty(headUrl))) {
                ImageLoader2.loadImage(getActivity(), headUrl, R.mipmap.icon_landlord_img, headImageView);
            }
            if ((nicknameView != null) && (!TextUtils.isEmpty(nickName))) {
                nicknameView.setText(nickName);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the cached user info on every resume, without waiting for the network
        // reload.
        refreshUserView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NoticeRefreshEvent event) {
        if (event != null && event.getRefresh()) {
            unreadDotView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NoticeStub event) {
        if (event != null) {
            initVaryView();
        }
    }

    private void callCustomerService() {
        // ACTION_CALL places the call directly instead of opening the dialer, and needs the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + YJApplication.getInstance2().getHotline()));
        startActivity(intent);
    }

    private void showContactDialog() {
        contactDialog = new CustomBottomSheetDialog(getActivity());
        // The dialog has a single entry, the hotline, so position 0 is the only one handled.
        contactDialog.addItem(new DialogItem(null, getString(R.string.mine_page_call_number) + YJApplication.getInstance2().getHotline(), "#F36E5D"));
        contactDialog.setOnItemClickListener(new CustomBottomSheetDialog.ItemClickListener() {
            @Override
            public void onItemClick3(DialogItem item, int position) {
                switch (position) {
                    case 0:
                        callCustomerService();
                        break;
                }
            }
        });

        contactDialog.showAtBottom();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_head_iv:
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                break;
            case R.id.mine_setting_iv:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.mine_message_iv:
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), NoticeListActivity.class));
                }
                break;
            case R.id.mine_contact_customer:
                showContactDialog();
                break;
            case R.id.layout_state:
                final CustomBottomSheetMsgDialog bottomSheetDialog = new CustomBottomSheetMsgDialog(getActivity());
                bottomSheetDialog.addItem(new DialogItem(null, getActivity().getResources().getString(R.string.MessageFragment_custom_bottom_online)));
                bottomSheetDialog.addItem(new DialogItem(null, getActivity().getResources().getString(R.string.MessageFragment_custom_bottom_leave)));
                bottomSheetDialog.setOnItemClickListener(new CustomBottomSheetMsgDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(DialogItem item, int position) {
                        if (item != null) {
                            // The label changes before the request finishes, so it can disagree
                            // with the icon and background after a failure.
                            stateText.setText(item.getText());
                            // The choice is decided by matching the item text against the online
                            // string. Any other item, including a changed label, sends 0.
                            if (getActivity().getResources().getString(R.string.MessageFragment_custom_bottom_online).equals(item.getText())) {
                                setImUserState(1);
                            } else {
                                setImUserState(0);
                            }
                        }
                    }
                });
                bottomSheetDialog.showBottomSheet();
                break;
        }
    }

    //0-离开 1-在线
    public void setImUserState(final int state) {
        SetImUserStateReq setImUserStateReq = new SetImUserStateReq();
        setImUserStateReq.setState(state);
        ApiRequest.doGet().setTarget(setImUserStateReq, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                if (o != null) {
                    SetImUserStateResponse response = (SetImUserStateResponse) o;
                    LogUtils.debug("20180314", "setImUserStateRequest success" + o.toString());
                    // The requested look is applied only when the server confirms with isState(); a
                    // false state leaves the previous look.
                    if (response != null && response.isState()) {
                        ToastUtils.showToast(getActivity(), "设置成功");
                        stateLayout.setBackgroundResource(state == 1 ? R.mipmap.im_state_online_bg : R.mipmap.im_state_leave_bg);
                        stateIcon.setBackgroundResource(state == 1 ? R.mipmap.im_state_online : R.mipmap.im_state_leave);
                        stateText.setTextColor(MineFragment.this.getResources().getColor(state == 1 ? R.color.white : R.color.color_5E646B));
                    }
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(getActivity(), e.getMessage());
                LogUtils.debug("20170714", "getHistoryMessagesRequest onFailure" + e.getMessage());
                // Any error switches to the away look, even when online was requested.
                stateLayout.setBackgroundResource(R.mipmap.im_state_leave_bg);
                stateIcon.setBackgroundResource(R.mipmap.im_state_leave);
                stateText.setTextColor(MineFragment.this.getResources().getColor(R.color.color_5E646B));

            }
        }).setApiName(this.toString()).build().execute();
    }


    /**
     * what 0 shows the unread dot only when unreadCount is above 0. what 1 always hides it. Other
     * codes are ignored.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (unreadCount > 0) {
                        unreadDotView.setVisibility(View.VISIBLE);
                    } else {
                        unreadDotView.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    unreadDotView.setVisibility(View.GONE);
                    break;
            }
        }
    };
    //未读消息数
    private int unreadCount;

    /**
     * Reloads the profile and replaces the app-wide user info. Runs on every view creation and on
     * each NoticeStub event. Failures only show a toast; the stored user info is left unchanged.
     */
    public void initVaryView() {
        UserInfoReq req_1 = new UserInfoReq();
        ApiRequest.doGet().setTarget(req_1, new ApiRequest.ApiCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object value) {
                if (value != null) {
                    UserInfoResp userInfoResp = (UserInfoResp) value;
                    if (userInfoResp != null) {
                        // The fresh response replaces the stored user info wholesale, so the
                        // current ticket is copied into it first to carry it over.
                        userInfoResp.setTicket(YJApplication.getInstance2().getUserInfo().getTicket());
                        YJApplication.getInstance2().setUserInfo(userInfoResp);
                        refreshUserView();
                    }
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast(MineFragment.this.getActivity(), e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
        getUnreadNum();
    }

    /**
     * 未读公告数: 有结果时显示公告入口, 再由 messageHandler 决定红点
     */
    private void getUnreadNum() {
        ApiRequest.doGet().setTarget(new NoticeUnreadNumReq(), new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object value) {
                UnreadNumHolder holder = (UnreadNumHolder) value;
                if (holder != null && holder.getUnReadNum() != null) {
                    unreadCount = holder.getUnReadNum().getNoticeUnreadNum();
                    messageIcon.setVisibility(View.VISIBLE);
                    messageHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onEmpty() {
            }

            @Override
            public void onError(ApiException e) {
            }
        }).setApiName(this.toString()).build().execute();
    }


    private void openStoreManage() {
        ReqGetStoreList reqGetStoreList = new ReqGetStoreList();
        ApiRequest.doGet().setTarget(reqGetStoreList, new ApiRequest.ApiCallback<RespGetStoreList>() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(RespGetStoreList respGetStoreList) {
                dismissLoading();
                // A null list does nothing beyond dismissing the loading view. Exactly one store
                // opens its management screen directly with its storeId. Zero or several stores go
                // to the selection screen.
                if (respGetStoreList.getList() != null) {
                    if (respGetStoreList.getList().size() == 1) {
                        //如果店铺列表==1 进入指定店铺的管理列表
                        Intent intent = new Intent(MineFragment.this.getActivity(), ManageStoreActivity.class);
                        intent.putExtra("storeId", respGetStoreList.getList().get(0).getStoreId());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(getActivity(), SelectStoreActivity.class));
                    }
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(MineFragment.this.getActivity(), e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

}
