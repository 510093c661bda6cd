/*
 * Binds OrderHouseInfo items to rows with a house image, the room title, the house title and a
 * stay line. The image goes through ImageLoader2 with 3dp converted to pixels, and default_back is
 * the drawable passed alongside it. The text fields are set straight from the item on every bind,
 * so a recycled row never keeps stale text.
 */
package com.galbevan.operator.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.order.bean.response.OrderHouseInfo;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.util.DensityUtil;

import java.util.List;

public class OrderDetailRoomListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Caller's list held by reference; every method reads it directly.
     */
    private List<OrderHouseInfo> mLists;

    public OrderDetailRoomListAdapter(Context context, List<OrderHouseInfo> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so position is the only way to identify a row.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        RoomViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.order_detail_room_item, null);
            holder = new RoomViewHolder();
            holder.roomImageView = (ImageView) view.findViewById(R.id.roomImageId);
            holder.roomNameText = (TextView) view.findViewById(R.id.tvRoomNameId);
            holder.roomNumberText = (TextView) view.findViewById(R.id.tvRoomNumberId);
            holder.roomDateText = (TextView) view.findViewById(R.id.tvRoomDateId);
            view.setTag(holder);
        } else {
            holder = (RoomViewHolder) view.getTag();
        }

        OrderHouseInfo item = mLists.get(i);
        // DensityUtil turns 3dp into pixels for the current screen density before the value
        // reaches the loader.
        ImageLoader2.loadImage(mContext, item.getHouseImage(), DensityUtil.dip2px(mContext, 3f), R.drawable.default_back, holder.roomImageView);
        holder.roomNameText.setText(item.getRoomTitle());
        // roomNameText shows getRoomTitle and roomNumberText shows getHouseTitle.
        holder.roomNumberText.setText(item.getHouseTitle());
        // Joins the time text and the night count with a bar and the 晚 (nights) suffix; for time
        // "T" and nightCount 2 the line reads "T|2晚", and a null time appears as "null" through
        // string concatenation.
        holder.roomDateText.setText(item.getTime() + "|" + item.getNightCount() + "晚");

        return view;
    }

    class RoomViewHolder {
        private ImageView roomImageView;
        private TextView roomNameText;
        private TextView roomNumberText;
        private TextView roomDateText;
    }

}
