/*
 * Binds each order in a list, shown in the order the list is given, to a reused row view: state,
 * source, room image and title, stay time and nights, price, contact, four status tags, a
 * five-step check-in progress bar and up to three action buttons. The action buttons are chosen
 * from the item's button bitmask. Contacting the tenant runs a chain: an optional choice dialog,
 * then an optional virtual-number rebinding request, then connectGuest's confirm dialog, which
 * dials and then fires one of two report requests chosen by the type argument. The other two
 * buttons open activities and pass the order id, with the stay dates for the departure screen.
 */
package com.galbevan.operator.order.adapter;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.order.activity.InviteCommentActivity;
import com.galbevan.operator.order.activity.PredictTimeSettingActivity;
import com.galbevan.operator.order.bean.request.ReqCallCurrrentMobile;
import com.galbevan.operator.order.bean.request.ReqRecordOrderFlow;
import com.galbevan.operator.order.bean.request.ReqUpdateAXBBinding;
import com.galbevan.operator.order.bean.response.OrderListItem;
import com.galbevan.operator.order.bean.response.RespUpdateAXBBinding;
import com.galbevan.operator.order.bean.response.TenantInfo;
import com.galbevan.operator.order.bean.response.TentantInScheduleObj;
import com.velvovan.common.adapter.YJBaseAdapter;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.util.MoneyUtils;
import com.velvovan.common.util.ToastUtils;
import com.velvovan.common.view.dialog.VelvoVanDialog;
import com.velvovan.core.http.ApiException;

import java.util.List;

/**
 * 按照时间排序的订单列表
 *
 */
public class OrderListForTimeAdapter extends YJBaseAdapter<OrderListItem> {

    /**
     * Used for inflating, dialogs, toasts, resources and starting the call activity; connectGuest
     * casts it to Activity when asking for the call permission, so the adapter must be built with
     * an Activity there.
     */
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Passed as the type to connectGuest. This type reports the call with reqCallCurrrentMobile,
     * and any other type records an order flow entry instead.
     */
    private final int CONNECT_TENANT_TYPE = 1;//联系租客
    /**
     * Passed by the virtual-number route through updateAXBBinding into connectGuest, so a call
     * placed that way takes the order-flow branch and is logged with reqRecordOrderFlow.
     */
    private final int PRE_DEPARTURE_TYPE = 2;//预计出发时间

    private final int COMMENT_ORDER_TYPE = 4;//邀请评价

    /**
     * Inflates with the service from the given context, while the base adapter receives the same
     * context and list.
     */
    public OrderListForTimeAdapter(Context context, List<OrderListItem> list) {
        super(context, list);
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 刷新列表
     *
     * @param datas 列表数据
     */
    public void refresh(List<OrderListItem> datas) {
        // Replaces the base adapter's list reference with the given one rather than merging into
        // it, then redraws every row from it.
        this.list = datas;
        notifyDataSetChanged();
    }

    /**
     * Uses the holder pattern: a new row is inflated and its child views looked up once, then
     * stored as the view tag so recycled rows skip findViewById. Every field is written in both
     * branches of each check because a recycled row still carries the previous order's text,
     * colors and visibility.
     */
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ItemViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.fragment_order_list_item_time_layout, parent, false);
            holder = new ItemViewHolder();
            holder.topSpace = view.findViewById(R.id.top_space);
            holder.tvOrderState = (TextView) view.findViewById(R.id.tv_order_state);
            holder.tvOrderSource = (TextView) view.findViewById(R.id.tv_order_source);
            holder.tvRoomTitle = (TextView) view.findViewById(R.id.tv_room_title);
            holder.tvCheckinTime = (TextView) view.findViewById(R.id.tv_checkin_time);
            holder.tvCheckinCount = (TextView) view.findViewById(R.id.tv_checkin_count);
            holder.tvRoomPrice = (TextView) view.findViewById(R.id.tv_room_price);
            holder.tvRoomCount = (TextView) view.findViewById(R.id.tv_room_count);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvPersonCount = (TextView) view.findViewById(R.id.tv_person_count);
            holder.roomImage = (ImageView) view.findViewById(R.id.room_image);
            holder.bottomButtonLayout = (LinearLayout) view.findViewById(R.id.layout_bottom_btn);
            holder.btnConnectGuest = (TextView) view.findViewById(R.id.btn_connect_guest);
            holder.btnDeparture = (TextView) view.findViewById(R.id.btn_departure);
            holder.btnInviteComment = (TextView) view.findViewById(R.id.btn_invite_comment);
            holder.cuttingLine = (TextView) view.findViewById(R.id.cutting_line);
            holder.stateLayout = (LinearLayout) view.findViewById(R.id.layout_state);
            holder.connectGuestTag = (TextView) view.findViewById(R.id.tv_connect_guest);
            holder.arriveLeaveTag = (TextView) view.findViewById(R.id.tv_arrive_leave);
            holder.inviteCommentTag = (TextView) view.findViewById(R.id.tv_invite_comment);
            holder.depositStateTag = (TextView) view.findViewById(R.id.tv_depositStateId);
            holder.bindWechatCell = (TextView) view.findViewById(R.id.bindWechat);
            holder.jumpDepositPayCell = (TextView) view.findViewById(R.id.jumpDepositPay);
            holder.faceSuccessCell = (TextView) view.findViewById(R.id.faceSucess);
            holder.temporaryPasswordCell = (TextView) view.findViewById(R.id.temporaryPassword);
            holder.checkInDoorCell = (TextView) view.findViewById(R.id.checkInDoor);
            holder.bindWechatLabel = (TextView) view.findViewById(R.id.tvBindWechat);
            holder.jumpDepositPayLabel = (TextView) view.findViewById(R.id.tvJumpDepositPay);
            holder.faceSuccessLabel = (TextView) view.findViewById(R.id.tvFaceSucess);
            holder.temporaryPasswordLabel = (TextView) view.findViewById(R.id.tvTemporaryPassword);
            holder.checkInDoorLabel = (TextView) view.findViewById(R.id.tvCheckInDoor);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        // Only the first row shows the top spacer, so the list has a gap above its first card but
        // not between cards.
        if (i == 0) {
            holder.topSpace.setVisibility(View.VISIBLE);
        } else {
            holder.topSpace.setVisibility(View.GONE);
        }

        // A null entry leaves the row's views unchanged and attaches no new listeners.
        final OrderListItem item = list.get(i);
        if (item != null) {
            final long orderId = item.getOrderId();
            int state = item.getState();
            String stateName = item.getStateName();
            String sourceName = item.getSourceName();
            int button = item.getButton();
            String roomImage = item.getRoomImage();
            String roomTitle = item.getRoomTitle();
            int nightCount = item.getNightCount();
            int roomCount = item.getRoomCount();
            String time = item.getTime();
            long price = item.getPrice();
            //租客期望的入住和退房时间
            long arrivalTime = item.getArrivalTime();
            long leaveTime = item.getLeaveTime();
            //订单的入住和退房日期
            final long checkInDate = item.getCheckInDate();
            final long checkOutDate = item.getCheckOutDate();
            final String expectRemark = item.getExpectRemark();
            TenantInfo tenantInfo = item.getTenantInfo();

            //订单状态
            if (!TextUtils.isEmpty(stateName)) {
                holder.tvOrderState.setText(stateName);
            } else {
                holder.tvOrderState.setText("");
            }
            //订单来源
            if (!TextUtils.isEmpty(sourceName)) {
                holder.tvOrderSource.setText(sourceName);
            } else {
                holder.tvOrderSource.setText("");
            }
            //图片显示
            ImageLoader2.loadImage(context, roomImage, holder.roomImage);
            //房间标题
            if (!TextUtils.isEmpty(roomTitle)) {
                holder.tvRoomTitle.setText(roomTitle);
            } else {
                holder.tvRoomTitle.setText("");
            }
            //入住时间
            if (!TextUtils.isEmpty(time)) {
                holder.tvCheckinTime.setText(time);
            } else {
                holder.tvCheckinTime.setText("");
            }
            //间夜
            if (nightCount != 0) {
                if (!TextUtils.isEmpty(time)) {
                    holder.tvCheckinCount.setText("，共" + nightCount + "晚");
                } else {
                    holder.tvCheckinCount.setText("共" + nightCount + "晚");
                }
            } else {
                holder.tvCheckinCount.setText("");
            }
            //房价
            holder.tvRoomPrice.setText(MoneyUtils.formatCentsAsYuan(price));
            //房间数量
            if (roomCount != 0) {
                holder.tvRoomCount.setText("" + roomCount + "套");
            } else {
                holder.tvRoomCount.setText("");
            }
            //联系人
            if (tenantInfo != null) {
                int count = tenantInfo.getCount();
                String name = tenantInfo.getName();

                if (!TextUtils.isEmpty(name)) {
                    holder.tvName.setText("" + name);
                } else {
                    holder.tvName.setText("");
                }
                //联系人后面的人数
                if (count != 0) {
                    holder.tvPersonCount.setText("" + count + "人");
                } else {
                    holder.tvPersonCount.setText("");
                }
                //分隔开
                if (!TextUtils.isEmpty(name) && count != 0) {
                    holder.cuttingLine.setVisibility(View.VISIBLE);
                } else {
                    holder.cuttingLine.setVisibility(View.GONE);
                }
            } else {
                holder.tvName.setText("");
                holder.tvPersonCount.setText("");
                holder.cuttingLine.setVisibility(View.GONE);
            }

            //状态的显示条
            if (TextUtils.isEmpty(item.getContactTenantName()) && TextUtils.isEmpty(item.getExpectInOutName()) && TextUtils.isEmpty(item.getInviteCommentName()) && TextUtils.isEmpty(item.getDepositStateName())) {
                holder.stateLayout.setVisibility(View.GONE);
            } else {
                holder.stateLayout.setVisibility(View.VISIBLE);
                //联系租客
                if (!TextUtils.isEmpty(item.getContactTenantName())) {
                    holder.connectGuestTag.setVisibility(View.VISIBLE);
                    holder.connectGuestTag.setText(item.getContactTenantName());
                    // State 0 takes the color_E03846 text and shape_e03846_3dp background, state 1
                    // the color_B4B9BF pair; any other value keeps whatever colors the reused row
                    // already had. The next two tags follow the same rule.
                    if (item.getContactTenantState() == 0) {
                        holder.connectGuestTag.setTextColor(mContext.getResources().getColor(R.color.color_E03846));
                        holder.connectGuestTag.setBackgroundResource(R.drawable.shape_e03846_3dp);
                    } else if (item.getContactTenantState() == 1) {
                        holder.connectGuestTag.setTextColor(mContext.getResources().getColor(R.color.color_B4B9BF));
                        holder.connectGuestTag.setBackgroundResource(R.drawable.shape_b4b9bf_3dp);
                    }
                } else {
                    holder.connectGuestTag.setVisibility(View.GONE);
                }

                //预计到离店
                if (!TextUtils.isEmpty(item.getExpectInOutName())) {
                    holder.arriveLeaveTag.setVisibility(View.VISIBLE);
                    holder.arriveLeaveTag.setText(item.getExpectInOutName());
                    if (item.getExpectInOutState() == 0) {
                        holder.arriveLeaveTag.setTextColor(mContext.getResources().getColor(R.color.color_E03846));
                        holder.arriveLeaveTag.setBackgroundResource(R.drawable.shape_e03846_3dp);
                    } else if (item.getExpectInOutState() == 1) {
                        holder.arriveLeaveTag.setTextColor(mContext.getResources().getColor(R.color.color_B4B9BF));
                        holder.arriveLeaveTag.setBackgroundResource(R.drawable.shape_b4b9bf_3dp);
                    }
                } else {
                    holder.arriveLeaveTag.setVisibility(View.GONE);
                }

                //邀请评价
                if (!TextUtils.isEmpty(item.getInviteCommentName())) {
                    holder.inviteCommentTag.setVisibility(View.VISIBLE);
                    holder.inviteCommentTag.setText(item.getInviteCommentName());
                    if (item.getInviteCommentState() == 0) {
                        holder.inviteCommentTag.setTextColor(mContext.getResources().getColor(R.color.color_E03846));
                        holder.inviteCommentTag.setBackgroundResource(R.drawable.shape_e03846_3dp);
                    } else if (item.getInviteCommentState() == 1) {
                        holder.inviteCommentTag.setTextColor(mContext.getResources().getColor(R.color.color_B4B9BF));
                        holder.inviteCommentTag.setBackgroundResource(R.drawable.shape_b4b9bf_3dp);
                    }
                } else {
                    holder.inviteCommentTag.setVisibility(View.GONE);
                }

                //押金
                if (!TextUtils.isEmpty(item.getDepositStateName())) {
                    holder.depositStateTag.setVisibility(View.VISIBLE);
                    holder.depositStateTag.setText(item.getDepositStateName());
                    // Unlike the other tags, the deposit tag has a default: states 0, 3 and 6 get
                    // the E03846 pair and every other value, for example 1, gets the B4B9BF pair.
                    if (item.getDepositState() == 0 || item.getDepositState() == 3 || item.getDepositState() == 6) {
                        holder.depositStateTag.setTextColor(mContext.getResources().getColor(R.color.color_E03846));
                        holder.depositStateTag.setBackgroundResource(R.drawable.shape_e03846_3dp);
                    } else {
                        holder.depositStateTag.setTextColor(mContext.getResources().getColor(R.color.color_B4B9BF));
                        holder.depositStateTag.setBackgroundResource(R.drawable.shape_b4b9bf_3dp);
                    }
                } else {
                    holder.depositStateTag.setVisibility(View.GONE);
                }

                //入住进度的五段连写条
                holder.bindWechatLabel.setText(item.getTentantInSchedule().get(0).getDesc());//绑定微信
                holder.jumpDepositPayLabel.setText(item.getTentantInSchedule().get(1).getDesc());//押金支付
                holder.faceSuccessLabel.setText(item.getTentantInSchedule().get(2).getDesc());//人脸成功
                holder.temporaryPasswordLabel.setText(item.getTentantInSchedule().get(3).getDesc());//临时密码
                holder.checkInDoorLabel.setText(item.getTentantInSchedule().get(4).getDesc());//入住开门

                //按各段的颜色值设置背景
                if (item.getTentantInSchedule().get(0).getColor() == 0) {
                    holder.bindWechatCell.setBackgroundResource(R.drawable.shape_ebebeb_left);
                } else if (item.getTentantInSchedule().get(0).getColor() == 1) {
                    holder.bindWechatCell.setBackgroundResource(R.drawable.shape_82be75_left);
                } else {
                    holder.bindWechatCell.setBackgroundResource(R.drawable.shape_e46450_left);
                }
                if (item.getTentantInSchedule().get(1).getColor() == 0) {
                    holder.jumpDepositPayCell.setBackgroundResource(R.drawable.shape_ebebeb_center);
                } else if (item.getTentantInSchedule().get(1).getColor() == 1) {
                    holder.jumpDepositPayCell.setBackgroundResource(R.drawable.shape_82be75_center);
                } else {
                    holder.jumpDepositPayCell.setBackgroundResource(R.drawable.shape_e46450_center);
                }
                if (item.getTentantInSchedule().get(2).getColor() == 0) {
                    holder.faceSuccessCell.setBackgroundResource(R.drawable.shape_ebebeb_center);
                } else if (item.getTentantInSchedule().get(2).getColor() == 1) {
                    holder.faceSuccessCell.setBackgroundResource(R.drawable.shape_82be75_center);
                } else {
                    holder.faceSuccessCell.setBackgroundResource(R.drawable.shape_e46450_center);
                }
                if (item.getTentantInSchedule().get(3).getColor() == 0) {
                    holder.temporaryPasswordCell.setBackgroundResource(R.drawable.shape_ebebeb_center);
                } else if (item.getTentantInSchedule().get(3).getColor() == 1) {
                    holder.temporaryPasswordCell.setBackgroundResource(R.drawable.shape_82be75_center);
                } else {
                    holder.temporaryPasswordCell.setBackgroundResource(R.drawable.shape_e46450_center);
                }
                if (item.getTentantInSchedule().get(4).getColor() == 0) {
                    holder.checkInDoorCell.setBackgroundResource(R.drawable.shape_ebebeb_right);
                } else if (item.getTentantInSchedule().get(4).getColor() == 1) {
                    holder.checkInDoorCell.setBackgroundResource(R.drawable.shape_82be75_right);
                } else {
                    holder.checkInDoorCell.setBackgroundResource(R.drawable.shape_e46450_right);
                }
            }

            //按钮显示             0x00000001 联系租客 0x00000002 修改行程 0x00000004 邀请评价
            if ((button & 0x00000001) == 1) {   //联系租客
                holder.bottomButtonLayout.setVisibility(View.VISIBLE);
                holder.btnConnectGuest.setVisibility(View.VISIBLE);
            } else {
                holder.bottomButtonLayout.setVisibility(View.GONE);
                holder.btnConnectGuest.setVisibility(View.GONE);
            }

            if ((button & 0x00000002) == 2) { //修改行程
                holder.bottomButtonLayout.setVisibility(View.VISIBLE);
                holder.btnDeparture.setVisibility(View.VISIBLE);
            } else {
                holder.bottomButtonLayout.setVisibility(View.GONE);
                holder.btnDeparture.setVisibility(View.GONE);
            }

            if ((button & 0x00000004) == 4) {   //邀请评价
                holder.bottomButtonLayout.setVisibility(View.VISIBLE);
                holder.btnInviteComment.setVisibility(View.VISIBLE);
            } else {
                holder.bottomButtonLayout.setVisibility(View.GONE);
                holder.btnInviteComment.setVisibility(View.GONE);
            }

            // Decides the bottom layout's final visibility from the three buttons, overriding what
            // the bit checks above wrote. With button 5 the departure check hides it and the
            // invite check shows it again, and this check keeps it visible because two buttons are
            // shown; with button 0 it stays hidden.
            if (holder.btnConnectGuest.getVisibility() == View.VISIBLE || holder.btnDeparture.getVisibility() == View.VISIBLE || holder.btnInviteComment.getVisibility() == View.VISIBLE) {
                holder.bottomButtonLayout.setVisibility(View.VISIBLE);
            } else {
                holder.bottomButtonLayout.setVisibility(View.GONE);
            }


            // A new listener is set on every bind so it closes over this row's current item, not
            // the order the recycled view showed before.
            holder.btnConnectGuest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 0 goes straight to the confirm-and-dial dialog with the tenant's
                    // mobile. Any other status first asks which line to call from. Both paths read
                    // getTenantInfo().getMobile(), so the item needs tenant info when this button
                    // is shown.
                    if (item.getBindAxnStatus() == 0) {
                        connectGuest(item.getTenantInfo().getMobile(), CONNECT_TENANT_TYPE, item);
                    } else {
                        final VelvoVanDialog dialog = new VelvoVanDialog(mContext);
                        dialog.setTitle("请确保使用Mis手机号" + item.getBindAxnA() + "进行拨号。");
                        dialog.setContent("若当前手机不是该号码，请点击\"本机号码拨打。\"");
                        dialog.setLeftButton("本机号码拨打", new VelvoVanDialog.LeftClickListener() {
                            @Override
                            public void onClick3() {
                                // Dialling the tenant's own number with CONNECT_TENANT_TYPE means
                                // connectGuest reports it through reqCallCurrrentMobile with the
                                // bindAxnA number and status.
                                connectGuest(item.getTenantInfo().getMobile(), CONNECT_TENANT_TYPE, item);
                            }
                        });
                        dialog.setRightButton("Mis手机号拨打", new VelvoVanDialog.RightClickListener() {
                            @Override
                            public void onClick2() {
                                dialog.dismissDialog();
                                // The virtual-number route needs the X number, because
                                // updateAXBBinding sends it and dials it after a successful
                                // rebinding; without it only a toast is shown and no request is
                                // made.
                                if (!TextUtils.isEmpty(item.getBindAxnX())) {
                                        updateAXBBinding(PRE_DEPARTURE_TYPE, item);
                                } else {
                                    ToastUtils.showToast(mContext, "没有返回虚拟号，请联系管家");
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            });
            holder.btnInviteComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, InviteCommentActivity.class);
                    intent.putExtra("orderId", orderId);
                    context.startActivity(intent);
                }
            });
            holder.btnDeparture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The order's check-in and check-out dates go as selectStart and selectEnd,
                    // and the tenant's expected arrival and leave times and remark go under their
                    // own keys for the time-setting screen.
                    Intent intent = new Intent(context, PredictTimeSettingActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("selectStart", checkInDate);
                    intent.putExtra("selectEnd", checkOutDate);
                    intent.putExtra("arriveTime", arrivalTime);
                    intent.putExtra("leaveTime", leaveTime);
                    intent.putExtra("remark", expectRemark);
                    context.startActivity(intent);
                }
            });
        }
        return view;
    }

    /**
     * 联系租客
     *
     * @param mobile 拨打的号码
     */
    private void connectGuest(final String mobile, final int type, final OrderListItem orderItem) {
        // The confirm dialog shows the number to dial with an empty title. The cancel callback
        // does nothing, so cancelling neither dials nor reports.
        final VelvoVanDialog dialog = new VelvoVanDialog(mContext);
        dialog.setTitle("");
        dialog.setContent(mobile);
        dialog.setLeftButton("取消", new VelvoVanDialog.LeftClickListener() {
            @Override
            public void onClick3() {
            }
        });
        dialog.setRightButton("呼叫", new VelvoVanDialog.RightClickListener() {
            @Override
            public void onClick2() {
                dialog.dismissDialog();

                // The number is put after "tel:" unchanged; ACTION_CALL dials without a dialer
                // confirmation step, which is why the CALL_PHONE check below is needed.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                // Without the CALL_PHONE permission it is asked for; nothing is dialled and nothing is reported.
                // The report calls run only after the call activity has been started.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    mContext.startActivity(intent);
                    // The type picks the report. CONNECT_TENANT_TYPE reports a call from this
                    // phone with the A number and binding status. Every other value, including
                    // PRE_DEPARTURE_TYPE from the virtual route, logs a fixed order-flow
                    // description instead.
                    if (type == CONNECT_TENANT_TYPE) {
                        reqCallCurrrentMobile(orderItem.getOrderId(), orderItem.getBindAxnA(), orderItem.getBindAxnStatus());
                    } else {
                        reqRecordOrderFlow(orderItem.getOrderId());
                    }
                } else {
                    // Request code 1 is used for the permission prompt. The number is not kept, so
                    // after the user grants it they have to press the button again to place the
                    // call.
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            }
        });
        dialog.show();
    }

    /**
     * 更新虚拟号绑定，成功后用虚拟号联系租客
     */
    private void updateAXBBinding(final int type, final OrderListItem orderItem) {
        // The rebinding request carries the A number, the X number and the tenant's mobile, so the
        // item must have tenant info. It runs asynchronously as a GET through ApiRequest, and the
        // dial happens only in the success callback.
        ReqUpdateAXBBinding reqUpdateAXBBinding = new ReqUpdateAXBBinding();
        reqUpdateAXBBinding.setBindAxnA(orderItem.getBindAxnA());
        reqUpdateAXBBinding.setBindAxnX(orderItem.getBindAxnX());
        reqUpdateAXBBinding.setCustomerMobile(orderItem.getTenantInfo().getMobile());
        //接口调用
        ApiRequest.doGet()
                .setTarget(reqUpdateAXBBinding,
                        new ApiRequest.ApiCallback<RespUpdateAXBBinding>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(RespUpdateAXBBinding data) {
                                // Only a response whose state is true leads to dialling, and it
                                // dials the X number rather than the tenant's mobile, passing the
                                // caller's type on so connectGuest logs it as an order flow. A
                                // false state and a request error show the same toast, while an
                                // empty response does nothing.
                                if (data.isState()) {
                                    //虚拟呼叫
                                    connectGuest(orderItem.getBindAxnX(), type, orderItem);
                                } else {
                                    ToastUtils.showToast(mContext, "无法虚拟号拨打");
                                }
                            }

                            @Override
                            public void onEmpty() {

                            }

                            @Override
                            public void onError(ApiException e) {
                                ToastUtils.showToast(mContext, "无法虚拟号拨打");
                            }
                        })
                .setApiName(OrderListForTimeAdapter.this.toString())
                .build()
                .execute();
    }

    /**
     * 本机号码联系租客后上报
     */
    private void reqCallCurrrentMobile(long orderId, String bindAxnA, int status) {
        // Sends the order id with the A number and binding status after a call made from this
        // phone. Every callback is empty, so the outcome is neither shown to the user nor retried.
        ReqCallCurrrentMobile reqCallCurrrentMobile = new ReqCallCurrrentMobile();
        reqCallCurrrentMobile.setOrderId(orderId);
        reqCallCurrrentMobile.setBindAxnA(bindAxnA);
        reqCallCurrrentMobile.setBindAxnStatus(status);
        //接口调用
        ApiRequest.doGet()
                .setTarget(reqCallCurrrentMobile,
                        new ApiRequest.ApiCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {

                            }

                            @Override
                            public void onEmpty() {

                            }

                            @Override
                            public void onError(ApiException e) {

                            }

                        })
                .setApiName(OrderListForTimeAdapter.this.toString())
                .build()
                .execute();
    }

    /**
     * 联系租客后请求，记录订单流
     */
    private void reqRecordOrderFlow(long orderId) {
        // Logs a fixed description for the order after a virtual-number call. Like the other
        // report, its result is ignored.
        ReqRecordOrderFlow reqRecordOrderFlow = new ReqRecordOrderFlow();
        reqRecordOrderFlow.setOrderId(orderId);
        reqRecordOrderFlow.setDesc("虚拟号拨打电话");
        //接口调用
        ApiRequest.doGet()
                .setTarget(reqRecordOrderFlow,
                        new ApiRequest.ApiCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(Object data) {

                            }

                            @Override
                            public void onEmpty() {

                            }

                            @Override
                            public void onError(ApiException e) {

                            }
                        })
                .setApiName(OrderListForTimeAdapter.this.toString())
                .build()
                .execute();
    }

    //ViewHolder
    class ItemViewHolder {
        View topSpace;
        TextView tvOrderState;
        TextView tvOrderSource;
        TextView tvRoomTitle;
        TextView tvCheckinTime;
        TextView tvCheckinCount;
        TextView tvRoomPrice;
        TextView tvRoomCount;
        TextView tvName;
        TextView tvPersonCount;
        ImageView roomImage;

        TextView btnConnectGuest;
        TextView btnDeparture;
        TextView btnInviteComment;

        LinearLayout bottomButtonLayout;
        TextView cuttingLine;

        LinearLayout stateLayout;
        TextView connectGuestTag;
        TextView arriveLeaveTag;
        TextView inviteCommentTag;
        TextView depositStateTag;

        TextView bindWechatCell;
        TextView jumpDepositPayCell;
        TextView faceSuccessCell;
        TextView temporaryPasswordCell;
        TextView checkInDoorCell;

        TextView bindWechatLabel;
        TextView jumpDepositPayLabel;
        TextView faceSuccessLabel;
        TextView temporaryPasswordLabel;
        TextView checkInDoorLabel;
    }
}
