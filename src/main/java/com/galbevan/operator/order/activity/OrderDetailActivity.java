/*
 * Shows one order's full detail to the operator and offers the order, deposit, payment, call,
 * door-password and meter actions that act on it. OrderDetailLoader fetches the detail for the
 * orderId taken from the intent; onLoadSuccess stores it in orderDetail and bindOrderDetail copies
 * it into the views and decides which sections and bottom buttons show. Click handlers read that
 * stored detail to open other screens or to send one-off ApiRequest calls. Most of those calls end
 * by reloading through the same loader, as do onResume and pull-to-refresh, so the screen is
 * rebuilt from the server. Several fields carry a user's choice from a dialog into the request
 * that follows it.
 */
package com.galbevan.operator.order.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.YJApplication;
import com.galbevan.operator.index.bean.ReqAmmeterSwitch;
import com.galbevan.operator.index.bean.RespAmmeterSwitch;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceOrderDetailActivity;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceOrderSubmitActivity;
import com.galbevan.operator.mine.comment.activity.CommentDetailActivity;
import com.galbevan.operator.order.adapter.OrderAmmeterListAdapter;
import com.galbevan.operator.order.adapter.OrderDetailLockListAdapter;
import com.galbevan.operator.order.adapter.OrderDetailPersonListAdapter;
import com.galbevan.operator.order.adapter.OrderDetailRoomListAdapter;
import com.galbevan.operator.order.adapter.OrderRefuseReasonRecyclerviewAdapter;
import com.galbevan.operator.order.presenter.OrderDetailLoader;
import com.galbevan.operator.order.bean.request.ConfirmRefuseOrderReq;
import com.galbevan.operator.order.bean.request.OrderRefuseReasonReq;
import com.galbevan.operator.order.bean.request.ReqCallCurrrentMobile;
import com.galbevan.operator.order.bean.request.ReqConfirmSendPwd;
import com.galbevan.operator.order.bean.request.ReqOperationDeposit;
import com.galbevan.operator.order.bean.request.ReqOrderDetail;
import com.galbevan.operator.order.bean.request.ReqPaymentDepositCheckout;
import com.galbevan.operator.order.bean.request.ReqRecordOrderFlow;
import com.galbevan.operator.order.bean.request.ReqSendOfflinePwd;
import com.galbevan.operator.order.bean.request.ReqUpdateAXBBinding;
import com.galbevan.operator.order.bean.request.ReturnDepositReq;
import com.galbevan.operator.order.bean.response.AmmeterInfo;
import com.galbevan.operator.order.bean.response.ConfirmRefuseOrderResponse;
import com.galbevan.operator.order.bean.response.DepositType;
import com.galbevan.operator.order.bean.response.FaceAuthInfo;
import com.galbevan.operator.order.bean.response.LockInfo;
import com.galbevan.operator.order.bean.response.OrderCheckInInfo;
import com.galbevan.operator.order.bean.response.OrderCommentInfo;
import com.galbevan.operator.order.bean.response.OrderCostInfo;
import com.galbevan.operator.order.bean.response.OrderDepositInfo;
import com.galbevan.operator.order.bean.response.OrderExpectTimeInfo;
import com.galbevan.operator.order.bean.response.OrderHouseInfo;
import com.galbevan.operator.order.bean.response.OrderRefuseReasonResponse;
import com.galbevan.operator.order.bean.response.OrderTenantInfo;
import com.galbevan.operator.order.bean.response.RespConfirmSendPwd;
import com.galbevan.operator.order.bean.response.RespOperationDeposit;
import com.galbevan.operator.order.bean.response.RespOrderDetail;
import com.galbevan.operator.order.bean.response.RespSendOfflinePwd;
import com.galbevan.operator.order.bean.response.RespUpdateAXBBinding;
import com.galbevan.operator.order.bean.response.ReturnDepositResponse;
import com.galbevan.operator.order.widget.RefundDepositDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.mvp.base.BaseRequest;
import com.velvovan.common.eventbus.PushEvent;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.pay.PayHelper;
import com.velvovan.common.pay.bean.ReqPaySign;
import com.velvovan.common.pay.bean.RespPay;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.ClipboardUtils;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.MoneyUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.BaseActivity;
import com.velvovan.common.view.MyListView;
import com.velvovan.common.view.RatingBar;
import com.velvovan.common.view.dialog.CustomBottomSheetDialog;
import com.velvovan.common.view.dialog.DialogItem;
import com.velvovan.common.view.dialog.PayBottomDialog;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private LinearLayout parentLayout;
    private TextView tvOrderStatusName;
    private TextView tvOrderFrom;
    private MyListView lvRoom;
    private OrderDetailRoomListAdapter roomListAdapter;
    private LinearLayout llComment;
    private TextView tvCommentDetail;
    private ImageView ivGuestHead;
    private TextView tvGuestName;
    private TextView tvGuestCommentDate;
    private RatingBar ratingBarComment;
    private TextView tvCommentScore;
    private TextView tvCommentContent;
    private LinearLayout llBuildCost;
    private ImageView ivAdvancePerson;
    private TextView tvAdvanceName;
    private LinearLayout llZhima;
    private TextView tvZhimaScore;
    private ImageView ivPersonPhone;
    private ImageView ivPersonMessage;
    private LinearLayout llCheckinPerson;
    private MyListView lvPerson;
    private OrderDetailPersonListAdapter personListAdapter;
    private TextView tvPredictSetting;
    private TextView tvPredictArrive;
    private TextView tvPredictLeave;
    private TextView tvVelvovanAccountModify;
    private TextView tvVelvovanAccount;
    private TextView tvOrderNumber;
    private TextView tvOrderDate;
    private TextView tvLodgeId;
    private LinearLayout llButtons;
    private TextView tvBookCleanService;
    private TextView tvLookCleanDetail;
    private TextView tvPredictArriveAndLeave;
    private TextView tvCancelOrder;
    private TextView tvCommentGuest;
    private TextView tvPayAll;
    private TextView tvReturnDeposit;
    private TextView tvRefuse;
    private TextView tvCommit;
    /**
     * Order id read from the intent extra "orderId" (0 when absent); every request built in this
     * class, and the extras passed to child screens, use it.
     */
    private long orderId;
    /**
     * Presenter that fetches the order detail; created in initPresenter and reused for each
     * reload, always guarded by isLoading so two loads never overlap.
     */
    private OrderDetailLoader orderDetailLoader;
    /**
     * Latest detail from the loader, replaced on every successful load; onClick and the dialogs
     * read it, so they act on what bindOrderDetail last showed.
     */
    private RespOrderDetail orderDetail;
    private List<OrderHouseInfo> houseInfoList;
    private List<OrderCheckInInfo> checkInInfoList;
    /**
     * Payment channel code sent with payment requests; set to 1 when the first (and only) entry of
     * the pay sheet is picked, otherwise it keeps its previous value, starting at 0.
     */
    private int payType;
    /**
     * Push message id from the intent; a positive value makes onCreate post a PushEvent for it.
     */
    private long pushId;
    private TextView tvTenantPayment;
    private TextView tvExpectIncome;
    private TextView tvDetainServicePrice;
    private TextView tvDetainUnServicePrice;
    private TextView tvDepositName;
    private TextView tvDetainDeposit;
    private RelativeLayout layoutDetainDeposit;
    private RelativeLayout layoutSource;
    private TextView tvSourceName;
    private TextView tvThirdOrderNumber;
    /**
     * Inflater used to build the custom body of the refuse-reason dialog.
     */
    private LayoutInflater inflater;
    /**
     * Refund type chosen in RefundDepositDialog; requestReturnDeposit uses it to decide whether
     * price and reason are sent. Starts at 2 until the dialog reports a type.
     */
    private int returnDepositType = 2;
    private RelativeLayout layoutDetainServicePrice;
    private RelativeLayout layoutDetainUnServicePrice;
    /**
     * Refuse reason picked in the dialog, with -1 meaning none picked; reset to -1 each time the
     * dialog opens so an earlier choice is not reused.
     */
    private int refuseReasonId = -1;
    /**
     * Order state copied from the last loaded detail and sent back with confirm or refuse
     * requests.
     */
    private int orderState;
    private LinearLayout layoutRemark;
    private TextView tvRemark;
    private RelativeLayout rlFixRemark;
    private TextView tvFixRemark;
    private LinearLayout layoutDeposit;
    private RelativeLayout layoutOfflineDeposit;
    private TextView tvOfflineDeposit;
    private RelativeLayout layoutOnlineDeposit;
    private TextView tvOnlineDeposit;
    private RelativeLayout layoutRetreatedDeposit;
    private TextView tvRetreatedDeposit;
    private RelativeLayout layoutDetainDepositReason;
    private TextView tvDetainDepositReason;
    private RelativeLayout layoutCancelOrderReason;
    private TextView tvCancelOrderReason;
    private TextView tvPredictRemark;
    private TextView tvDepositStateName;
    private TextView tvShouldDeposit;
    private TextView tvOperationDeposit;
    /**
     * Deposit actions the server allows for this order, in display order; the bottom sheet's item
     * positions index straight into this list.
     */
    private List<DepositType> operationDepositList;
    private TextView tvFaceAuthInfo;
    private TextView tvFaceAuthState;
    private TextView tvJumpVerification;
    private MyListView lvDoorLock;
    private OrderDetailLockListAdapter lockListAdapter;
    private TextView tvSendMessage;
    private MyListView lvAmmeter;
    private OrderAmmeterListAdapter ammeterListAdapter;
    //0断电 1通电
    private int ammeterOperationType;
    /**
     * Meter list shared with the meter adapter; a successful switch updates an entry in place and
     * redraws without a full reload.
     */
    private List<AmmeterInfo> ammeterInfoList;
    private TextView tvEnterInviteComment;
    private TextView tvInviteCommentStatusName;
    private TextView tvInviteCommentReason;

    /**
     * Reads the order and push ids before building the views; the posted PushEvent carries the
     * push id so other listeners can react to this push being opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleContentView(R.layout.activity_order_detail_layout, true);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A missing extra yields 0, so the loader would then ask for order 0.
        orderId = getIntent().getLongExtra("orderId", 0L);
        pushId = getIntent().getLongExtra("pushId", 0L);
        // Only positive push ids are announced; opening from anywhere other than a push passes no
        // pushId, which gives 0.
        if (pushId > 0L) {
            EventBus.getDefault().post(new PushEvent(2, pushId));
        }
        // Views must exist before any load result arrives, because bindOrderDetail writes to these
        // fields without null checks.
        initVaryView();
    }

    /**
     * 当有视图进行操作的初始化
     */
    private void initVaryView() {
        // Looks up every view once and registers this activity as click listener on each
        // actionable one; onClick then tells them apart by view id.
        setTitle(getResources().getString(R.string.OrderDetailActivity_title));
        parentLayout = (LinearLayout) findViewById(R.id.parentLayout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh goes to onRefresh; loading more is a no-op.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        tvOrderStatusName = (TextView) findViewById(R.id.tvOrderStatusNameId);
        tvOrderFrom = (TextView) findViewById(R.id.tvOrderFromId);
        //客人评价
        llComment = (LinearLayout) findViewById(R.id.commentLienarId);
        tvCommentDetail = (TextView) findViewById(R.id.tvCommentDetailId);
        ivGuestHead = (ImageView) findViewById(R.id.guestHeadImageId);
        tvGuestName = (TextView) findViewById(R.id.tvGuestNameId);
        tvGuestCommentDate = (TextView) findViewById(R.id.tvGuestCommentDateId);
        ratingBarComment = (RatingBar) findViewById(R.id.ratingBarCommentId);
        tvCommentScore = (TextView) findViewById(R.id.tvCommentScoreId);
        tvCommentContent = (TextView) findViewById(R.id.tvCommentContextId);
        tvCommentDetail.setOnClickListener(this);

        llBuildCost = (LinearLayout) findViewById(R.id.llBuildCostId);
        tvTenantPayment = (TextView) findViewById(R.id.tvTenantPayment);
        tvExpectIncome = (TextView) findViewById(R.id.tvExpectIncome);
        tvDetainServicePrice = (TextView) findViewById(R.id.tvDetainServicePrice);
        tvDetainUnServicePrice = (TextView) findViewById(R.id.tvDetainUnServicePrice);
        tvDepositName = (TextView) findViewById(R.id.tvDepositName);
        tvDetainDeposit = (TextView) findViewById(R.id.tvDetainDeposite);
        layoutDetainDeposit = (RelativeLayout) findViewById(R.id.layout_detain_deposite);
        layoutDetainServicePrice = (RelativeLayout) findViewById(R.id.layoutDetainServicePrice);
        layoutDetainUnServicePrice = (RelativeLayout) findViewById(R.id.layoutDetainUnServicePric);

        layoutCancelOrderReason = (RelativeLayout) findViewById(R.id.layoutCancelOrderReason);
        tvCancelOrderReason = (TextView) findViewById(R.id.tvCancelOrderReason);

        layoutDeposit = (LinearLayout) findViewById(R.id.layoutDeposit);
        //线下
        layoutOfflineDeposit = (RelativeLayout) findViewById(R.id.layout_offline_deposite);
        tvOfflineDeposit = (TextView) findViewById(R.id.tvOfflineDeposite);

        //线上
        layoutOnlineDeposit = (RelativeLayout) findViewById(R.id.layout_online_deposite);
        tvOnlineDeposit = (TextView) findViewById(R.id.tvOnlineDeposite);
        layoutRetreatedDeposit = (RelativeLayout) findViewById(R.id.layout_retreated_deposite);
        tvRetreatedDeposit = (TextView) findViewById(R.id.tvRetreatedDeposite);
        layoutDetainDepositReason = (RelativeLayout) findViewById(R.id.layout_detain_deposite_reason);
        tvDetainDepositReason = (TextView) findViewById(R.id.tvDetainDepositeReason);
        tvDepositStateName = (TextView) findViewById(R.id.tvDepositSateName);
        tvShouldDeposit = (TextView) findViewById(R.id.tvShouldDeposit);
        tvOperationDeposit = (TextView) findViewById(R.id.tvOperationDepositId);
        tvOperationDeposit.setOnClickListener(this);
        ivAdvancePerson = (ImageView) findViewById(R.id.imageAdvancePersonId);
        tvAdvanceName = (TextView) findViewById(R.id.tvAdvanceNameId);
        llZhima = (LinearLayout) findViewById(R.id.llZhimaId);
        tvZhimaScore = (TextView) findViewById(R.id.tvZhimaScoreId);
        ivPersonPhone = (ImageView) findViewById(R.id.imagePersonPhoneId);
        ivPersonPhone.setOnClickListener(this);
        ivPersonMessage = (ImageView) findViewById(R.id.imagePersonMessageId);
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumberId);
        tvOrderDate = (TextView) findViewById(R.id.tvOrderDateId);
        // 预计入住信息
        tvPredictSetting = (TextView) findViewById(R.id.tvPredictSettingId);
        tvPredictArrive = (TextView) findViewById(R.id.tvPredictArriveId);
        tvPredictLeave = (TextView) findViewById(R.id.tvPredictLeaveId);
        tvPredictSetting.setOnClickListener(this);
        tvPredictRemark = (TextView) findViewById(R.id.tvPredictRemark);

        //优加账号修改
        tvVelvovanAccountModify = (TextView) findViewById(R.id.tvVelvovanAccounrModifyId);
        tvVelvovanAccountModify.setOnClickListener(this);
        tvVelvovanAccount = (TextView) findViewById(R.id.tvVelvovanAccountId);

        //邀请评价
        tvEnterInviteComment = (TextView) findViewById(R.id.tvEnterInviteCommentId);
        tvInviteCommentStatusName = (TextView) findViewById(R.id.tvInviteCommnetStatusName);
        tvInviteCommentReason = (TextView) findViewById(R.id.tvInviteCommnetReason);
        tvEnterInviteComment.setOnClickListener(this);

        //订单编号
        tvOrderNumber = (TextView) findViewById(R.id.tvOrderNumberId);
        tvOrderDate = (TextView) findViewById(R.id.tvOrderDateId);
        layoutSource = (RelativeLayout) findViewById(R.id.layoutSource);
        tvSourceName = (TextView) findViewById(R.id.tvSourceName);
        // The third-party order number view has id tvSourceNameId, which is why onClick's
        // tvSourceNameId case copies this view's text.
        tvThirdOrderNumber = (TextView) findViewById(R.id.tvSourceNameId);

        //房源ID
        tvLodgeId = (TextView) findViewById(R.id.tvlogeId);

        // Tapping the order number, the third-party order number or the lodge id copies that text
        // to the clipboard.
        tvOrderNumber.setOnClickListener(this);
        tvThirdOrderNumber.setOnClickListener(this);
        tvLodgeId.setOnClickListener(this);

        //底部按钮
        llButtons = (LinearLayout) findViewById(R.id.linearBtnId);
        //取消订单
        tvCancelOrder = (TextView) findViewById(R.id.tvCancelOrderId);
        tvCancelOrder.setOnClickListener(this);
        //订购保洁服务
        tvBookCleanService = (TextView) findViewById(R.id.tvBookCleanServiceId);
        tvBookCleanService.setOnClickListener(this);

        //查看保洁详情
        tvLookCleanDetail = (TextView) findViewById(R.id.tvLookCleanDetail);
        tvLookCleanDetail.setOnClickListener(this);

        //预计入住/离店
        tvPredictArriveAndLeave = (TextView) findViewById(R.id.tvPredictArriveAndLeaveId);
        tvPredictArriveAndLeave.setOnClickListener(this);
        //评价客人
        tvCommentGuest = (TextView) findViewById(R.id.tvCommentGuestId);
        tvCommentGuest.setOnClickListener(this);

        tvPayAll = (TextView) findViewById(R.id.tvPayAllId);
        tvPayAll.setOnClickListener(this);
        tvReturnDeposit = (TextView) findViewById(R.id.tvReturnDepositId);
        tvReturnDeposit.setOnClickListener(this);

        //拒绝订单
        tvRefuse = (TextView) findViewById(R.id.tv_refuse);
        tvRefuse.setOnClickListener(this);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);

        tvFaceAuthInfo = (TextView) findViewById(R.id.tv_faceAuthInfoId);
        tvFaceAuthState = (TextView) findViewById(R.id.tv_faceAuthStateId);
        tvJumpVerification = (TextView) findViewById(R.id.tvJumpVerification);
        tvJumpVerification.setOnClickListener(this);
        lvDoorLock = (MyListView) findViewById(R.id.doorLockListViewId);
        tvSendMessage = (TextView) findViewById(R.id.tvSendMessage);
        tvSendMessage.setOnClickListener(this);

        lvAmmeter = (MyListView) findViewById(R.id.ammeterListViewId);
        //房间列表
        lvRoom = (MyListView) findViewById(R.id.roomListId);

        //入住人列表
        llCheckinPerson = (LinearLayout) findViewById(R.id.checkinPersonLinearId);
        lvPerson = (MyListView) findViewById(R.id.personListId);

        //订单备注
        layoutRemark = (LinearLayout) findViewById(R.id.layout_remark);
        tvRemark = (TextView) findViewById(R.id.tvRemark);

        //修改备注的布局
        rlFixRemark = (RelativeLayout) findViewById(R.id.rlFixRemark);

        //修改备注
        tvFixRemark = (TextView) findViewById(R.id.tvFixRemark);

        // Both the remark row and its edit label open the same remark editor.
        rlFixRemark.setOnClickListener(this);
        tvFixRemark.setOnClickListener(this);
    }

    /**
     * Reloads each time the screen returns to the front, which is how edits made in child screens
     * (cancel, predict time, account, remarks, comments) appear here; the isLoading guard avoids
     * stacking a second request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != orderDetailLoader && !orderDetailLoader.isLoading()) {
            orderDetailLoader.load();
        }
    }

    /**
     * The base class uses this layout as the container for its loading, empty and error states.
     */
    @Override
    protected ViewGroup getVaryViewContainer() {
        return parentLayout;
    }

    /**
     * Builds the single detail request from the orderId field, so the request carries whatever id
     * is held when this runs.
     */
    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Only the order id is set; the loader is registered as this screen's presenter so its
        // results come back through onLoadSuccess, onLoadEmpty and onLoadError.
        ReqOrderDetail request = new ReqOrderDetail();
        request.setOrderId(orderId);
        orderDetailLoader = new OrderDetailLoader(request);
        setPresenter(orderDetailLoader);
    }

    /**
     * Any successful load stops both refresh indicators; only a result from the detail loader
     * replaces orderDetail and rebinds the views.
     */
    @Override
    public void onLoadSuccess(BaseRequest httpRequest) {
        super.onLoadSuccess(httpRequest);
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // The instanceof check keeps other presenters' results from being read as order detail.
        if (httpRequest instanceof OrderDetailLoader) {
            orderDetail = ((OrderDetailLoader) httpRequest).getRespOrderDetail();
            bindOrderDetail();
        }
    }

    /**
     * An empty result only stops the refresh indicators; orderDetail and the views keep the
     * previous load.
     */
    @Override
    public void onLoadEmpty(BaseRequest httpRequest) {
        super.onLoadEmpty(httpRequest);
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * On error the indicators are stopped and the last shown detail stays on screen.
     */
    @Override
    public void onLoadError(BaseRequest httpRequest, Exception e) {
        super.onLoadError(httpRequest, e);
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Dispatches on view id; most branches read orderDetail and either start a child screen with
     * the order id or run one of the request methods below.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // With bind status 0 the tenant's mobile is dialed straight away (call type 1).
            // Otherwise the operator picks either the local number (type 1) or the Mis number,
            // which first rebinds the virtual number and then dials it (type 2).
            case R.id.imagePersonPhoneId:
                //打电话给租客
                if (orderDetail.getBindAxnStatus() == 0) {
                    showCallDialog(orderDetail.getTenantInfo().getMobile(), 1);
                } else {
                    // The title tells the operator which bound A number to dial from, using
                    // getBindAxnA.
                    final VelvoVanDialog dialog = new VelvoVanDialog(this);
                    dialog.setTitle("请确保使用Mis手机号" + orderDetail.getBindAxnA() + "进行拨号。");
                    dialog.setContent("若当前手机不是该号码，请点击\"本机号码拨打。\"");
                    dialog.setLeftButton("本机号码拨打", new VelvoVanDialog.LeftClickListener() {
                        @Override
                        public void onClick3() {
                            showCallDialog(orderDetail.getTenantInfo().getMobile(), 1);
                        }
                    });
                    dialog.setRightButton("Mis手机号拨打", new VelvoVanDialog.RightClickListener() {
                        @Override
                        public void onClick2() {
                            dialog.dismissDialog();
                            // Without an X number there is nothing to rebind, so the request is
                            // skipped and a toast asks the operator to contact the manager.
                            if (!TextUtils.isEmpty(orderDetail.getBindAxnX())) {
                                updateAxbBinding(orderDetail.getBindAxnA(), orderDetail.getBindAxnX(), orderDetail.getTenantInfo().getMobile(), 2);
                            } else {
                                ToastUtils.showToast(OrderDetailActivity.this, "没有返回虚拟号，请联系管家");
                            }
                        }
                    });
                    dialog.show();
                }
                break;
            // Copies the text currently shown, which bindOrderDetail sets from getLodgeId.
            case R.id.tvlogeId:
                //房源ID
                ClipboardUtils.copyToClipboard(tvLodgeId.getText().toString());
                ToastUtils.showToast(OrderDetailActivity.this, "已复制房源ID");
                break;

            case R.id.tvOrderNumberId:
                //有家房源渠道订单号编号
                ClipboardUtils.copyToClipboard(tvOrderNumber.getText().toString());
                ToastUtils.showToast(OrderDetailActivity.this, "已复制有家民宿订单号编号");
                break;

            // Confirming uses type 1 with refuse id 0; confirmRefuseOrder only sends a refuse id
            // for type 2.
            case R.id.tv_commit:
                //确认订单
                confirmRefuseOrder(orderId, 1, 0);
                break;
            case R.id.tvSourceNameId:
                //订单渠道编号编号（分销平台订单号）
                ClipboardUtils.copyToClipboard(tvThirdOrderNumber.getText().toString());
                // The text is always copied, but the toast follows the same rules that made the
                // row visible in bindOrderDetail: for type 1 orders only when channel type is not
                // 5 and a third-party id exists, for other types whenever one exists.
                int channelType = orderDetail.getChannelType();
                if (orderDetail.getType() == 1) {
                    if (channelType != 5 && !TextUtils.isEmpty(orderDetail.getThirdOrderId())) {
                        ToastUtils.showToast(OrderDetailActivity.this, "已复制第三方平台订单号编号");
                    }
                } else {
                    if (!TextUtils.isEmpty(orderDetail.getThirdOrderId())) {
                        ToastUtils.showToast(OrderDetailActivity.this, "已复制分销平台订单号编号");
                    }
                }
                break;
            case R.id.tvVelvovanAccounrModifyId:
                // Passes the order id and the current account mobile so the edit screen can
                // prefill it; onResume reloads the result.
                Intent modifyIntent = new Intent(this, ModifyVelvovanAccountActivity.class);
                modifyIntent.putExtra("orderId", orderId);
                modifyIntent.putExtra("accountName", orderDetail.getAccountMobile());
                startActivity(modifyIntent);
                break;
            case R.id.tvEnterInviteCommentId:
                //进行邀请评价
                Intent enterCommentIntent = new Intent(OrderDetailActivity.this, InviteCommentActivity.class);
                enterCommentIntent.putExtra("orderId", orderId);
                startActivity(enterCommentIntent);
                break;
            case R.id.tvCommentDetailId:
                //评价详情
                Intent intent = new Intent(OrderDetailActivity.this, CommentDetailActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            // Both the predict button and the bottom arrive/leave button open the same editor.
            // Check-in and check-out dates are sent as the allowed range, and existing times and
            // remark are added only when a previous setting exists.
            case R.id.tvPredictArriveAndLeaveId:
            case R.id.tvPredictSettingId:
                //预计到离时间
                Intent predictIntent = new Intent(this, PredictTimeSettingActivity.class);
                predictIntent.putExtra("orderId", orderId);
                predictIntent.putExtra("selectStart", orderDetail.getCheckInDate());
                predictIntent.putExtra("selectEnd", orderDetail.getCheckOutDate());
                //不等于空证明该条记录是修改
                if (orderDetail.getExpectTimeInfo() != null) {
                    predictIntent.putExtra("arriveTime", orderDetail.getExpectTimeInfo().getArrivalTime());
                    predictIntent.putExtra("leaveTime", orderDetail.getExpectTimeInfo().getLeaveTime());
                    predictIntent.putExtra("remark", orderDetail.getExpectTimeInfo().getRemark());
                }
                startActivity(predictIntent);
                break;
            // The sheet has one entry, so position 0 sets payType to 1 and requestPaySign then
            // asks the server for a signed payment.
            case R.id.tvPayAllId:
                //支付全款
                PayBottomDialog payDialog = new PayBottomDialog(this);
                payDialog.addItem(new DialogItem(this, "支付宝", R.mipmap.alipay));
                payDialog.setOnItemClickListener(new PayBottomDialog.ItemClickListener() {
                    @Override
                    public void onItemClick4(DialogItem item, int position) {
                        // Any position other than 0 leaves payType unchanged before the request is
                        // sent.
                        switch (position) {
                            case 0:
                                payType = 1;
                                break;
                            default:
                                break;
                        }
                        requestPaySign();
                    }
                });
                payDialog.showAtBottom();
                break;
            // Builds one sheet row per allowed deposit action, in list order; the button is only
            // visible when bindOrderDetail found that list non-empty.
            case R.id.tvOperationDepositId:
                //运营押金操作
                CustomBottomSheetDialog dialog0p = new CustomBottomSheetDialog(this);
                for (int i = 0; i < operationDepositList.size(); i++) {
                    dialog0p.addItem(new DialogItem(null, operationDepositList.get(i).getTitle(), "#2A2A2A"));
                }
                dialog0p.setOnItemClickListener(new CustomBottomSheetDialog.ItemClickListener() {
                    @Override
                    public void onItemClick3(DialogItem item, int position) {
                        // Maps the chosen action type to a dialog: 1 refund, 2 freeze, 3 release,
                        // 4 offline payment using the online deposit amount, 5 tenant already
                        // paid. Types 2, 3 and 5 end in requestOperationDeposit with the same
                        // number; unknown types do nothing.
                        switch (operationDepositList.get(position).getType()) {
                            case 1:
                                showReturnDepositDialog();
                                break;
                            case 2://冻结
                                showFreezeDepositDialog();
                                break;
                            case 3://释放
                                showFreeDepositDialog();
                                break;
                            case 4://线下押金
                                // The online deposit amount from depositInfo is shown as the sum
                                // the operator is about to pay.
                                showManagerPayDepositDialog(orderDetail.getDepositInfo().getDepositOnline());
                                break;
                            case 5://租客已付
                                showPaymentDepositDialog();
                                break;
                            default:
                                break;
                        }
                    }
                });
                dialog0p.showAtBottom();
                break;
            // The bottom refund button opens the same dialog as deposit action type 1.
            case R.id.tvReturnDepositId:
                //退押金
                showReturnDepositDialog();
                break;
            // Refusing first fetches the list of reasons; the dialog opens only after that request
            // succeeds.
            case R.id.tv_refuse:
                //拒绝订单
                requestRefuseOrder(orderId);
                break;
            // The clean-service form is started even without a loaded order or rooms; it then gets
            // no lodge extras.
            case R.id.tvBookCleanServiceId:
                //订购保洁服务
                Intent cleanServiceIntent = new Intent(this, CleanServiceOrderSubmitActivity.class);
                // Lodge fields come from the first room after sorting the list in place by
                // OrderHouseInfo's natural order.
                if (orderDetail != null) {
                    orderDetail.getRoomTitle();
                    List<OrderHouseInfo> orderHouseInfoList = orderDetail.getHouseInfo();
                    if (orderHouseInfoList != null && orderHouseInfoList.size() > 0) {
                        // Sorting reorders the list object returned by getHouseInfo itself, not a
                        // copy.
                        Collections.sort(orderHouseInfoList);
                        OrderHouseInfo orderHouseInfo = orderHouseInfoList.get(0);
                        if (orderHouseInfo != null) {
                            cleanServiceIntent.putExtra("lodgeunitId", orderHouseInfo.getLodgeId());
                            cleanServiceIntent.putExtra("houseId", orderHouseInfo.getHouseId());
                            cleanServiceIntent.putExtra("lodgePic", orderHouseInfo.getHouseImage());
                            cleanServiceIntent.putExtra("lodgeTitle", orderHouseInfo.getRoomTitle());
                            cleanServiceIntent.putExtra("houseTitle", orderHouseInfo.getHouseTitle());
                            cleanServiceIntent.putExtra("houseAddr", orderHouseInfo.getHouseAddress());

                            // Contact name and mobile are prefilled from the logged-in user only
                            // when user info is available.
                            if (YJApplication.getInstance2().getUserInfo() != null) {
                                cleanServiceIntent.putExtra("contactName", YJApplication.getInstance2().getUserInfo().getRealname());
                                cleanServiceIntent.putExtra("contactMobile", YJApplication.getInstance2().getUserInfo().getMobile());
                            }
                        }
                    }
                }
                startActivity(cleanServiceIntent);
                break;
            case R.id.tvCommentGuestId:
                //评价客人
                Intent commentIntent = new Intent(this, CommentDetailActivity.class);
                commentIntent.putExtra("orderId", orderId);
                startActivity(commentIntent);
                break;
            // The cancel screen gets the channel, state, check-in and check-out dates always. The
            // tenant payment is added only when cost info exists, and house id and time only when
            // a first room exists.
            case R.id.tvCancelOrderId:
                //取消订单
                Intent cancelIntent = new Intent(this, CancelOrderActivity.class);
                cancelIntent.putExtra("orderId", orderId);
                cancelIntent.putExtra("channelType", orderDetail.getChannelType());
                cancelIntent.putExtra("orderStatus", orderDetail.getState());
                if (orderDetail.getCostInfo() != null) {
                    cancelIntent.putExtra("roomPrice", orderDetail.getCostInfo().getTenantPayment());
                }
                if (null != orderDetail.getHouseInfo() && orderDetail.getHouseInfo().size() > 0) {
                    if (orderDetail.getHouseInfo().get(0) != null) {
                        cancelIntent.putExtra("houseId", orderDetail.getHouseInfo().get(0).getHouseId());
                        cancelIntent.putExtra("time", orderDetail.getHouseInfo().get(0).getTime());
                    }
                }
                cancelIntent.putExtra("checkInDate", orderDetail.getCheckInDate());
                cancelIntent.putExtra("checkOutDate", orderDetail.getCheckOutDate());
                startActivity(cancelIntent);
                break;
            case R.id.tvJumpVerification:
                // Face button 1 opens identity photo upload and 2 opens guest photo checking;
                // bindOrderDetail only shows this button for those two values.
                if (orderDetail.getFaceAuthInfo().getFaceButton() == 1) {
                    // [1 客户人脸识别]
                    startActivity(new Intent(this, UploadIdentificationPhoto.class)
                            .putExtra("orderId", orderDetail.getOrderId()));
                } else if (orderDetail.getFaceAuthInfo().getFaceButton() == 2) {
                    //[2 客户认证完-房客证件待确认]
                    startActivity(new Intent(this, VerifyGuestPhotoActivity.class)
                            .putExtra("orderId", orderDetail.getOrderId()));
                }
                break;
            // sendOfflinePwd asks the server how to deliver the password and picks one of two
            // dialogs from its answer.
            case R.id.tvSendMessage:
                //发送脱机密码
                sendOfflinePwd();
                break;
            case R.id.tvLookCleanDetail:
                //查看保洁订单
                Intent cleanDetailIntent = new Intent(this, CleanServiceOrderDetailActivity.class);
                // Opens the clean order linked to this order by getCleanOrderId.
                cleanDetailIntent.putExtra("cleanId", orderDetail.getCleanOrderId());
                startActivity(cleanDetailIntent);
                break;
            case R.id.rlFixRemark:
            case R.id.tvFixRemark:
                // The editor gets the current remarks so it can prefill them.
                Intent fixRemarkIntent = new Intent(this, FixRemarksActivity.class);
                fixRemarkIntent.putExtra("orderId", orderId);
                fixRemarkIntent.putExtra("remark", orderDetail.getRemarks());
                startActivity(fixRemarkIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 显示电话的Dialog
     *
     * @param mobileNuber 电话号码
     */
    private void showCallDialog(final String mobileNuber, final int callType) {
        // Shows the number with a cancel and a call button; callType picks which call record is
        // reported after dialing. Type 1 reports a local-number call with the bound A number and
        // status; any other type records a virtual-number call in the order flow.
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setTitle("");
        dialog.setContent(mobileNuber);
        dialog.setLeftButton("取消", new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {

            }
        });
        // Only the call button dismisses the dialog here.
        dialog.setRightButton("呼叫", new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                dialog.dismissDialog();
                //拨打电话
                Intent callIntent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + mobileNuber));
                // The call is only placed when CALL_PHONE is already granted. Otherwise the dialog
                // closes, the permission is asked for, and neither the call nor its record is sent.
                if (ActivityCompat.checkSelfPermission(OrderDetailActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // The record is sent right after the dial intent starts, so it is reported
                    // whether or not the call connects.
                    startActivity(callIntent);
                    //本机拨打的状态
                    if (callType == 1) {
                        reportCurrentMobileCall(orderDetail.getBindAxnA(), orderDetail.getBindAxnStatus());
                    } else {
                        // Reached for call type 2, which only comes from updateAxbBinding dialing
                        // the X number.
                        initContainer();
                    }
                } else {
                    ActivityCompat.requestPermissions(OrderDetailActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                }
            }
        });
        dialog.show();
    }

    /**
     * 更改虚拟号码
     */
    private void updateAxbBinding(final String axnA, final String axnX, String customerMobile, final int callType) {
        // Rebinds the A and X numbers to the tenant's mobile on the server; only when the reply's
        // state is true does the call dialog open, and it dials the X number, not the tenant's.
        ReqUpdateAXBBinding request = new ReqUpdateAXBBinding();
        request.setBindAxnA(axnA);
        request.setBindAxnX(axnX);
        request.setCustomerMobile(customerMobile);
        // onEmpty does nothing, so an empty reply gives no dialog and no toast.
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespUpdateAXBBinding>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(RespUpdateAXBBinding respUpdateAXBBinding) {
                // A false state and a request error both give the same toast and no call.
                if (respUpdateAXBBinding.isState()) {
                    showCallDialog(axnX, callType);
                } else {
                    ToastUtils.showToast(OrderDetailActivity.this, "无法虚拟号拨打");
                }
            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast(OrderDetailActivity.this, "无法虚拟号拨打");
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * 本机号码拨打记录
     *
     * @param mis
     */
    private void reportCurrentMobileCall(String mis, int callStatus) {
        // Sends one record that a call was placed from the local number, with the order id, bound
        // A number and bind status; all callbacks are empty, so the result is not shown.
        ReqCallCurrrentMobile request = new ReqCallCurrrentMobile();
        request.setOrderId(orderId);
        request.setBindAxnA(mis);
        request.setBindAxnStatus(callStatus);
        // The raw callback type lets onSuccess receive the reply as a plain Object, which is
        // ignored.
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException e) {

            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * 电话框的虚拟号拨打
     */
    private void initContainer() {
        // Adds an entry to the order's flow log saying a virtual-number call was placed; the
        // result is ignored like the local-number report.
        ReqRecordOrderFlow request = new ReqRecordOrderFlow();
        request.setOrderId(orderId);
        // The description text is the exact entry written to the flow log.
        request.setDesc("虚拟号拨打电话");
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onError(ApiException e) {

            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * 点击拒绝订单
     *
     * @param orderId
     */
    private void requestRefuseOrder(final long orderId) {
        // Fetches the refuse reasons with a loading indicator; a reply passes straight to the
        // reason dialog with the given order id.
        OrderRefuseReasonReq request = new OrderRefuseReasonReq();
        // The raw callback means the reply is cast by hand in onSuccess.
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                // A null reply closes the loading indicator without opening any dialog.
                if (o != null) {
                    OrderRefuseReasonResponse response = (OrderRefuseReasonResponse) o;
                    //显示拒绝订单的理由列表
                    showRefuseReasonDialog(orderId, response);
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(OrderDetailActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * 显示拒绝订单的理由列表
     *
     * @param orderId
     * @param response
     */
    private void showRefuseReasonDialog(final long orderId, final OrderRefuseReasonResponse response) {
        // Clears any earlier pick so confirming without a new selection is caught by the -1 check
        // below.
        refuseReasonId = -1;

        // The dialog cannot be dismissed by touching outside; the operator must press cancel or
        // confirm.
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setTitle(getResources().getString(R.string.OrderDetailActivity_dialog_refuse_order_reason_title));

        View view = inflater.inflate(R.layout.dialog_refuse_order_reason_content, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        //先设置固定的高度
        if (response.getList() != null && response.getList().size() > 6) {
            // With more than six reasons the list gets a fixed 260dp height so the dialog does not
            // grow with the list; six or fewer keep the layout's own height. For example seven
            // reasons use dip2px(260) pixels.
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 260.0F)));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the reply list as is; a null list reaches the adapter unchanged.
        final OrderRefuseReasonRecyclerviewAdapter adapter = new OrderRefuseReasonRecyclerviewAdapter(this, response.getList());
        adapter.setOnClickOrderRefuseReasonListener(new OrderRefuseReasonRecyclerviewAdapter.OnReasonClickListener() {
            @Override
            public void onReasonClick(int position, final int refuseId) {
                // Marks the tapped row as selected and redraws, then stores that row's refuse id
                // for the confirm button.
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
                refuseReasonId = refuseId;
            }
        });
        recyclerView.setAdapter(adapter);
        dialog.setCustomView(view);
        // Reuses the refund dialog's button labels for cancel and confirm.
        dialog.setCancelable(false);

        dialog.setLeftButton(getResources().getString(R.string.OrderDetailActivity_dialog_return_Deposit_btn_cancel), new VelvoVanDialog.LeftClickListener() {

            @Override
            public void onClick3() {
            }
        });

        dialog.setRightButton(getResources().getString(R.string.OrderDetailActivity_dialog_return_Deposit_btn_ok), new VelvoVanDialog.RightClickListener() {

            @Override
            public void onClick2() {
                // With no reason picked a toast asks for one and the dialog stays open; otherwise
                // the refusal is sent with type 2 and the dialog closes.
                if (refuseReasonId == -1) {
                    //没选择
                    ToastUtils.showToast(OrderDetailActivity.this, getString(R.string.OrderDetailActivity_dialog_refuse_order_reason_please));
                } else {
                    confirmRefuseOrder(orderId, 2, refuseReasonId);
                    dialog.dismissDialog();
                }
            }
        });
        dialog.show();
    }


    /**
     * Sends a confirm (type 1) or refuse (type 2) for the order along with orderState from the
     * last bind. On a true state it reloads the detail and shows a toast; a false state ends
     * silently.
     */
    private void confirmRefuseOrder(final long orderId, final int refuseOrderType, final int refuseAId) {
        ConfirmRefuseOrderReq request = new ConfirmRefuseOrderReq();
        request.setOrderId(orderId);
        // The server receives the state the screen last showed, which comes from bindOrderDetail.
        request.setOrderState(orderState);
        request.setType(refuseOrderType);
        //1不选择，2选择
        if (refuseOrderType == 2) {
            // Type 1 sends no refuse id, so the 0 passed by the confirm button never reaches the
            // request.
            request.setRefuseId(refuseAId);
        }
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                if (o != null) {
                    ConfirmRefuseOrderResponse response = (ConfirmRefuseOrderResponse) o;
                    LogUtils.debug("20180129", "createConfirmRefuseOrderRequest success" + o.toString());
                    // Reloading rebuilds the buttons from the new state, so confirm and refuse
                    // disappear when the server no longer allows them.
                    if (response.isState()) {
                        if (null != orderDetailLoader && !orderDetailLoader.isLoading()) {
                            orderDetailLoader.load();
                        }
                        ToastUtils.showToast(OrderDetailActivity.this, getString(R.string.OrderDetailActivity_dialog_refuse_do_ok));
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
                LogUtils.debug("20180120", "createConfirmRefuseOrderRequest onFailure" + e.getMessage());
                ToastUtils.showToast(OrderDetailActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    private void showReturnDepositDialog() {
        // The dialog is given the online deposit amount and reports the refund type, amount and
        // reason the operator enters.
        RefundDepositDialog dialog = new RefundDepositDialog(this, orderDetail.getDepositInfo().getDepositOnline(), new RefundDepositDialog.OnDepositListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(int type, int price, String reason) {
                // The type is stored in the field before the request, because requestReturnDeposit
                // reads the field rather than taking the type as a parameter.
                returnDepositType = type;
                requestReturnDeposit(price, reason);
            }
        });
        dialog.setTitle(getString(R.string.OrderDetailActivity_dialog_return_deposit));
        dialog.show();
    }

    /**
     * 冻结押金
     */
    private void showFreezeDepositDialog() {
        // Asks for confirmation and then sends deposit operation 2, matching action type 2 in the
        // operation list.
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setContent(getString(R.string.OrderDetailActivity_dialog_freeze_deposit_tip));
        dialog.setCancelable(false);
        dialog.setRightButton(getString(R.string.OrderDetailActivity_dialog_freeze_deposit_right), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                dialog.dismissDialog();
                // The dialog is dismissed before the request starts, so the loading indicator
                // replaces it.
                requestOperationDeposit(2);
            }
        });
        dialog.setLeftButton(getString(R.string.cancel), new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {
            }
        });
        dialog.setTitle(getString(R.string.OrderDetailActivity_dialog_freeze_deposit_titile));
        dialog.show();
    }

    /**
     * 释放押金
     */
    private void showFreeDepositDialog() {
        // Same flow as freezing but sends operation 3; unlike the freeze dialog no title is set
        // here.
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setContent(getString(R.string.OrderDetailActivity_dialog_free_deposit_tip));
        dialog.setCancelable(false);
        dialog.setRightButton(getString(R.string.OrderDetailActivity_dialog_free_deposit_right), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                dialog.dismissDialog();
                // Operation 3 matches action type 3 in the deposit operation list.
                requestOperationDeposit(3);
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
     * 运营人员协助管家支付 显示线下押金
     */
    private void showManagerPayDepositDialog(int deposit) {
        // Confirmation step before an operator pays the deposit on the manager's behalf;
        // confirming opens the payment sheet, and picking its entry calls
        // requestDepositCheckoutPay.
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setContent(getString(R.string.OrderDetailActivity_dialog_manager_pay_deposit_tip));
        dialog.setCancelable(false);
        dialog.setRightButton(getString(R.string.ok), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                // This dialog closes before the payment sheet opens, so only one dialog shows at a
                // time.
                dialog.dismissDialog();
                //这里调用支付接口
                PayBottomDialog payDialog = new PayBottomDialog(OrderDetailActivity.this);
                payDialog.addItem(new DialogItem(OrderDetailActivity.this, "支付宝", R.mipmap.alipay));
                payDialog.setOnItemClickListener(new PayBottomDialog.ItemClickListener() {
                    @Override
                    public void onItemClick4(DialogItem item, int position) {
                        switch (position) {
                            case 0:
                                payType = 1;
                                break;
                            default:
                                break;
                        }
                        // Runs after payType is set, so the checkout request carries the picked
                        // channel.
                        requestDepositCheckoutPay();
                    }
                });
                payDialog.showAtBottom();
            }
        });
        dialog.setLeftButton(getString(R.string.cancel), new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {
            }
        });
        dialog.setTitle(getString(R.string.OrderDetailActivity_dialog_manager_pay_deposit_titile));
        // The amount passed in is shown as the dialog's custom title after formatCentsAsYuan.
        dialog.setCustomTitle(MoneyUtils.formatCentsAsYuan(deposit));
        dialog.show();
    }

    /**
     * 租客已付押金
     */
    private void showPaymentDepositDialog() {
        // Confirms that the tenant has already paid and then sends deposit operation 5.
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setContent(getString(R.string.OrderDetailActivity_dialog_payment_deposit_tip));
        dialog.setCancelable(false);
        dialog.setRightButton(getString(R.string.ok), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                // Dismisses first so the loading indicator from requestOperationDeposit is not
                // hidden behind it.
                dialog.dismissDialog();
                //这里调用接口
                requestOperationDeposit(5);
            }
        });
        dialog.setLeftButton(getString(R.string.cancel), new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {
            }
        });
        dialog.setTitle(getString(R.string.OrderDetailActivity_dialog_payment_deposit_titile));
        dialog.show();
    }

    /**
     * 绑定详情实体类
     */
    private void bindOrderDetail() {
        //订单状态
        int orderButton = orderDetail.getButton();
        // Copies the loaded detail into every section and decides visibility. Lists get a fresh
        // adapter only when non-empty, so an empty list keeps whatever adapter an earlier load
        // set. The order state is kept in a field for confirm and refuse requests.
        orderState = orderDetail.getState();
        tvOrderStatusName.setText(orderDetail.getStateName());
        tvOrderFrom.setText(orderDetail.getSourceName());
        //填充房间列表
        if (null != orderDetail.getHouseInfo() && orderDetail.getHouseInfo().size() > 0) {
            // The same list is stored in houseInfoList and given to a new adapter on each bind.
            houseInfoList = orderDetail.getHouseInfo();
            roomListAdapter = new OrderDetailRoomListAdapter(this, houseInfoList);
            lvRoom.setAdapter(roomListAdapter);
        }

        //判断评论区域
        if (orderDetail.getCommentInfo() != null) {
            OrderCommentInfo commentInfo = orderDetail.getCommentInfo();
            tvGuestName.setText(commentInfo.getTenantName());
            ImageLoader2.loadImage(this, commentInfo.getHeadImage(), R.mipmap.icon_tenant_img, ivGuestHead);
            tvCommentContent.setText(commentInfo.getContent());
            // Score and stars are hidden only when both score and comment time are 0; a score of 0
            // with a time set still shows "0" and an empty rating.
            if (commentInfo.getScore() == 0 && commentInfo.getDatetime() == 0) {
                tvCommentScore.setVisibility(View.GONE);
                ratingBarComment.setVisibility(View.GONE);
            } else {
                tvCommentScore.setVisibility(View.VISIBLE);
                ratingBarComment.setVisibility(View.VISIBLE);
                tvCommentScore.setText("" + commentInfo.getScore());
                ratingBarComment.setStar(commentInfo.getScore());
            }
        } else {
            // Without comment info the whole comment section is hidden; it is not turned back on
            // in this method when a later load has comments.
            llComment.setVisibility(View.GONE);
        }
        OrderCostInfo costInfo = orderDetail.getCostInfo();
        // The cost section is always shown; with no cost info its amounts are blanked instead.
        llBuildCost.setVisibility(View.VISIBLE);
        if (null != costInfo) {
            tvTenantPayment.setText(MoneyUtils.formatCentsAsYuan(costInfo.getTenantPayment()));
            tvExpectIncome.setText(MoneyUtils.formatCentsAsYuan(costInfo.getExpectIncome()));
            // Each withheld amount row appears only for a non-zero amount, so a 0 hides the row
            // rather than showing zero.
            if (costInfo.getDetainServicePrice() != 0) {
                layoutDetainServicePrice.setVisibility(View.VISIBLE);
                tvDetainServicePrice.setText(MoneyUtils.formatCentsAsYuan(costInfo.getDetainServicePrice()));
            } else {
                layoutDetainServicePrice.setVisibility(View.GONE);
            }
            if (costInfo.getDetainUnServicePrice() != 0) {
                layoutDetainUnServicePrice.setVisibility(View.VISIBLE);
                tvDetainUnServicePrice.setText(MoneyUtils.formatCentsAsYuan(costInfo.getDetainUnServicePrice()));
            } else {
                layoutDetainUnServicePrice.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(costInfo.getCancelOrderReason())) {
                layoutCancelOrderReason.setVisibility(View.VISIBLE);
                tvCancelOrderReason.setText(costInfo.getCancelOrderReason());
            } else {
                layoutCancelOrderReason.setVisibility(View.GONE);
            }
        } else {
            // Blanks the amounts and hides the cancel reason; the two withheld rows keep whatever
            // visibility they had.
            tvTenantPayment.setText("");
            tvExpectIncome.setText("");
            tvDetainServicePrice.setText("");
            tvDetainUnServicePrice.setText("");
            layoutCancelOrderReason.setVisibility(View.GONE);
        }

        // The check-in person list is filled only for orders whose type is not 1.
        if (orderDetail.getType() != 1) {
            //入住人信息
            if (null != orderDetail.getCheckInInfo() && orderDetail.getCheckInInfo().size() > 0) {
                checkInInfoList = orderDetail.getCheckInInfo();
                personListAdapter = new OrderDetailPersonListAdapter(this, checkInInfoList);
                lvPerson.setAdapter(personListAdapter);
            }
        }

        OrderDepositInfo depositInfo = orderDetail.getDepositInfo();
        // The deposit operation button and its list go together; the list is replaced only when
        // non-empty.
        if (null != orderDetail.getOperationDeposit() && orderDetail.getOperationDeposit().size() > 0) {
            tvOperationDeposit.setVisibility(View.VISIBLE);
            operationDepositList = orderDetail.getOperationDeposit();
        } else {
            tvOperationDeposit.setVisibility(View.GONE);
        }

        if (null != depositInfo) {
            int depositType = depositInfo.getDepositType();
            String depositName = depositInfo.getDepositName();
            int depositOnline = depositInfo.getDepositOnline();
            boolean isDeposit = depositInfo.isDeposit();
            int retreatedDeposit = depositInfo.getRetreatedDeposit();
            int detainDeposit = depositInfo.getDetainDeposit();
            String detainDepositReason = depositInfo.getDetainDepositReason();
            tvDepositStateName.setText(depositInfo.getDepositStateName());
            // Deposit states 0, 3 and 6 draw the state name in red, all others in the dark text
            // colour.
            if (depositInfo.getDepositState() == 0 || depositInfo.getDepositState() == 3 || depositInfo.getDepositState() == 6) {
                tvDepositStateName.setTextColor(getResources().getColor(R.color.color_E03846));
            } else {
                tvDepositStateName.setTextColor(getResources().getColor(R.color.color_2A2A2A));
            }

            //应收押金
            tvShouldDeposit.setText(MoneyUtils.formatCentsAsYuan(depositInfo.getReceivableDeposit()));
            // States 0, 9 and 10 strike through the receivable amount. Only the strike-through
            // flag is added or removed, so the paint's other flags are kept.
            if (depositInfo.getDepositState() == 0 || depositInfo.getDepositState() == 9 || depositInfo.getDepositState() == 10) {
                //加删除线
                tvShouldDeposit.getPaint().setFlags(tvShouldDeposit.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                //取消删除线
                tvShouldDeposit.getPaint().setFlags(tvShouldDeposit.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            tvDepositName.setText(depositName);
            // Deposit types 1 and 3 show the online deposit row with depositOnline; any other type
            // hides it. The offline row is hidden in both cases.
            if (depositType == 1 || depositType == 3) {
                layoutOnlineDeposit.setVisibility(View.VISIBLE);
                layoutOfflineDeposit.setVisibility(View.GONE);
                tvOnlineDeposit.setText(MoneyUtils.formatCentsAsYuan(depositOnline));
            } else {
                layoutOnlineDeposit.setVisibility(View.GONE);
                layoutOfflineDeposit.setVisibility(View.GONE);
            }

            // When isDeposit is true the refunded and withheld rows are shown, and the
            // withheld-reason row only when a reason exists.
            if (isDeposit) {
                layoutRetreatedDeposit.setVisibility(View.VISIBLE);
                layoutDetainDeposit.setVisibility(View.VISIBLE);
                // The paint's bold flag is set both ways so a reused view does not keep the last
                // order's weight: a withheld amount of 0 shows the full refund text in normal
                // weight, any other amount in bold.
                TextPaint tp = tvDetainDeposit.getPaint();
                //是否加粗
                if (detainDeposit == 0) {
                    tp.setFakeBoldText(false);
                    tvDetainDeposit.setText("全额退押金");
                } else {
                    tp.setFakeBoldText(true);
                    tvDetainDeposit.setText(MoneyUtils.formatCentsAsYuan(detainDeposit));
                }
                tvRetreatedDeposit.setText(MoneyUtils.formatCentsAsYuan(retreatedDeposit));

                // An empty or null reason hides the reason row.
                if (!TextUtils.isEmpty(detainDepositReason)) {
                    layoutDetainDepositReason.setVisibility(View.VISIBLE);
                    tvDetainDepositReason.setText(detainDepositReason);
                } else {
                    layoutDetainDepositReason.setVisibility(View.GONE);
                }
            } else {
                // With no refund info the three refund rows are hidden.
                layoutRetreatedDeposit.setVisibility(View.GONE);
                layoutDetainDeposit.setVisibility(View.GONE);
                layoutDetainDepositReason.setVisibility(View.GONE);
            }
        } else {
            // Without deposit info only the name is blanked; the state name, receivable amount and
            // strike-through keep their earlier values.
            tvDepositName.setText("");
            layoutOnlineDeposit.setVisibility(View.GONE);
            layoutOfflineDeposit.setVisibility(View.GONE);
            layoutRetreatedDeposit.setVisibility(View.GONE);
            layoutDetainDeposit.setVisibility(View.GONE);
            layoutDetainDepositReason.setVisibility(View.GONE);
        }

        //提前联系人信息
        if (null != orderDetail.getTenantInfo()) {
            OrderTenantInfo tenantInfo = orderDetail.getTenantInfo();
            ImageLoader2.loadImage(this, tenantInfo.getImage(), R.mipmap.icon_tenant_img, ivAdvancePerson);
            // The credit score row is only made visible here, for a score above 0; it is not
            // hidden here for a score of 0.
            tvAdvanceName.setText(tenantInfo.getName());
            //信用分
            if (tenantInfo.getCreditScore() > 0) {
                llZhima.setVisibility(View.VISIBLE);
                tvZhimaScore.setText("" + tenantInfo.getCreditScore());
            }

            // The phone icon shows only when the tenant has a mobile, which the phone click
            // handler dials.
            if (!TextUtils.isEmpty(tenantInfo.getMobile())) {
                ivPersonPhone.setVisibility(View.VISIBLE);
            } else {
                ivPersonPhone.setVisibility(View.GONE);
            }
        }

        FaceAuthInfo faceAuthInfo = orderDetail.getFaceAuthInfo();
        // Face auth state 1 shows the name and id card joined by "|" with the success text; any
        // other state hides that line and shows the server's state name.
        if (faceAuthInfo.getFaceAuthState() == 1) {
            tvFaceAuthInfo.setVisibility(View.VISIBLE);
            tvFaceAuthInfo.setText(faceAuthInfo.getUserName() + "|" + faceAuthInfo.getIdCard());
            tvFaceAuthState.setText(getResources().getString(R.string.OrderDetailActivity_face_auth_success));
        } else {
            tvFaceAuthInfo.setVisibility(View.GONE);
            tvFaceAuthState.setText(orderDetail.getFaceAuthInfo().getFaceAuthStateName());
        }
        // Face button 1 shows the button with its layout text; 2 changes it to the pending-check
        // text in red; any other value hides it. onClick uses the same two values to pick the
        // screen to open.
        if (faceAuthInfo.getFaceButton() == 1) {
            // [1 客户人脸识别]
            tvJumpVerification.setVisibility(View.VISIBLE);
        } else if (faceAuthInfo.getFaceButton() == 2) {
            //[2 客户认证完-房客证件待确认]
            tvJumpVerification.setText("房客证件待确认");
            tvJumpVerification.setTextColor(getResources().getColor(R.color.color_E03846));
            tvJumpVerification.setVisibility(View.VISIBLE);
        } else {
            tvJumpVerification.setVisibility(View.GONE);
        }

        //门锁信息
        if (orderDetail.getLockInfo() != null && orderDetail.getLockInfo().size() > 0) {
            // The lock adapter is replaced only when locks exist.
            List<LockInfo> lockInfos = orderDetail.getLockInfo();
            lockListAdapter = new OrderDetailLockListAdapter(this, lockInfos);
            lvDoorLock.setAdapter(lockListAdapter);
        }

        //电表信息
        if (orderDetail.getAmmeterInfo() != null && orderDetail.getAmmeterInfo().size() > 0) {
            // The meter list is kept in a field so a switch result can update one entry in place.
            ammeterInfoList = orderDetail.getAmmeterInfo();
            ammeterListAdapter = new OrderAmmeterListAdapter(this, ammeterInfoList);
            lvAmmeter.setAdapter(ammeterListAdapter);
            // The switch callback reports the meter's current state; the requested operation is
            // its opposite.
            ammeterListAdapter.setOnSwitchClickListener(new OrderAmmeterListAdapter.SwitchClickListener() {
                @Override
                public void onSwitchClick(int position, String deviceId, int ammeterStatus) {
                    // Current state 0 gives operation 1 and any other state gives 0; for example a
                    // meter at 1 asks for 0 and shows the power-off dialog.
                    if (ammeterStatus == 0) {
                        ammeterOperationType = 1;
                    } else {
                        ammeterOperationType = 0;
                    }
                    showAmmeterSwitchDialog(position, deviceId);
                }
            });
        }

        //发送脱机密码
        if (orderDetail.isCanSendOfflinePwd()) {
            tvSendMessage.setVisibility(View.VISIBLE);
        } else {
            tvSendMessage.setVisibility(View.GONE);
        }

        //预计到离时间
        if (orderDetail.getExpectTimeInfo() != null) {

            // When expect time info is absent none of the predict views are touched and they keep
            // earlier values.
            OrderExpectTimeInfo expectTimeInfo = orderDetail.getExpectTimeInfo();

            // The settings button follows the server's isButton flag.
            if (expectTimeInfo.isButton()) {
                tvPredictSetting.setVisibility(View.VISIBLE);
            } else {
                tvPredictSetting.setVisibility(View.GONE);
            }

            // Times above 0 are formatted as date and time; 0 or less shows the not-set text.
            if (expectTimeInfo.getArrivalTime() > 0) {
                tvPredictArrive.setText(DateUtils2.formatMillis(expectTimeInfo.getArrivalTime(), DateUtils2.FORMAT_DATE_TIME));
            } else {
                tvPredictArrive.setText(getResources().getString(R.string.OrderDetailActivity_predict_date_no_setting));
            }
            if (expectTimeInfo.getLeaveTime() > 0) {
                tvPredictLeave.setText(DateUtils2.formatMillis(expectTimeInfo.getLeaveTime(), DateUtils2.FORMAT_DATE_TIME));
            } else {
                tvPredictLeave.setText(getResources().getString(R.string.OrderDetailActivity_predict_date_no_setting));
            }
            // An empty remark shows the no-remark text in place of a blank.
            String remark = expectTimeInfo.getRemark();
            if (!TextUtils.isEmpty(remark)) {
                tvPredictRemark.setText(remark);
            } else {
                tvPredictRemark.setText(getResources().getString(R.string.OrderDetailActivity_order_no_remark));
            }
        }

        // The account row and its edit button are always set and shown.
        tvVelvovanAccount.setText(orderDetail.getAccountMobile());
        tvVelvovanAccountModify.setVisibility(View.VISIBLE);
        // States other than 0, 1 and 2 change nothing in the invite section.
        if (orderDetail.getInviteCommentInfo() != null) {
            //0未申请评价 1申请邀请评价成功 2申请邀请评价失败
            if (orderDetail.getInviteCommentInfo().getInviteCommentState() == 0) {
                tvEnterInviteComment.setVisibility(View.VISIBLE);
                tvInviteCommentReason.setVisibility(View.GONE);
                tvInviteCommentStatusName.setText(getResources().getString(R.string.OrderDetailActivity_velvovan_invite_comment_no));
            } else if (orderDetail.getInviteCommentInfo().getInviteCommentState() == 1) {
                tvEnterInviteComment.setVisibility(View.GONE);
                tvInviteCommentReason.setVisibility(View.GONE);
                tvInviteCommentStatusName.setText(getResources().getString(R.string.OrderDetailActivity_velvovan_invite_comment_success));
            } else if (orderDetail.getInviteCommentInfo().getInviteCommentState() == 2) {
                tvEnterInviteComment.setVisibility(View.GONE);
                tvInviteCommentReason.setVisibility(View.VISIBLE);
                tvInviteCommentStatusName.setText(getResources().getString(R.string.OrderDetailActivity_velvovan_invite_comment_fail));
                tvInviteCommentReason.setText(orderDetail.getInviteCommentInfo().getUnableCommentReason());
            }
        }

        // The order id and lodge id are shown as text so the click handlers can copy them.
        tvOrderNumber.setText("" + orderDetail.getOrderId());
        tvOrderDate.setText(DateUtils2.formatMillis(orderDetail.getOrderTime(), DateUtils2.FORMAT_DATE_TIME_SECONDS));
        tvLodgeId.setText("" + orderDetail.getLodgeId());
        int orderType = orderDetail.getType();
        int channelType = orderDetail.getChannelType();
        String thirdOrderId = orderDetail.getThirdOrderId();
        // Type 1 orders hide the source row for channel type 5; for other channels it shows the
        // third-party label when a third-party id exists.
        if (orderType == 1) {
            // The tvSourceNameId click handler skips its toast under the same conditions.
            if (channelType == 5) {
                layoutSource.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(thirdOrderId)) {
                    layoutSource.setVisibility(View.VISIBLE);
                    tvThirdOrderNumber.setText(thirdOrderId);
                    tvSourceName.setText(getResources().getString(R.string.OrderDetailActivity_thrid_order_number));
                } else {
                    layoutSource.setVisibility(View.GONE);
                }
            }
        } else {
            // For orders whose type is not 1, any third-party id is shown under the distribution
            // label.
            if (!TextUtils.isEmpty(thirdOrderId)) {
                layoutSource.setVisibility(View.VISIBLE);
                tvThirdOrderNumber.setText(thirdOrderId);
                tvSourceName.setText(getResources().getString(R.string.OrderDetailActivity_distribution_order_number));
            } else {
                layoutSource.setVisibility(View.GONE);
            }
        }

        // The remark row is always visible; it shows the remarks or the no-remark text.
        String remarks = orderDetail.getRemarks();
        if (!TextUtils.isEmpty(remarks)) {
            layoutRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(remarks);
        } else {
            //没有备注
            layoutRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(getResources().getString(R.string.OrderDetailActivity_order_no_remark));
        }

        // Button 0 means no actions, so the whole bar is hidden without touching the single
        // buttons.
        if (orderButton == 0) {
            llButtons.setVisibility(View.GONE);
        } else {
            //开始进行按钮的显示隐藏
            hideButtons();
            // After hideButtons each bit of the mask turns one button back on. For example 0x45 (1
            // + 4 + 0x40) shows comment guest, cancel and confirm only.
            llButtons.setVisibility(View.VISIBLE);

            // Bits map in order: 1 comment, 2 pay, 4 cancel, 8 book cleaning, 0x10 refund deposit,
            // 0x20 refuse, 0x40 confirm, 0x80 clean detail.
            if ((orderButton & 1) != 0) {
                tvCommentGuest.setVisibility(View.VISIBLE);
            }
            if ((orderButton & 2) != 0) {
                tvPayAll.setVisibility(View.VISIBLE);
            }
            if ((orderButton & 4) != 0) {
                tvCancelOrder.setVisibility(View.VISIBLE);
            }
            if ((orderButton & 8) != 0) {
                tvBookCleanService.setVisibility(View.VISIBLE);
            }
            if ((orderButton & 0x10) != 0) {
                tvReturnDeposit.setVisibility(View.VISIBLE);
            }
            if ((orderButton & 0x20) != 0) {
                tvRefuse.setVisibility(View.VISIBLE);
            }
            if ((orderButton & 0x40) != 0) {
                tvCommit.setVisibility(View.VISIBLE);
            }
            //查看保洁详情
            if ((orderButton & 0x80) != 0) {
                tvLookCleanDetail.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the cancel, comment, pay, clean-booking, deposit-return, refuse, confirm and
     * clean-detail buttons to GONE before the bit checks turn some of them back on. Without this, a
     * button shown for an earlier order state would stay visible after a reload.
     */
    private void hideButtons() {
        tvCancelOrder.setVisibility(View.GONE);
        tvCommentGuest.setVisibility(View.GONE);
        tvPayAll.setVisibility(View.GONE);
        tvBookCleanService.setVisibility(View.GONE);
        tvReturnDeposit.setVisibility(View.GONE);
        tvRefuse.setVisibility(View.GONE);
        tvCommit.setVisibility(View.GONE);
        tvLookCleanDetail.setVisibility(View.GONE);
    }

    /**
     * Asks the server for a signed payment for the whole order and hands it to PayHelper; the
     * reply type chooses the pay path.
     */
    private void requestPaySign() {
        ReqPaySign request = new ReqPaySign();
        request.setOrderId(orderId);
        // 支付结果页的"重新支付"从这里读取订单id
        VelvovanApplication.getInstance().lastLocateTime = orderId;
        request.setPayType(payType);
        // Shows the loading indicator for the whole request; every callback closes it.
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespPay>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespPay respPay) {
                dismissLoading();
                // The helper is built with this activity and the fixed value 1001, the same pair
                // the deposit checkout uses.
                PayHelper helper = new PayHelper(OrderDetailActivity.this, 1001);
                // Reply type 1 passes only getPayInfo to aliPay, type 2 passes the whole reply to
                // wxPay, and any other type starts no payment.
                if (respPay.getType() == 1) {
                    helper.aliPay(respPay.getPayInfo());
                } else if (respPay.getType() == 2) {
                    helper.wxPay(respPay);
                }
            }

            // An empty reply shows a toast that the signing data came back empty.
            @Override
            public void onEmpty() {
                dismissLoading();
                ToastUtils.showToast(OrderDetailActivity.this, "验签数据返回为空");
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(OrderDetailActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Same flow as requestPaySign but requests a deposit checkout payment, and it does not write
     * lastLocateTime.
     */
    private void requestDepositCheckoutPay() {
        ReqPaymentDepositCheckout request = new ReqPaymentDepositCheckout();
        request.setOrderId(orderId);
        request.setPayType(payType);
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespPay>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(RespPay respPay) {
                dismissLoading();
                // Type 1 goes to aliPay and type 2 to wxPay as in requestPaySign; other types do
                // nothing.
                PayHelper helper = new PayHelper(OrderDetailActivity.this, 1001);
                if (respPay.getType() == 1) {
                    helper.aliPay(respPay.getPayInfo());
                } else if (respPay.getType() == 2) {
                    helper.wxPay(respPay);
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
                ToastUtils.showToast(OrderDetailActivity.this, "验签数据返回为空");
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(OrderDetailActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Pull-to-refresh reuses the same guarded reload; onLoadSuccess, onLoadEmpty or onLoadError
     * stop the indicator.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // When a load is already running, no new one is started here.
        if (null != orderDetailLoader && !orderDetailLoader.isLoading()) {
            orderDetailLoader.load();
        }
    }

    /**
     * Load-more has nothing to fetch on a single order, so this callback is empty.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    /**
     * 退押金
     *
     * @param price
     * @param reason
     */
    private void requestReturnDeposit(int price, String reason) {
        // Sends the refund using the type stored by showReturnDepositDialog; price and reason are
        // attached only for some types.
        ReturnDepositReq request = new ReturnDepositReq();
        request.setOrderId(orderId);
        // For example type 2 with price 5000 and a reason sends all three; type 3 sends only the
        // reason; other types send neither.
        request.setType(returnDepositType);
        if (returnDepositType == 2) {
            request.setPrice(price);
            request.setReason(reason);
        }
        if (returnDepositType == 3) {
            request.setReason(reason);
        }
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                if (o != null) {
                    ReturnDepositResponse response = (ReturnDepositResponse) o;
                    LogUtils.debug("20180120", "createRefundDepositRequest success" + o.toString());
                    // Only a true state reloads and shows the success toast; a false state just
                    // closes the loading indicator.
                    if (response.isState()) {
                        //刷新界面
                        if (null != orderDetailLoader && !orderDetailLoader.isLoading()) {
                            orderDetailLoader.load();
                        }
                        ToastUtils.showToast(OrderDetailActivity.this, "提交成功");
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
                LogUtils.debug("20180120", "createRefundDepositRequest onFailure" + e.getMessage());
                ToastUtils.showToast(OrderDetailActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Sends one deposit operation whose number matches the chosen action type (2 freeze, 3
     * release, 5 tenant paid) and reloads on success.
     */
    private void requestOperationDeposit(int state) {
        ReqOperationDeposit request = new ReqOperationDeposit();
        request.setOrderId(orderId);
        // The state is sent as received; the dialogs above pass only 2, 3 or 5.
        request.setState(state);
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespOperationDeposit>() {

            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(RespOperationDeposit respOperationDeposit) {
                dismissLoading();
                // A false state closes the indicator with no message and no reload.
                if (respOperationDeposit.isState()) {
                    //完成刷新界面
                    if (null != orderDetailLoader && !orderDetailLoader.isLoading()) {
                        orderDetailLoader.load();
                    }
                    ToastUtils.showToast(OrderDetailActivity.this, "提交成功");
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(OrderDetailActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Asks the server how the offline password can be delivered for this order and shows a dialog
     * based on the reply.
     */
    private void sendOfflinePwd() {
        ReqSendOfflinePwd request = new ReqSendOfflinePwd();
        // Uses the order id from the loaded detail, not the intent field.
        request.setOrderId(orderDetail.getOrderId());
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespSendOfflinePwd>() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(RespSendOfflinePwd respSendOfflinePwd) {
                dismissLoading();
                // Reply type 1 shows a dialog whose button calls the mobile in the reply; any
                // other type shows the send dialog that confirms delivery to that mobile.
                if (respSendOfflinePwd.getType() == 1) {
                    showOfflinePwdDialog(respSendOfflinePwd);
                } else {
                    showSendPwdDialog(respSendOfflinePwd);
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(OrderDetailActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }


    /**
     * The call button dials the mobile from the response and only places the call when CALL_PHONE
     * is already granted; otherwise it asks for that permission.
     */
    private void showOfflinePwdDialog(final RespSendOfflinePwd respSendOfflinePwd) {
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setTitle(respSendOfflinePwd.getTitle());
        dialog.setContent(respSendOfflinePwd.getContent());
        // Must be closed with one of its buttons.
        dialog.setCancelable(false);
        dialog.setRightButton(getString(R.string.OrderDetailActivity_dialog_call_service_phone), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                dialog.dismissDialog();
                //拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL,
                        Uri.parse("tel:" + respSendOfflinePwd.getMobile()));
                if (ActivityCompat.checkSelfPermission(OrderDetailActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(OrderDetailActivity.this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                }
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
     * Shows the server's title and content with a send button; the dialog stays open until
     * confirmSendPwd succeeds.
     */
    private void showSendPwdDialog(final RespSendOfflinePwd response) {
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        dialog.setTitle(response.getTitle());
        dialog.setContent(response.getContent());
        dialog.setCancelable(false);
        // The send button does not dismiss the dialog itself; confirmSendPwd does so only on
        // success.
        dialog.setRightButton(getString(R.string.OrderDetailActivity_dialog_send_pwd), new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                // The mobile comes from the reply that opened this dialog.
                confirmSendPwd(dialog, response.getMobile());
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
     * Confirms delivery of the password to the given mobile; on a true state it closes the dialog
     * and shows a sent toast.
     */
    private void confirmSendPwd(final VelvoVanDialog dialog, String mobile) {
        ReqConfirmSendPwd request = new ReqConfirmSendPwd();
        request.setOrderId(orderDetail.getOrderId());
        request.setMobile(mobile);
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespConfirmSendPwd>() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(RespConfirmSendPwd respConfirmSendPwd) {
                dismissLoading();
                // On a false state, an empty reply or an error the dialog stays open so the
                // operator can press send again.
                if (respConfirmSendPwd.isState()) {
                    dialog.dismissDialog();
                    ToastUtils.showToast(OrderDetailActivity.this, "密码已下发");
                }
            }

            @Override
            public void onEmpty() {
                dismissLoading();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                ToastUtils.showToast(OrderDetailActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }

    /**
     * Asks before switching a meter; ammeterOperationType was set by the adapter callback just
     * before this call and also picks the text shown.
     */
    private void showAmmeterSwitchDialog(final int position, final String deviceId) {
        final VelvoVanDialog dialog = new VelvoVanDialog(this);
        // Operation 0 shows the power-off text and 1 the power-on text.
        if (ammeterOperationType == 0) {
            dialog.setTitle("设备断电");
            dialog.setContent("是否要将设备断电？");
        } else if (ammeterOperationType == 1) {
            dialog.setTitle("设备通电");
            dialog.setContent("是否要将设备通电？");
        }
        // The confirm button does not close the dialog; requestAmmeterSwitch closes it once a
        // reply or error arrives.
        dialog.setCancelable(false);
        dialog.setRightButton("确定", new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                requestAmmeterSwitch(dialog, position, deviceId);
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
     * 电表开关通电和断电
     *
     * @param dialog
     * @param position
     */
    private void requestAmmeterSwitch(final VelvoVanDialog dialog, final int position, String deviceId) {
        // Sends the switch for one device with the operation in the field; on success it updates
        // only the local entry instead of reloading the order.
        ReqAmmeterSwitch request = new ReqAmmeterSwitch();
        request.setDeviceId(deviceId);
        // Reads the field, so it must already hold the value set by the adapter callback.
        request.setOperationType(ammeterOperationType);
        ApiRequest.doGet().setTarget(request, new ApiRequest.ApiCallback<RespAmmeterSwitch>() {
            @Override
            public void onStart() {
                showLoading("");
            }

            @Override
            public void onSuccess(RespAmmeterSwitch respAmmeterSwitch) {
                dismissLoading();
                // A true state closes the dialog and records the new state on the tapped entry; a
                // false state closes it and shows a failure toast.
                if (respAmmeterSwitch.isState()) {
                    dialog.dismissDialog();
                    // Position indexes the same list the adapter shows, so the row redraws with
                    // the new state after notifyDataSetChanged.
                    ammeterInfoList.get(position).setAmmeterState(ammeterOperationType);
                    ammeterListAdapter.notifyDataSetChanged();
                } else {
                    dialog.dismissDialog();
                    ToastUtils.showToast(OrderDetailActivity.this, "操作失败");
                }
            }

            // An empty reply closes the dialog without a message and leaves the entry unchanged.
            @Override
            public void onEmpty() {
                dismissLoading();
                dialog.dismissDialog();
            }

            @Override
            public void onError(ApiException e) {
                dismissLoading();
                dialog.dismissDialog();
                ToastUtils.showToast(OrderDetailActivity.this, e.getMessage());
            }
        }).setApiName(this.toString()).build().execute();
    }
}
