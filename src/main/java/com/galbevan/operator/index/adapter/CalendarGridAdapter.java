/*
 * Supplies the cells of a grid where row 0 holds date headers, column 0 holds room names, and
 * every other cell shows one room's stock entry for one date, with the top-left corner as a
 * back-to-today header. The grid host reads getRowCount and getColumnCount, asks getItemType for
 * each cell, builds holders with createViewHolder and fills them through bindViewHolder, which
 * dispatches to bindRoom, bindTitle or bindOrderInfo. Tapping a state 1 or state 2 cell toggles it
 * in the shared selectedCells map and posts that map on the default EventBus, while a state 3 cell
 * opens its order detail screen. clearSelection empties the map and posts it again.
 */
package com.galbevan.operator.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.index.activity.HouseDetailActivity;
import com.galbevan.operator.index.bean.YJCalendarBtmButtonEventBus;
import com.galbevan.operator.index.bean.YJCalendarCellInfo;
import com.galbevan.operator.index.bean.YJHouseDetailReq;
import com.galbevan.operator.index.bean.YJRoomCalendarInfo;
import com.galbevan.operator.index.view.YJCalendarTitleItemView;
import com.galbevan.operator.order.activity.OrderDetailActivity;
import com.velvovan.common.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class CalendarGridAdapter extends SectionGridAdapter {
    /**
     * Row r of the grid maps to rooms.get(r − 1), because row 0 is the date header row.
     */
    private ArrayList<YJRoomCalendarInfo> rooms;
    /**
     * Pixel width of one date cell, shared by the header and body cells so their columns line up.
     */
    private int cellWidth;
    private Context context;
    /**
     * Selected body cells, keyed by the cell object, with the zero-based room index as value; this
     * map is the payload posted on EventBus and lives across setRooms calls.
     */
    private HashMap<YJCalendarCellInfo, Integer> selectedCells = new HashMap<>();
    private int todayColumnOffset = 0;


    public ArrayList<YJRoomCalendarInfo> getRooms() {
        return rooms;
    }

    /**
     * Only replaces the list; nothing here asks the grid to rebind, and selectedCells keeps any
     * entries made from the old list.
     */
    public void setRooms(ArrayList<YJRoomCalendarInfo> rooms) {
        this.rooms = rooms;
    }

    public CalendarGridAdapter(Context context, ArrayList<YJRoomCalendarInfo> rooms) {
        this.context = context;
        this.rooms = rooms;
        // Five date columns share the width left beside the room column; e.g. a 1080 px screen
        // with a 330 px room column gives (1080 − 330) / 5 = 150 px per cell.
        cellWidth = (DensityUtil.getScreenWidth(context) - (int) context.getResources().getDimension(R.dimen.indexRoomItemWidth)) / 5;
    }

    @Override
    public int getRowCount() {
        // One row per room plus the header row; a null list gives an empty grid, while an empty
        // list still gives the header row alone.
        return rooms != null ? rooms.size() + 1 : 0;
    }

    @Override
    public int getColumnCount() {
        // The column count comes from the first room's stock, so a room's entry at index c − 1 is
        // shown under the first room's date at index c − 1. Adds one extra column for the rooms.
        return rooms != null && !rooms.isEmpty() && rooms.get(0) != null && rooms.get(0).getStock() != null ? rooms.get(0).getStock().size() + 1 : 0;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // Each case casts to the holder class that createViewHolder built for the same type code,
        // so the two switches must stay in step.
        switch (getItemType(row, column)) {
            case 0:// Room
                bindRoom(row, (RoomHolder) holder);
                break;
            case 1:// Title
                bindTitle(column, (TitleHolder) holder);
                break;
            case 2:// order info
                Log.i("1222", "onBindViewHolder :" + row);
                bindOrderInfo(row, column, (OrderInfoHolder) holder);
                break;
            // The corner holder is left exactly as inflated; nothing is bound into its month or
            // back-to-today views.
            case 4://BACK_TO_TODAY
                break;
            default:
                bindOrderInfo(row, column, (OrderInfoHolder) holder);
                break;
        }
    }

    /**
     * Type codes: 4 for the top-left corner, 0 for the room column, 1 for the header row, 2 for
     * every body cell; e.g. (row 0, column 3) gives 1, (row 2, column 0) gives 0, (row 2, column
     * 3) gives 2.
     */
    @Override
    public int getItemType(int row, int column) {
        if (column == 0 && row == 0) {
            return 4;
        } else if (column == 0) {
            return 0;
        } else if (row == 0) {
            return 1;
        } else {
            return 2;
        }

    }

    /**
     * viewType is a code from getItemType; each layout is inflated with attachToRoot false so the
     * grid can attach the view itself.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new RoomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_room_item_view, parent, false));
                break;
            case 1:
                holder = new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_item_date_title, parent, false));
                break;
            case 2:
                holder = new OrderInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_calendar_item_order_info, parent, false));
                break;
            case 4:
                holder = new BackToTodayHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_back_to_today_title, parent, false));
                break;
            default:
                holder = new OrderInfoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.index_calendar_item_order_info, parent, false));
                break;
        }
        return holder;
    }


    /**
     * Views for one room-column cell: the two names, an optional lock-state label and a status
     * icon.
     */
    private static class RoomHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        public TextView roomNameText;
        public TextView houseNameText;

        public TextView lockStateText;
        public ImageView statusImage;


        public RoomHolder(View itemView) {
            super(itemView);
            roomNameText = (TextView) itemView.findViewById(R.id.tv_room_name);
            houseNameText = (TextView) itemView.findViewById(R.id.tv_house_name);

            lockStateText = (TextView) itemView.findViewById(R.id.tv_house_lock_status);
            statusImage = (ImageView) itemView.findViewById(R.id.imgRoomStatus);
        }
    }

    /**
     * Wraps the custom view that draws one date header from a timestamp and a today flag.
     */
    private static class TitleHolder extends RecyclerView.ViewHolder {
        private YJCalendarTitleItemView titleItemView;

        public TitleHolder(View itemView) {
            super(itemView);
            titleItemView = (YJCalendarTitleItemView) itemView.findViewById(R.id.titleItemView);
        }
    }

    /**
     * Body-cell views; rowView is the inflated root, the same object as itemView, and carries the
     * cell's size and background.
     */
    private static class OrderInfoHolder extends RecyclerView.ViewHolder {
        public View rowView;

        public TextView sourceText;
        public TextView tenantText;

        public OrderInfoHolder(View itemView) {
            super(itemView);
            rowView = itemView;

            sourceText = (TextView) itemView.findViewById(R.id.tvOrderSource);
            tenantText = (TextView) itemView.findViewById(R.id.tvTenant);
        }
    }

    /**
     * Corner-cell views; bindViewHolder fills none of them.
     */
    private static class BackToTodayHolder extends RecyclerView.ViewHolder {
        public TextView monthText;
        public TextView backToTodayText;
        public View backToTodayView;

        public BackToTodayHolder(View itemView) {
            super(itemView);
            monthText = (TextView) itemView.findViewById(R.id.tv_month);
            backToTodayText = (TextView) itemView.findViewById(R.id.tv_back_today);
            backToTodayView = itemView.findViewById(R.id.llBackToday);
        }
    }

    /**
     * Header column c shows entry c − 1 of the first room's stock; missing data or an out-of-range
     * column returns before the holder is touched.
     */
    private void bindTitle(int column, TitleHolder holder) {
        if (rooms == null || rooms.get(0) == null || rooms.get(0).getStock() == null || column - 1 < 0 || column - 1 >= rooms.get(0).getStock().size()) {
            return;
        }

        YJCalendarCellInfo cellInfo = rooms.get(0).getStock().get(column - 1);
        if (cellInfo == null || column <= 0) {
            return;
        }

        long date = cellInfo.getDate();

        boolean isToday = cellInfo.isToday();

        // Size is set on every bind so each header is exactly one cellWidth wide, matching the
        // body cells below it.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(cellWidth,
                (int) context.getResources().getDimension(R.dimen.indexCalendarTitleItemHeight));
        holder.titleItemView.setLayoutParams(params);
        holder.titleItemView.setDateInfo(date, isToday);

    }

    /**
     * Row r shows rooms.get(r − 1); the header row and rows past the list return before the holder
     * is touched.
     */
    private void bindRoom(int row, RoomHolder holder) {
        if (rooms == null || row - 1 < 0 || row - 1 >= rooms.size()) {
            return;
        }

        YJRoomCalendarInfo room = rooms.get(row - 1);

        if (room == null || row <= 0) {
            return;
        }

        // 点击房间打开房屋详情. The house id comes from the first stock entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context != null && room.getStock() != null && !room.getStock().isEmpty() && room.getStock().get(0) != null) {
                    Intent intent = new Intent(context, HouseDetailActivity.class);
                    YJHouseDetailReq houseDetailReq = new YJHouseDetailReq();
                    houseDetailReq.setHouseId(room.getStock().get(0).getHouseId());
                    intent.putExtra("houseDetailReq", houseDetailReq);
                    context.startActivity(intent);
                }
            }
        });

        holder.roomNameText.setText(room.getLodgeunitName());
        holder.houseNameText.setText(room.getHouseName());

        // An empty label is cleared and hidden so a recycled holder does not keep another room's
        // text.
        if (!TextUtils.isEmpty(room.getLockStateContent())) {
            holder.lockStateText.setText(room.getLockStateContent());
            holder.lockStateText.setVisibility(View.VISIBLE);
        } else {
            holder.lockStateText.setText("");
            holder.lockStateText.setVisibility(View.GONE);
        }

        // States 1 to 4 each pick their own icon; any other value hides the icon, which also
        // resets a recycled holder.
        if (room.getHouseTimelyState() == 1) {//疯
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.mipmap.icon_feng);
        } else if (room.getHouseTimelyState() == 2) {//脏
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.mipmap.icon_zang);
        } else if (room.getHouseTimelyState() == 3) {//住
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.mipmap.icon_zhu);
        } else if (room.getHouseTimelyState() == 4) {//净
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageResource(R.mipmap.icon_jing);
        } else {//默认哪种图标都没有
            holder.statusImage.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the body cell for room row − 1 on date column − 1. Size is set and the old listener
     * removed before any checks, so a cell without data still has the right size and ignores taps.
     */
    private void bindOrderInfo(final int row, final int column, final OrderInfoHolder holder) {
        ViewGroup.LayoutParams params = holder.rowView.getLayoutParams();
        params.width = cellWidth;
        params.height = (int) context.getResources().getDimension(R.dimen.indexCalendarItemHeight);
        holder.rowView.setLayoutParams(params);
        holder.itemView.setOnClickListener(null);

        // Columns come from the first room's stock, so when this room's stock is shorter the
        // trailing columns return here with no listener set.
        if (rooms == null || row - 1 < 0 || row - 1 >= rooms.size() || rooms.get(row - 1) == null || rooms.get(row - 1).getStock() == null ||
                column - 1 < 0 || column - 1 >= rooms.get(row - 1).getStock().size()) {
            return;
        }
        final YJCalendarCellInfo cellInfo = rooms.get(row - 1).getStock().get(column - 1);

        if (cellInfo == null) {
            return;
        }

        String tenantName = cellInfo.getTenant();
        String orderSource = cellInfo.getSource();

        long checkInTime = cellInfo.getCheckInTime();//用户入住时间
        long checkOutTime = cellInfo.getCheckOutTime(); //用户离店时间
        // The cell date is compared with check-in and check-out using ==, so all three must be in
        // the same unit and aligned to the same time of day.
        long nowTime = cellInfo.getDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");//设置日期格式
        sdf.format(nowTime);

        // State picks the background and text. For state 3 with check-in D1 and check-out D3: D1
        // gets the first-cell background with source and tenant, D2 the middle-cell, D3 the
        // last-cell; if check-in and check-out both equal the date, the one-cell background is
        // used.
        switch (cellInfo.getState()) {
            case 1://可预订
                holder.rowView.setBackgroundResource(R.drawable.textview_border_normol);
                holder.sourceText.setText("");
                holder.tenantText.setText("");
                break;
            case 2://不可预订
                holder.rowView.setBackgroundResource(R.drawable.textview_border_couldnotbook);
                holder.sourceText.setText("不可");
                holder.tenantText.setText("预订");
                holder.sourceText.setTextColor(context.getResources().getColor(R.color.color_CACFD5));
                holder.tenantText.setTextColor(context.getResources().getColor(R.color.color_CACFD5));
                break;
            case 3://已售出
                if (nowTime == checkInTime && nowTime == checkOutTime) {//一天订单
                    holder.sourceText.setText(orderSource);
                    holder.tenantText.setText(tenantName);
                    holder.sourceText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tenantText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.rowView.setBackgroundResource(R.drawable.textview_couldbook_onecell);
                } else if (nowTime == checkInTime) {//多天订单first cell
                    holder.sourceText.setText(orderSource);
                    holder.tenantText.setText(tenantName);
                    holder.sourceText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tenantText.setTextColor(context.getResources().getColor(R.color.white));
                    holder.rowView.setBackgroundResource(R.drawable.textview_couldbook_firstcell);
                } else if (nowTime > checkInTime && nowTime < checkOutTime) {//多天订单middle cell
                    holder.sourceText.setText("");
                    holder.tenantText.setText("");
                    holder.rowView.setBackgroundResource(R.drawable.textview_couldbook_middlecell);
                } else if (nowTime == checkOutTime) {//多天订单last cell
                    holder.sourceText.setText("");
                    holder.tenantText.setText("");
                    holder.rowView.setBackgroundResource(R.drawable.textview_couldbook_lastcell);
                } else {
                    holder.rowView.setBackgroundResource(R.drawable.textview_border_normol);
                    holder.sourceText.setText("");
                    holder.tenantText.setText("");
                }
                break;
            default:
                holder.rowView.setBackgroundResource(R.drawable.textview_border_normol);
                holder.sourceText.setText("");
                holder.tenantText.setText("");
                break;
        }

        // Selection is applied after the state styling, so a selected cell gets the selected
        // background and white text whatever its state.
        if (selectedCells != null && selectedCells.containsKey(cellInfo)) {
            holder.sourceText.setTextColor(context.getResources().getColor(R.color.white));
            holder.tenantText.setTextColor(context.getResources().getColor(R.color.white));
            holder.rowView.setBackgroundResource(R.drawable.textview_border_selected);
        }
        holder.itemView.setClickable(true);

        // The handler captures this cell's info and holder. States 1 and 2 toggle selection and
        // repaint the holder in place without a rebind, state 3 opens the order detail screen with
        // the order id, and any other state does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (cellInfo.getState()) {
                    case 1://可预订
                    case 2://不可预订
                        if (null != selectedCells) {
                            if (selectedCells.containsKey(cellInfo)) {
                                selectedCells.remove(cellInfo);
                                if (cellInfo.getState() == 1) {
                                    holder.itemView.setBackgroundResource(R.drawable.textview_border_normol);
                                } else if (cellInfo.getState() == 2) {
                                    holder.itemView.setBackgroundResource(R.drawable.textview_border_couldnotbook);
                                    holder.sourceText.setTextColor(context.getResources().getColor(R.color.new_light_grey));
                                    holder.tenantText.setTextColor(context.getResources().getColor(R.color.new_light_grey));
                                }

                            } else {
                                // The value is the zero-based room index, the same index used into
                                // rooms.
                                selectedCells.put(cellInfo, row - 1);
                                holder.itemView.setBackgroundResource(R.drawable.textview_border_selected);
                                holder.sourceText.setTextColor(context.getResources().getColor(R.color.white));
                                holder.tenantText.setTextColor(context.getResources().getColor(R.color.white));
                            }
                        }

                        // The whole map is posted after every add or remove, so subscribers can
                        // rebuild from the current selection.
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

    /**
     * Cells already on screen keep their selected look until they are bound again, since only the
     * map is cleared here.
     */
    public void clearSelection() {
        if (selectedCells != null) {
            selectedCells.clear();
            EventBus.getDefault().post(new YJCalendarBtmButtonEventBus(selectedCells));
        }
    }

}
