/*
 * Drives one of two RecyclerView lists, chosen by the mode string: in "title" mode each item shows
 * a room's names, in "calendar" mode each item is a row of date cells for the room at the same
 * position. Holders are built per mode, and in calendar mode each holder creates one TextView per
 * entry in the first room's stock, which bindItem then styles from the room at its position.
 * Tapping a state 1 or state 2 cell toggles it in selectedCells and posts that map on the default
 * EventBus; a state 3 cell opens the order detail screen, and a room name opens the house detail
 * screen.
 */
package com.galbevan.operator.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.index.activity.HouseDetailActivity;
import com.galbevan.operator.index.bean.YJCalendarBtmButtonEventBus;
import com.galbevan.operator.index.bean.YJCalendarCellInfo;
import com.galbevan.operator.index.bean.YJHouseDetailReq;
import com.galbevan.operator.index.bean.YJRoomCalendarInfo;
import com.galbevan.operator.order.activity.OrderDetailActivity;
import com.velvovan.common.util.DensityUtil;
import com.velvovan.common.util.LogUtils;
import com.velvovan.common.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class YJRoomCalendarAdapter extends RecyclerView.Adapter {
    /**
     * Indexed directly by adapter position; both modes read the same list, so a title row and a
     * calendar row at one position describe the same room.
     */
    private ArrayList<YJRoomCalendarInfo> rooms;
    /**
     * Any value other than "title" inflates the calendar layout, but the holder only sets up views
     * for the two named values.
     */
    private String calendarMode;//title：标题 ,  calendar：日历
    /**
     * Pixel width of one date cell: five cells share the screen width left after the room column.
     */
    private int cellWidth;
    private Context context;
    private ArrayList<YJCalendarCellInfo> cellInfos = new ArrayList<>();
    /**
     * Selected cells, each mapped to the adapter position of its room; this map is the payload
     * posted on EventBus.
     */
    private HashMap<YJCalendarCellInfo, Integer> selectedCells = new HashMap<>();

    public YJRoomCalendarAdapter(Context context, ArrayList<YJRoomCalendarInfo> rooms, String mode) {
        this.context = context;
        this.rooms = rooms;
        this.calendarMode = mode;
        //每个单元格的宽度
        cellWidth = (DensityUtil.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.indexRoomItemWidth)) / 5;
    }

    /**
     * Inner class so it can read calendarMode, rooms, context and cellWidth; which fields are set
     * depends on the mode, and only those for the current mode are used in bindItem.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout roomRootView;
        private TextView roomNameText;
        private TextView houseNameText;

        private LinearLayout calendarContainer;
        private View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            switch (calendarMode) {
                case "title":
                    roomRootView = (LinearLayout) rootView.findViewById(R.id.llRoomItemRootView);
                    // Sized to the indexRoomItemWidth_diver dimension and one cell's height so
                    // each name row matches the height of a calendar row.
                    roomRootView.setLayoutParams(new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.indexRoomItemWidth_diver), (int) context.getResources().getDimension(R.dimen.indexCalendarItemHeight)));
                    roomNameText = (TextView) rootView.findViewById(R.id.tv_room_name);
                    houseNameText = (TextView) rootView.findViewById(R.id.tv_house_name);
                    break;
                case "calendar":
                    calendarContainer = (LinearLayout) rootView.findViewById(R.id.ll_rightContent);
                    // Child count is fixed at creation from the first room's stock size, and
                    // bindItem relies on child i matching stock entry i; e.g. 30 stock entries
                    // give 30 cells, each cellWidth wide.
                    if (rooms != null && rooms.get(0) != null && rooms.get(0).getStock() != null) {
                        for (int i = 0; i < rooms.get(0).getStock().size(); i++) {
                            TextView textView = new TextView(context);
                            textView.setTextColor(context.getResources().getColor(R.color.black_alpha));
                            textView.setWidth(cellWidth);
                            textView.setHeight((int) context.getResources().getDimension(R.dimen.indexCalendarItemHeight));
                            textView.setGravity(Gravity.CENTER);
                            calendarContainer.addView(textView);
                        }
                    }
                    break;
            }
        }

        /**
         * The holder argument is this same holder, passed in by bindItemHolder; position indexes
         * rooms directly.
         */
        public void bindItem(final ViewHolder holder, final int position) {
            final YJRoomCalendarInfo room = rooms.get(position);
            context.getResources().getColor(android.R.color.holo_red_light);
            context.getResources().getColor(android.R.color.holo_green_dark);
            switch (calendarMode) {
                case "title":
                    if (room != null) {
                        roomNameText.setText(room.getLodgeunitName());
                        houseNameText.setText(room.getHouseName());
                        roomRootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (context != null && room.getStock() != null && !room.getStock().isEmpty() && room.getStock().get(0) != null) {
                                    ToastUtils.showToast(context, room.getLodgeunitName());
                                    Intent intent = new Intent(context, HouseDetailActivity.class);
                                    YJHouseDetailReq houseDetailReq = new YJHouseDetailReq();
                                    // The house id comes from the first stock entry; a room with
                                    // no stock does not open a detail page.
                                    houseDetailReq.setHouseId(room.getStock().get(0).getHouseId());
                                    intent.putExtra("houseDetailReq", houseDetailReq);
                                    context.startActivity(intent);
                                }

                            }
                        });
                    }
                    break;
                case "calendar":
                    LogUtils.info("1211", "calendar bindView" + position);
                    // Every cell's listener is cleared first, so a recycled row keeps no handlers
                    // from the room it showed before.
                    for (int i = 0; i < calendarContainer.getChildCount(); i++) {
                        calendarContainer.getChildAt(i).setOnClickListener(null);
                    }
                    if (room != null && room.getStock() != null) {
                        for (int i = 0; i < room.getStock().size(); i++) {
                            final YJCalendarCellInfo cellInfo = room.getStock().get(i);
                            if (cellInfo != null) {
                                // Child i exists only while i is below the first room's stock
                                // size, so this room's stock must be no longer than that.
                                final TextView cell = (TextView) calendarContainer.getChildAt(i);
                                String tenantName = cellInfo.getTenant();
                                String orderSource = cellInfo.getSource();
                                long checkInTime = cellInfo.getCheckInTime();//用户入住时间
                                long checkOutTime = cellInfo.getCheckOutTime(); //用户离店时间
                                long nowTime = cellInfo.getDate();
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");//设置日期格式
                                sdf.format(nowTime);

                                // The same state rules as the grid adapter, but source and tenant
                                // share one TextView, separated by a newline.
                                switch (cellInfo.getState()) {
                                    case 1://可预订
                                        cell.setBackgroundResource(R.drawable.textview_border_normol);
                                        cell.setText("");
                                        LogUtils.info("qqqq", "可预订");
                                        break;
                                    case 2://不可预订
                                        cell.setBackgroundResource(R.drawable.textview_border_couldnotbook);
                                        cell.setText("不可\n预订");
                                        cell.setTextColor(context.getResources().getColor(R.color.new_light_grey));
                                        LogUtils.info("qqqq", "不可预订");
                                        break;
                                    case 3:
                                        if (1513785600000L == checkInTime) {
                                            LogUtils.info("llll", "date:" + nowTime + " checkInTIme:" + checkInTime + " checkOut:" + checkOutTime);
                                        }
                                        // E.g. a stay from D1 to D3: D1 shows source and tenant on
                                        // the first-cell background, D2 the middle-cell, D3 the
                                        // last-cell; a date equal to both check-in and check-out
                                        // shows the one-cell background.
                                        if ((nowTime == checkInTime) && (nowTime == checkOutTime)) {//一天订单
                                            cell.setText(orderSource + "\n" + tenantName);
                                            cell.setTextColor(context.getResources().getColor(R.color.white));
                                            cell.setBackgroundResource(R.drawable.textview_couldbook_onecell);

                                            LogUtils.info("qqqq", "一天订单");
                                        } else if (nowTime == checkInTime) {//多天订单first cell
                                            cell.setText(orderSource + "\n" + tenantName);
                                            cell.setTextColor(context.getResources().getColor(R.color.white));
                                            cell.setBackgroundResource(R.drawable.textview_couldbook_firstcell);
                                            LogUtils.info("qqqq", "多天订单first");
                                        } else if (nowTime > checkInTime && nowTime < checkOutTime) {//多天订单middle cell
                                            LogUtils.info("qqqq", "多天订单middle");
                                            cell.setText("");
                                            cell.setBackgroundResource(R.drawable.textview_couldbook_middlecell);
                                        } else if (nowTime == checkOutTime) {//多天订单last cell
                                            LogUtils.info("qqqq", "多天订单last");
                                            cell.setText("");
                                            cell.setBackgroundResource(R.drawable.textview_couldbook_lastcell);
                                        }
                                        break;
                                }
                                // Selection is applied after the state styling, so a selected cell
                                // always shows the selected background and white text.
                                if (selectedCells != null && selectedCells.containsKey(cellInfo)) {
                                    cell.setBackgroundResource(R.drawable.textview_border_selected);
                                    cell.setTextColor(context.getResources().getColor(R.color.white));
                                }
                                // The listener captures this cell view and its info, so a
                                // selection toggle repaints just this cell, with position as the
                                // map value.
                                cell.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (cellInfo.getState()) {
                                            case 1://可预订
                                            case 2://不可预订
                                                if (selectedCells != null) {
                                                    if (selectedCells.containsKey(cellInfo)) {
                                                        selectedCells.remove(cellInfo);
                                                        if (cellInfo.getState() == 1) {
                                                            cell.setBackgroundResource(R.drawable.textview_border_normol);
                                                        } else if (cellInfo.getState() == 2) {
                                                            cell.setBackgroundResource(R.drawable.textview_border_couldnotbook);
                                                            cell.setTextColor(context.getResources().getColor(R.color.new_light_grey));
                                                        }

                                                    } else {
                                                        selectedCells.put(cellInfo, position);
                                                        cell.setBackgroundResource(R.drawable.textview_border_selected);
                                                        cell.setTextColor(context.getResources().getColor(R.color.white));
                                                    }
                                                }
                                                // The whole map is posted after every add or remove,
                                                // so subscribers can rebuild from the current
                                                // selection.
                                                EventBus.getDefault().post(new YJCalendarBtmButtonEventBus(selectedCells));
                                                break;
                                            case 3://已售出
                                                if (context != null) {
                                                    Intent intent = new Intent(context, OrderDetailActivity.class);
                                                    intent.putExtra("orderId", cellInfo.getOrderId());
                                                    context.startActivity(intent);
                                                }
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    }
                    break;
            }

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * The layout depends only on the mode, never on viewType, since each list holds a single kind
     * of item.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View rootView = null;
        if (TextUtils.equals(calendarMode, "title")) {
            rootView = LayoutInflater.from(context).
                    inflate(R.layout.index_room_item_view, parent, false);
        } else {
            rootView = LayoutInflater.from(context).
                    inflate(R.layout.index_calendar_item_view, parent, false);
        }
        return new ViewHolder(rootView);
    }

    public void bindItemHolder(ViewHolder holder, int position) {
        holder.bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // Both modes give one item per room, so the title list and the calendar list have the same
        // length.
        return rooms == null ? 0 : rooms.size();
    }

    /**
     * Only the map is cleared; cells already on screen keep their selected look until they are
     * bound again.
     */
    public void clearSelection() {
        if (selectedCells != null) {
            selectedCells.clear();
            EventBus.getDefault().post(new YJCalendarBtmButtonEventBus(selectedCells));
        }
    }

}
