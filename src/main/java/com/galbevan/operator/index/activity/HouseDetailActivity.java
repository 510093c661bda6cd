/*
 * Shows one house's detail page. initPresenter builds a HouseDetailTask from the request carried
 * in the launching intent, and each successful load passes its response to initContainer, which
 * fills the photo, lock, ammeter, room status, planned closure and cleaning record sections. Loads
 * start on resume, on pull-to-refresh, and after a successful password application or ammeter
 * switch, so the page is redrawn from the latest response each time. detailResp, houseId, lockNo,
 * switchState and operationType are shared by rendering, the click handler and the two direct API
 * calls.
 */
package com.galbevan.operator.index.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.index.adapter.CleanRecordAdapter;
import com.galbevan.operator.index.bean.ReqAmmeterSwitch;
import com.galbevan.operator.index.bean.RespAmmeterSwitch;
import com.galbevan.operator.index.bean.YJHouseDetailReq;
import com.galbevan.operator.index.bean.YJHouseDetailResp;
import com.galbevan.operator.index.bean.YJSubmitApplyReasonReq;
import com.galbevan.operator.index.bean.YJSubmitApplyReasonResp;
import com.galbevan.operator.index.bean.resp.CleanRecordObj;
import com.galbevan.operator.index.request.HouseDetailTask;
import com.galbevan.operator.index.view.SubmitApplyReasonDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.util.ClipboardUtils;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.util.navigation.MapNavigator;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.MyListView;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;

import java.util.List;

/**
 * This class for : 房屋详情页面
 */

public class HouseDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private ImageView roomImage;
    private LinearLayout locationLayout;
    private ImageView locationImage;
    private TextView roomTitle;
    private TextView roomAddress;

    private LinearLayout lockLayout;//有门锁的布局
    private TextView lockId;
    private TextView lockState;
    private TextView lockPassword;
    private RelativeLayout effectiveLayout;//密码生效时间布局
    private TextView effectiveTimeText;
    private RelativeLayout ineffectiveLayout;//密码失效时间布局
    private TextView ineffectiveTimeText;
    private TextView noDoorLockText;

    private LinearLayout ammeterLayout;//有电表的布局
    private TextView ammeterIdText;
    private TextView ammeterStatusText;
    private ImageView switchImage;
    private TextView noAmmeterText;

    private TextView roomStatusText;
    private RelativeLayout closeTimeLayout;
    private TextView closeTimeText;
    private RelativeLayout closeReasonLayout;
    private TextView closeReasonText;
    private TextView expectCloseTimeText;
    private TextView noClearRecordText;
    private MyListView cleanRecordList;
    private View dividerLine;

    /**
     * Lock number taken from the last rendered response that had one. submitApplyReason sends it,
     * so it stays null until such a response has been rendered.
     */
    private String lockNo;
    /**
     * Taken from the intent's request in initPresenter, not from the response. It is sent with the
     * password application and passed to the room status and planned closure screens, and stays 0
     * when the intent carries no request.
     */
    private long houseId;
    private int switchState;//电表状态，0表示断电，1表示通电
    private int operationType;//电表操作状态，0表示断电，1表示通电

    private TextView applyPasswordText;
    /**
     * A new adapter is created on every render that has cleaning orders; the existing one is never
     * updated.
     */
    private CleanRecordAdapter cleanRecordAdapter;
    /**
     * Holds the most recent reason dialog. Its listener and submitApplyReason both read this
     * field, so they always act on whichever dialog was created last.
     */
    private SubmitApplyReasonDialog applyDialog;
    private TextView houseIdText;
    private TextView lodgeIdText;

    private SmartRefreshLayout refreshLayout;
    /**
     * Latest response from the detail task. It is null until the first successful load, which is
     * why the click branches check it.
     */
    private YJHouseDetailResp detailResp;
    /**
     * Stays null when there is no intent, and then onResume and onRefresh never load.
     */
    private HouseDetailTask model;



    /**
     * Inflates the layout with a title bar and binds the views. The load itself comes from
     * onResume, which does nothing while model is null or already loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_room_detail, true);
        initVaryView();
    }

    /**
     * Binds every view and wires the click listeners that do not depend on data. The listeners for
     * the apply-password text, room status and planned closure text are attached later in
     * initContainer, so those views do nothing until a response has been rendered.
     */
    private void initVaryView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // Load-more is turned off because the page shows a single response and only supports
        // pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        roomImage = (ImageView) findViewById(R.id.imgRoom);
        locationLayout = (LinearLayout) findViewById(R.id.locationLinear);
        locationImage = (ImageView)findViewById(R.id.imgLocation);
        roomTitle = (TextView)findViewById(R.id.tvRoomTitle);
        roomAddress = (TextView)findViewById(R.id.tvRoomAddress);
        locationLayout.setOnClickListener(this);

        lockLayout = (LinearLayout)findViewById(R.id.llLockLayout);
        noDoorLockText = (TextView)findViewById(R.id.tvNoDoorLock);
        lockId = (TextView)findViewById(R.id.tvLockId);
        lockState = (TextView)findViewById(R.id.tvLockState);
        houseIdText = (TextView)findViewById(R.id.tvHouseId);
        lodgeIdText = (TextView)findViewById(R.id.tvLogeId);
        lockId.setOnClickListener(this);
        houseIdText.setOnClickListener(this);
        lodgeIdText.setOnClickListener(this);
        lockPassword = (TextView)findViewById(R.id.tvLockPassword);
        effectiveLayout = (RelativeLayout)findViewById(R.id.rlPasswordEffectiveLayout);
        effectiveTimeText = (TextView)findViewById(R.id.tvPasswordEffective);
        ineffectiveLayout = (RelativeLayout)findViewById(R.id.rlPasswordIneffectiveLayout);
        ineffectiveTimeText = (TextView)findViewById(R.id.tvPasswordIneffective);

        ammeterLayout = (LinearLayout)findViewById(R.id.llAmmeterLayout);
        ammeterIdText = (TextView)findViewById(R.id.tvAmmeterId);
        ammeterStatusText = (TextView)findViewById(R.id.tvAmmeterStatus);
        switchImage = (ImageView)findViewById(R.id.electricSwitchImg);
        noAmmeterText = (TextView)findViewById(R.id.tvNoAmmeter);
        ammeterIdText.setOnClickListener(this);
        switchImage.setOnClickListener(this);

        applyPasswordText = (TextView)findViewById(R.id.tvApplyPassword);

        roomStatusText = (TextView)findViewById(R.id.tvRoomStatus);
        closeTimeLayout = (RelativeLayout)findViewById(R.id.closeTimeLayout);
        closeTimeText = (TextView)findViewById(R.id.tvClosetRoomTime);
        closeReasonLayout = (RelativeLayout)findViewById(R.id.closeReasonLayout);
        closeReasonText = (TextView)findViewById(R.id.tvClosetRoomReason);
        expectCloseTimeText = (TextView)findViewById(R.id.tvExpectCloseRoomTime);

        cleanRecordList = (MyListView) findViewById(R.id.myListView);
        noClearRecordText = (TextView)findViewById(R.id.tvNoClearRecord);
        dividerLine = findViewById(R.id.viewLine);
    }

    /**
     * Hands the refresh layout to the base activity as its varying-view container. It is null if
     * this is called before initVaryView runs.
     */
    @Override
    protected ViewGroup getVaryViewContainer() {
        LogUtils.info("12120", "HouseDetailActivity . getContainer");
        return refreshLayout;
    }

    /**
     * Reloads each time the screen returns to the foreground, so changes made on the room status
     * or planned closure screens show up on return. The isLoading check avoids starting a second
     * load while one is in flight.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (model != null && !model.isLoading()) {
            model.load();
        }
    }


    /**
     * Reads the serialized request stored under the extra houseDetailReq. The task is created from
     * it even when it is null; only houseId depends on the request being present.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        LogUtils.info("121214", "HouseDetailActivity..createModel");
        if (getIntent() != null) {
            YJHouseDetailReq req = (YJHouseDetailReq) getIntent().getSerializableExtra("houseDetailReq");
            if (req != null) {
                houseId = req.getHouseId();
            }
            model = new HouseDetailTask(req);
            setPresenter(model);
            LogUtils.info("12120", "createModel..");
        }
    }

    /**
     * Ends the refresh animation first. Then, only for a HouseDetailTask, it stores the task's
     * response and re-renders the whole page from it.
     */
    @Override
    public void onLoadSuccess(BaseRequest request) {
        super.onLoadSuccess(request);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (request != null && request instanceof  HouseDetailTask) {
            HouseDetailTask task = (HouseDetailTask) request;
            if (task != null) {
                detailResp = task.getResponse();
                initContainer();
            }
        }
        LogUtils.info("12120", "HouseDetailActivity . onModelDidFinishLoad");
    }

    /**
     * Only stops the refresh animation. detailResp and the views keep the data of the previous
     * successful load.
     */
    @Override
    public void onLoadError(BaseRequest request, Exception error) {
        super.onLoadError(request, error);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        LogUtils.info("12120", "HouseDetailActivity . onModelDidFailedLoad");
    }

    /**
     * Renders every section from detailResp and does nothing if it is null. Several text fields
     * are set only when the new value is non-empty, so an empty value leaves the text from an
     * earlier render in place.
     */
    private void initContainer() {
        if (detailResp != null) {

            // Without a cover URL the image view is left untouched, so it keeps any earlier image.
            if (!TextUtils.isEmpty(detailResp.getLodgeCover())) {
                ImageLoader2.loadImage(this,
                        detailResp.getLodgeCover(),
                        DensityUtil.dip2px(this, 3.0F),
                        R.drawable.default_back,
                        roomImage);
            }
            if (!TextUtils.isEmpty(detailResp.getLodgeTitle())) {
                roomTitle.setText(detailResp.getLodgeTitle());
            }
            if (!TextUtils.isEmpty(detailResp.getAddress())) {
                roomAddress.setText(detailResp.getAddress());
            }
            // An empty lock number hides the whole lock section, including the house and lodge ID
            // fields, and shows the no-lock text instead.
            if (TextUtils.isEmpty(detailResp.getLockNo())) {
                lockLayout.setVisibility(View.GONE);
                noDoorLockText.setVisibility(View.VISIBLE);
            } else {
                noDoorLockText.setVisibility(View.GONE);
                lockLayout.setVisibility(View.VISIBLE);
                lockNo = detailResp.getLockNo();
                lockId.setText(lockNo == null ? "" : lockNo);
                // Appending an empty string turns the IDs into text before they are passed to
                // setText.
                houseIdText.setText(detailResp.getHouseId() + "");
                lodgeIdText.setText(detailResp.getLodgeId() + "");
                String lockStateContent = detailResp.getLockStateContent();
                lockState.setText(lockStateContent == null ? "" : lockStateContent);
                String lockPswd = detailResp.getLockPassword();
                lockPassword.setText(lockPswd == null ? "" : lockPswd);
                String effectiveTime = detailResp.getEffectiveTime();
                String ineffectiveTime = detailResp.getIneffectiveTime();
                // When both password times are empty, no password period is set. The time rows are
                // hidden, and the apply-password link is shown and made clickable. Otherwise the
                // link is hidden and its listener removed, so a click on it cannot open the
                // dialog.
                if (TextUtils.isEmpty(effectiveTime) && TextUtils.isEmpty(ineffectiveTime)) {
                    effectiveLayout.setVisibility(View.GONE);
                    ineffectiveLayout.setVisibility(View.GONE);
                    applyPasswordText.setVisibility(View.VISIBLE);
                    applyPasswordText.setOnClickListener(this);
                } else {
                    // Both rows show when at least one time is present. For example, an effective
                    // time with an empty ineffective time shows the formatted effective time next
                    // to an empty ineffective row.
                    effectiveLayout.setVisibility(View.VISIBLE);
                    ineffectiveLayout.setVisibility(View.VISIBLE);
                    // The effective and ineffective times arrive as strings of epoch milliseconds
                    // and are parsed with Long.valueOf. A null or empty value becomes empty text.
                    effectiveTimeText.setText(TextUtils.isEmpty(effectiveTime) ? "" :
                            DateUtils2.formatMillis(Long.valueOf(effectiveTime), DateUtils2.FORMAT_DATE_TIME_SECONDS));
                    ineffectiveTimeText.setText(TextUtils.isEmpty(ineffectiveTime) ? "" :
                            DateUtils2.formatMillis(Long.valueOf(ineffectiveTime), DateUtils2.FORMAT_DATE_TIME_SECONDS));
                    applyPasswordText.setVisibility(View.GONE);
                    applyPasswordText.setOnClickListener(null);
                }

            }

            // The ammeter section follows the same pattern, keyed on an empty ammeter ID.
            // switchState is refreshed from the response here, which overwrites the value set
            // locally after a switch.
            if (TextUtils.isEmpty(detailResp.getAmmeterId())) {
                ammeterLayout.setVisibility(View.GONE);
                noAmmeterText.setVisibility(View.VISIBLE);
            } else {
                noAmmeterText.setVisibility(View.GONE);
                ammeterLayout.setVisibility(View.VISIBLE);
                ammeterIdText.setText(detailResp.getAmmeterId());
                ammeterStatusText.setText(detailResp.getAmmeterStateContent());
                switchState = detailResp.getSwitchState();
                updateSwitchImage();
            }
            // The room status listener is attached on every render, whatever the content. Its
            // click branch reads detailResp, which is non-null from this render on.
            roomStatusText.setOnClickListener(this);

            if (!TextUtils.isEmpty(detailResp.getHouseTimelyStateName())) {
                roomStatusText.setText(detailResp.getHouseTimelyStateName());
            }

            // A current state record shows the close time and reason rows. The range is written
            // only when endTime is positive, as start and end milliseconds each formatted as
            // month, day and time and joined by 至. Otherwise the previous text remains.
            if (detailResp.getHouseTimelyStateRecord() != null) {
                closeTimeLayout.setVisibility(View.VISIBLE);
                closeReasonLayout.setVisibility(View.VISIBLE);
                if (detailResp.getHouseTimelyStateRecord().getEndTime() > 0) {
                    closeTimeText.setText(DateUtils2.formatMillis(detailResp.getHouseTimelyStateRecord().getStartTime(), DateUtils2.FORMAT_MONTH_DAY_TIME) +
                            "至" + DateUtils2.formatMillis(detailResp.getHouseTimelyStateRecord().getEndTime(), DateUtils2.FORMAT_MONTH_DAY_TIME));
                }
                if (!TextUtils.isEmpty(detailResp.getHouseTimelyStateRecord().getReason())) {
                    closeReasonText.setText(detailResp.getHouseTimelyStateRecord().getReason());
                }
            } else {
                closeTimeLayout.setVisibility(View.GONE);
                closeReasonLayout.setVisibility(View.GONE);
            }
            expectCloseTimeText.setOnClickListener(this);

            // The planned closure shows as start 至 end only when both strings are non-empty; a
            // missing record or either empty value shows 无预设封房 (no planned closure). These times
            // are shown as received, unlike the millisecond times above.
            if (detailResp.getPreHouseTimelyStateRecord() != null) {
                if (!TextUtils.isEmpty(detailResp.getPreHouseTimelyStateRecord().getStartTime())
                        && !TextUtils.isEmpty(detailResp.getPreHouseTimelyStateRecord().getEndTime())) {
                    expectCloseTimeText.setText(detailResp.getPreHouseTimelyStateRecord().getStartTime() + "至"
                            + detailResp.getPreHouseTimelyStateRecord().getEndTime());
                } else {
                    expectCloseTimeText.setText("无预设封房");
                }
            } else {
                expectCloseTimeText.setText("无预设封房");
            }

            // A non-empty cleaning list gets a new adapter and a white divider. An empty or null
            // list shows the no-record text, but the divider colour is not reset, so it stays
            // white if an earlier render had records.
            if (detailResp.getCleanOrders() != null && detailResp.getCleanOrders().size() > 0) {
                cleanRecordList.setVisibility(View.VISIBLE);
                noClearRecordText.setVisibility(View.GONE);
                dividerLine.setBackgroundColor(getResources().getColor(R.color.white));
                List<CleanRecordObj> cleanOrders = detailResp.getCleanOrders();
                cleanRecordAdapter = new CleanRecordAdapter(this, cleanOrders);
                cleanRecordList.setAdapter(cleanRecordAdapter);
            } else {
                noClearRecordText.setVisibility(View.VISIBLE);
                cleanRecordList.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Dispatches by comparing the clicked view with the stored fields. The switchImage branch also
     * needs detailResp to be non-null; before a load, such a click matches no later branch and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == locationLayout) {
            //显示位置
            if (detailResp != null) {
                // Opens navigation to the response's coordinates, with the address as the label.
                // Nothing happens before the first successful load.
                MapNavigator.getInstance().navigate(this,detailResp.getLatitude(), detailResp.getLongitude(),
                        detailResp.getAddress());
            }
        } else if (v == applyPasswordText) {
            if (detailResp != null) {
                String effectiveTime = detailResp.getEffectiveTime();
                String ineffectiveTime = detailResp.getIneffectiveTime();
                // The times are checked again against the current response, so the dialog opens
                // only while that response still has no password period.
                if (TextUtils.isEmpty(effectiveTime) && TextUtils.isEmpty(ineffectiveTime)) {
                    applyDialog = new SubmitApplyReasonDialog(this, new SubmitApplyReasonDialog.ReasonDialogListener() {
                        @Override
                        public void onCancel() {
                            applyDialog.dismiss();
                            applyDialog.clearReason();
                        }

                        @Override
                        public void onConfirm() {
                            // An empty reason shows a prompt and keeps the dialog open. A
                            // non-empty reason is submitted, and the dialog stays visible until
                            // the request returns success.
                            if (TextUtils.isEmpty(applyDialog.getReason())) {//申请理由为空
                                ToastUtils.showToast(HouseDetailActivity.this, R.string.input_apply_reason_title);
                            } else {//申请理由不为空
                                submitApplyReason(applyDialog.getReason());
                            }
                        }
                    });
                    applyDialog.show();
                }

            }
        } else if (v == lockId) {
            // The copy branches copy whatever the view currently shows, so before a render they
            // copy the layout's initial text.
            ClipboardUtils.copyToClipboard(lockId.getText().toString());
            ToastUtils.showToast(this, "已复制门锁编号");
        } else if (v == houseIdText) {
            ClipboardUtils.copyToClipboard(houseIdText.getText().toString());
            ToastUtils.showToast(this, "已复制房屋ID");
        } else if (v == lodgeIdText) {
            ClipboardUtils.copyToClipboard(lodgeIdText.getText().toString());
            ToastUtils.showToast(this, "已复制所属房源ID");
        } else if (v == switchImage && detailResp != null) {
            // An online state of 1 blocks switching with an offline notice whose only action
            // closes it. The left button gets empty text and a listener that does nothing.
            if (detailResp.getAmmeterOnlineState() == 1) {
                VelvoVanDialog dialog = new VelvoVanDialog(this);
                dialog.setContent("设备已离线，无法进行操作");
                dialog.setCancelable(false);
                dialog.setRightButton("确定", new VelvoVanDialog.RightClickListener() {
                    @Override
                    public void onClick2() {
                        dialog.dismissDialog();
                    }
                });
                dialog.setLeftButton("", new VelvoVanDialog.LeftClickListener() {
                    @Override
                    public void onClick3() {

                    }
                });
                dialog.show();
            } else {
                // operationType is the inverse of the current switchState: 0 becomes 1 (power on),
                // and any non-zero state becomes 0 (power off). switchState itself changes only
                // after the server confirms.
                if (switchState == 0) { //开启电源
                    operationType = 1;
                } else {    //关闭电源
                    operationType = 0;
                }
                showSwitchConfirmDialog();
            }
        } else if (v == ammeterIdText) {
            ClipboardUtils.copyToClipboard(ammeterIdText.getText().toString());
            ToastUtils.showToast(this, "已复制电表ID");
        } else if (v == roomStatusText) {
            // The room status screen receives houseId and the state. For state 1 with a record, it
            // also receives the record's id, end time and reason.
            Intent intent = new Intent(HouseDetailActivity.this, RoomStatusActivity.class);
            intent.putExtra("houseId", houseId);
            intent.putExtra("state", detailResp.getHouseTimelyState());
            if (detailResp.getHouseTimelyState() == 1 && detailResp.getHouseTimelyStateRecord() != null) {
                intent.putExtra("timelyStateId", detailResp.getHouseTimelyStateRecord().getTimelyStateId());
                intent.putExtra("endTime", detailResp.getHouseTimelyStateRecord().getEndTime());
                intent.putExtra("reason", detailResp.getHouseTimelyStateRecord().getReason());
            }
            startActivity(intent);
        } else if (v == expectCloseTimeText) {
            // The planned closure screen receives only houseId.
            Intent intent = new Intent(HouseDetailActivity.this, ExceptCloseRoomActivity.class);
            intent.putExtra("houseId", houseId);
            startActivity(intent);
        }
    }

    /**
     * Sends a GET request with houseId, the reason and lockNo. On success the dialog is closed and
     * cleared even if the result is false; only a true result reloads the page and shows the
     * success toast. An error shows the exception's message and leaves the dialog open, and so
     * does the empty callback, which does nothing.
     */
    private void submitApplyReason(String applyReason) {
        YJSubmitApplyReasonReq submitApplyReasonReq = new YJSubmitApplyReasonReq();
        submitApplyReasonReq.setHouseId(houseId);
        submitApplyReasonReq.setReason(applyReason);
        submitApplyReasonReq.setLockNo(lockNo);
        ApiRequest.doGet().setTarget(submitApplyReasonReq, new ApiRequest.ApiCallback<YJSubmitApplyReasonResp>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(YJSubmitApplyReasonResp result) {
                if (applyDialog != null) {
                    applyDialog.dismiss();
                    applyDialog.clearReason();
                }
                if (result != null && result.isResult()) {
                   //申请密码成功
                    if (model != null) {
                        model.load();
                    }
                    ToastUtils.showToast(HouseDetailActivity.this, R.string.apply_reason_success_tips);
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast(HouseDetailActivity.this, e.getLocalizedMessage());
            }
        }).setApiName(toString()).build().execute();
    }

    /**
     * Pull-to-refresh reuses the same task. The animation is ended in onLoadSuccess or
     * onLoadError.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        LogUtils.info("12120", "HouseDetailActivity . onRefresh");
        if (model != null) {
            model.load();
        }
    }

    /**
     * Only 0 maps to the closed icon; any other value, not just 1, shows the open icon.
     */
    private void updateSwitchImage() {
        if (switchState == 0) {//电闸图标为：关闭状态
            switchImage.setImageResource(R.mipmap.icon_toggle_close);
        } else {
            switchImage.setImageResource(R.mipmap.icon_toggle_open);
        }
    }

    /**
     * Builds the title and text from operationType. Confirming calls switchAmmeter with this
     * dialog so its callbacks can close it, while the cancel listener does nothing itself.
     */
    private void showSwitchConfirmDialog() {
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        if (operationType == 0) {
            dialog.setTitle("设备断电");
            dialog.setContent("是否要将设备断电？");
        } else if (operationType == 1) {
            dialog.setTitle("设备通电");
            dialog.setContent("是否要将设备通电？");
        }
        dialog.setCancelable(false);
        dialog.setRightButton("确定", new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                switchAmmeter(dialog);
            }
        });
        dialog.setLeftButton(getString(R.string.cancel), new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {

            }
        });
        dialog.show();
    }


    /**
     * Sends the ammeter ID and operationType as a GET request. On a true state it sets switchState
     * to operationType at once and redraws the icon, then reloads so the server's switchState
     * replaces the local one. For example, switchState 0 gives operationType 1, and success shows
     * the open icon before the reload finishes.
     */
    private void switchAmmeter(final VelvoVanDialog dialog) {
        ReqAmmeterSwitch req = new ReqAmmeterSwitch();
        req.setDeviceId(detailResp.getAmmeterId());
        req.setOperationType(operationType);
        ApiRequest.doGet().setTarget(req, new ApiRequest.ApiCallback<RespAmmeterSwitch>() {
            @Override
            public void onStart() {
                // The loading indicator is dismissed in onSuccess, onEmpty and onError.
                showLoading("");
            }

            @Override
            public void onSuccess(RespAmmeterSwitch result) {
                dismissLoading();
                // Every outcome closes the confirmation dialog. A false state only shows 操作失败
                // (operation failed) and leaves switchState unchanged.
                if (result.isState()) {//操作成功
                    dialog.dismissDialog();
                    switchState = operationType;
                    updateSwitchImage();
                    if (model != null) {
                        model.load();
                    }
                } else {                    //操作失败
                    dialog.dismissDialog();
                    ToastUtils.showToast(HouseDetailActivity.this, "操作失败");
                }
            }

            // The empty result closes the dialog and the loading indicator without a toast or any
            // state change.
            @Override
            public void onEmpty() {
                dialog.dismissDialog();
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dialog.dismissDialog();
                dismissLoading();
                ToastUtils.showToast(HouseDetailActivity.this, e.getMessage());
            }
        }).setApiName(toString()).build().execute();
    }
}
