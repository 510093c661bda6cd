/*
 * Binds order list items into reusable row views for an adapter-backed list. getView fills each
 * row with order state, source, room image, title, dates, night and room counts, price, tenant
 * details, deposit and face-scan badges, and up to four action buttons. The buttons shown depend
 * on bit flags in the item's button value. The comment and pre-departure buttons open their own
 * activities with the order's values in the intent. The refuse and confirm buttons pass the order
 * id and state to an OrderActionListener that the host registers through
 * setOnRefuseOrConfirmOrderListener; refresh swaps in a new list and redraws.
 */
package com.galbevan.operator.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.comment.activity.CommentDetailActivity;
import com.galbevan.operator.order.activity.PredictTimeSettingActivity;
import com.galbevan.operator.order.bean.response.OrderListItem;
import com.galbevan.operator.order.bean.response.TenantInfo;
import com.velvovan.common.adapter.YJBaseAdapter;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.util.MoneyUtils;

import java.util.List;

/**
 * Relies on the inherited fields list and context from YJBaseAdapter. getView reads rows from list
 * and uses context to load images and start activities.
 */
public class OrderListAdapter extends YJBaseAdapter<OrderListItem> {
    /**
     * Created once in the constructor from the system service and used for every row inflation in
     * getView.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Stays null until setOnRefuseOrConfirmOrderListener is called. While it is null, the refuse
     * and confirm buttons do nothing when clicked.
     */
    private OrderActionListener onRefuseOrConfirmOrderListener;

    //按钮是否显示的类型值
    private final int COMMENT_TENANT_TYPE = 1;    //评价房客
    /**
     * Each value is a distinct power of two, so each one tests a single bit of the item's button
     * value and several buttons can be on at once.
     */
    private final int PRE_DEPARTURE_TYPE = 2;  //预离时间设置
    private final int CONFIRM_ORDER_TYPE = 4;  //确认入住
    private final int REFUSE_ORDER_TYPE = 8;   //拒绝订单


    /**
     * mContext is kept for resource lookups such as colors, while the base class keeps its own
     * context for images and activity starts.
     */
    public OrderListAdapter(Context context, List<OrderListItem> list) {
        super(context, list);
        this.mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Stores the caller's list object in place of the old one, then notifyDataSetChanged makes the
     * list call getView again for the visible rows.
     */
    public void refresh(List<OrderListItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * Caches the child views of one inflated row in the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder {
        View topSpace;
        TextView orderState;
        TextView orderSource;
        ImageView roomImage;
        TextView roomTitle;
        TextView checkinTime;
        TextView checkinCount;
        TextView roomPrice;
        TextView roomCount;
        TextView tenantName;
        TextView personCount;
        TextView cuttingLine;
        TextView btnComment;
        TextView btnDeparture;
        TextView btnRefuse;
        TextView btnConfirm;
        LinearLayout layoutBottomBtn;
        LinearLayout layoutState;
        TextView faceAuthText;
        TextView depositText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_order_list_item, parent, false);
            holder = new ViewHolder();
            holder.topSpace = convertView.findViewById(R.id.top_space);
            holder.orderState = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.orderSource = (TextView) convertView.findViewById(R.id.tv_order_source);
            holder.roomTitle = (TextView) convertView.findViewById(R.id.tv_room_title);
            holder.checkinTime = (TextView) convertView.findViewById(R.id.tv_checkin_time);
            holder.checkinCount = (TextView) convertView.findViewById(R.id.tv_checkin_count);
            holder.roomPrice = (TextView) convertView.findViewById(R.id.tv_room_price);
            holder.roomCount = (TextView) convertView.findViewById(R.id.tv_room_count);
            holder.tenantName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.personCount = (TextView) convertView.findViewById(R.id.tv_person_count);
            holder.roomImage = (ImageView) convertView.findViewById(R.id.room_image);
            holder.layoutBottomBtn = (LinearLayout) convertView.findViewById(R.id.layout_bottom_btn);
            holder.btnComment = (TextView) convertView.findViewById(R.id.btn_comment);
            holder.btnDeparture = (TextView) convertView.findViewById(R.id.btn_departure);
            holder.cuttingLine = (TextView) convertView.findViewById(R.id.cutting_line);
            holder.btnRefuse = (TextView) convertView.findViewById(R.id.btn_refuse);
            holder.btnConfirm = (TextView) convertView.findViewById(R.id.btn_confirm);
            holder.layoutState = (LinearLayout) convertView.findViewById(R.id.layout_state);
            holder.faceAuthText = (TextView) convertView.findViewById(R.id.tv_faceAuthStateId);
            holder.depositText = (TextView) convertView.findViewById(R.id.tv_depositStateId);
            // The holder is stored as the tag so the else branch below can get it back when this
            // view is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row gets the top spacer. Other rows must set it to GONE, because a
        // recycled view may have been row 0 before.
        if (position == 0) {
            holder.topSpace.setVisibility(View.VISIBLE);
        } else {
            holder.topSpace.setVisibility(View.GONE);
        }

        // A null item returns the view with none of its fields rebound.
        final OrderListItem orderInfo = list.get(position);
        if (orderInfo != null) {
            // These values are final because the click listeners created below capture them, so
            // each handler acts on the order bound at this moment.
            final long orderId = orderInfo.getOrderId();//订单号
            final int state = orderInfo.getState();//订单状态
            String orderStateName = orderInfo.getStateName();//订单状态名
            String orderResource = orderInfo.getSourceName();//订单来源
            int orderButton = orderInfo.getButton();//按钮显示类型值


            String roomImageUrl = orderInfo.getRoomImage();//房间图像
            String roomTitle = orderInfo.getRoomTitle();//房间标题
            int checkInDays = orderInfo.getNightCount();//入住晚数
            int roomCount = orderInfo.getRoomCount();//房间数量
            String checkDate = orderInfo.getTime();//入住日期
            long roomPrice = orderInfo.getPrice();//房间价格

            final long arrivalTime = orderInfo.getArrivalTime(); //预到时间
            final long leaveTime = orderInfo.getLeaveTime(); //预离时间
            final long checkInDate = orderInfo.getCheckInDate(); //入住日期
            final long checkOutDate = orderInfo.getCheckOutDate(); //离店日期
            final String expectRemark = orderInfo.getExpectRemark(); //备注

//            房客信息
            TenantInfo tenantInfo = orderInfo.getTenantInfo();

            // Each empty-or-null string clears its TextView to an empty string, so a recycled row
            // does not keep the previous order's text.
            if (!TextUtils.isEmpty(orderStateName)) {
                holder.orderState.setText(orderStateName);
            } else {
                holder.orderState.setText("");
            }
            if (!TextUtils.isEmpty(orderResource)) {
                holder.orderSource.setText(orderResource);
            } else {
                holder.orderSource.setText("");
            }
            // Uses the inherited context rather than mContext, and loads into the recycled
            // ImageView each time so the old row's picture is replaced.
            ImageLoader2.loadImage(context, roomImageUrl, holder.roomImage);
            if (!TextUtils.isEmpty(roomTitle)) {
                holder.roomTitle.setText(roomTitle);
            } else {
                holder.roomTitle.setText("");
            }
            if (!TextUtils.isEmpty(checkDate)) {
                holder.checkinTime.setText(checkDate);
            } else {
                holder.checkinTime.setText("");
            }
            // A zero night count shows nothing. Otherwise the text depends on whether a date is
            // shown: with a date and 3 nights the row reads the date followed by "，共3晚", and
            // without a date it reads "共3晚", with no leading comma.
            if (checkInDays != 0) {
                if (!TextUtils.isEmpty(checkDate)) {
                    holder.checkinCount.setText("，" + "共" + checkInDays + "晚");
                } else {
                    holder.checkinCount.setText("共" + checkInDays + "晚");
                }
            } else {
                holder.checkinCount.setText("");
            }
            // The price is written even when it is zero, unlike the room and person counts, which
            // are cleared at zero.
            holder.roomPrice.setText(MoneyUtils.formatCentsAsYuan(roomPrice));
            // For example, roomCount 2 shows "2套", and 0 shows an empty label.
            if (roomCount != 0) {
                holder.roomCount.setText("" + roomCount + "套");
            } else {
                holder.roomCount.setText("");
            }

            //房客信息
            if (tenantInfo != null) {
                int tenantCount = tenantInfo.getCount();
                String tenantName = tenantInfo.getName();
                if (!TextUtils.isEmpty(tenantName)) {
                    holder.tenantName.setText("" + tenantName);
                } else {
                    holder.tenantName.setText("");
                }
                if (tenantCount != 0) {
                    holder.personCount.setText("" + tenantCount + "人");
                } else {
                    holder.personCount.setText("");
                }
                // The divider appears only when both a name and a non-zero count are shown. For
                // example, an empty name with count 2 shows "2人" and hides the divider.
                if (!TextUtils.isEmpty(tenantName) && tenantCount != 0) {
                    holder.cuttingLine.setVisibility(View.VISIBLE);
                } else {
                    holder.cuttingLine.setVisibility(View.GONE);
                }
            } else {
                // A missing tenant object clears both labels and hides the divider, so no leftover
                // tenant data stays on a recycled row.
                holder.tenantName.setText("");
                holder.personCount.setText("");
                holder.cuttingLine.setVisibility(View.GONE);
            }

            //扫脸认证和押金

            if (orderInfo.getFaceAuthState() == 0 && TextUtils.isEmpty(orderInfo.getDepositStateName())) {
                // The whole badge row is hidden when the face-scan state is 0 and there is no
                // deposit state name. If either badge applies, the row is shown and each badge
                // then decides its own visibility.
                holder.layoutState.setVisibility(View.GONE);
            } else {
                holder.layoutState.setVisibility(View.VISIBLE);
                //        押金
                if (!TextUtils.isEmpty(orderInfo.getDepositStateName())) {
                    holder.depositText.setVisibility(View.VISIBLE);
                    holder.depositText.setText(orderInfo.getDepositStateName());
                    // Deposit states 0, 3 and 6 get the red text and red-outline background. Every
                    // other deposit state gets the grey style.
                    if (orderInfo.getDepositState() == 0 || orderInfo.getDepositState() == 3 || orderInfo.getDepositState() == 6) {
                        holder.depositText.setTextColor(mContext.getResources().getColor(R.color.color_E03846));
                        holder.depositText.setBackgroundResource(R.drawable.shape_e03846_3dp);
                    } else {
                        holder.depositText.setTextColor(mContext.getResources().getColor(R.color.color_B4B9BF));
                        holder.depositText.setBackgroundResource(R.drawable.shape_b4b9bf_3dp);
                    }
                } else {
                    holder.depositText.setVisibility(View.GONE);
                }
//        扫脸
                if (orderInfo.getFaceAuthState() == 0) {
                    // Face-scan state 0 hides only this badge. The deposit badge may still be
                    // showing in the same row.
                    holder.faceAuthText.setVisibility(View.GONE);
                } else {
                    holder.faceAuthText.setVisibility(View.VISIBLE);
                    // State 2 ("未扫脸认证", not face-scanned) is drawn in red, while states 1
                    // (scanned) and 3 (skipped) share the grey style.
                    if (orderInfo.getFaceAuthState() == 2) {
                        holder.faceAuthText.setText("未扫脸认证");
                        holder.faceAuthText.setTextColor(mContext.getResources().getColor(R.color.color_E03846));
                        holder.faceAuthText.setBackgroundResource(R.drawable.shape_e03846_3dp);
                    } else if (orderInfo.getFaceAuthState() == 1) {
                        holder.faceAuthText.setText("已扫脸认证");
                        holder.faceAuthText.setTextColor(mContext.getResources().getColor(R.color.color_B4B9BF));
                        holder.faceAuthText.setBackgroundResource(R.drawable.shape_b4b9bf_3dp);
                    } else if (orderInfo.getFaceAuthState() == 3) {
                        holder.faceAuthText.setText("跳过扫脸");
                        holder.faceAuthText.setTextColor(mContext.getResources().getColor(R.color.color_B4B9BF));
                        holder.faceAuthText.setBackgroundResource(R.drawable.shape_b4b9bf_3dp);
                    }
                }
            }

            //按钮的显示
            if ((orderButton & COMMENT_TENANT_TYPE) == COMMENT_TENANT_TYPE) {
                // For example, a button value of 6 (2 | 4) shows the departure and confirm buttons
                // and hides comment and refuse. A value of 0 hides all four.
                holder.layoutBottomBtn.setVisibility(View.VISIBLE);
                holder.btnComment.setVisibility(View.VISIBLE);
            } else {
                holder.layoutBottomBtn.setVisibility(View.GONE);
                holder.btnComment.setVisibility(View.GONE);
            }

            // Each of these branches also sets the shared bottom layout, so after all four checks
            // its visibility would only reflect the last one tested. The combined check below sets
            // it correctly.
            if ((orderButton & PRE_DEPARTURE_TYPE) == PRE_DEPARTURE_TYPE) {
                holder.layoutBottomBtn.setVisibility(View.VISIBLE);
                holder.btnDeparture.setVisibility(View.VISIBLE);
            } else {
                holder.layoutBottomBtn.setVisibility(View.GONE);
                holder.btnDeparture.setVisibility(View.GONE);
            }

            if ((orderButton & REFUSE_ORDER_TYPE) == REFUSE_ORDER_TYPE) {
                holder.layoutBottomBtn.setVisibility(View.VISIBLE);
                holder.btnRefuse.setVisibility(View.VISIBLE);
            } else {
                holder.layoutBottomBtn.setVisibility(View.GONE);
                holder.btnRefuse.setVisibility(View.GONE);
            }

            // If this were the last word, a value of 1 would hide the bottom layout even though
            // the comment button is visible.
            if ((orderButton & CONFIRM_ORDER_TYPE) == CONFIRM_ORDER_TYPE) {
                holder.layoutBottomBtn.setVisibility(View.VISIBLE);
                holder.btnConfirm.setVisibility(View.VISIBLE);
            } else {
                holder.layoutBottomBtn.setVisibility(View.GONE);
                holder.btnConfirm.setVisibility(View.GONE);
            }

            // Shows the bottom layout when at least one button is visible, so for a value of 1 the
            // comment button's container is shown again after the confirm branch hid it.
            if (holder.btnComment.getVisibility() == View.VISIBLE || holder.btnDeparture.getVisibility() == View.VISIBLE || holder.btnRefuse.getVisibility() == View.VISIBLE || holder.btnConfirm.getVisibility() == View.VISIBLE) {
                holder.layoutBottomBtn.setVisibility(View.VISIBLE);
            } else {
                holder.layoutBottomBtn.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, which replaces the one a recycled view carried
            // from its previous row.
            holder.btnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the order id goes into the intent, under the "orderId" key.
                    Intent intent = new Intent(context, CommentDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    context.startActivity(intent);
                }
            });

            // Sends the order id, check-in and check-out dates as the start and end range, the
            // current arrival and leave times, and the remark. All of these are the values
            // captured when this row was bound.
            holder.btnDeparture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            // Refuse and confirm are handed off to the registered listener with the bound order's
            // id and state, rather than being handled inside the adapter.
            holder.btnRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This check is made at click time, so a listener registered after the row was
                    // bound still receives the click.
                    if (onRefuseOrConfirmOrderListener != null) {
                        onRefuseOrConfirmOrderListener.onRefuseOrder(orderId,state);
                    }
                }
            });
            holder.btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRefuseOrConfirmOrderListener != null) {
                        onRefuseOrConfirmOrderListener.onConfirmOrder(orderId,state);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Replaces any earlier listener. Passing null turns off refuse and confirm handling for every
     * row.
     */
    public void setOnRefuseOrConfirmOrderListener(
            OrderActionListener onRefuseOrConfirmOrderListener) {
        this.onRefuseOrConfirmOrderListener = onRefuseOrConfirmOrderListener;
    }

    /**
     * Implemented by the host, which receives the id and state of the order whose button was
     * tapped.
     */
    public interface OrderActionListener{
        void onRefuseOrder(long orderId, int state);
        void onConfirmOrder(long orderId, int state);
    }


}
