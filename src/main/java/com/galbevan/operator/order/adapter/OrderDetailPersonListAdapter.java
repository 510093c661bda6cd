/*
 * Binds check-in person records to rows showing the name, the ID card number and a registration
 * status. The status has only two outcomes: state 0 shows the ok string in green, and every other
 * value shows the fail string in red. As a result each bind overwrites all three views of a
 * recycled row.
 */
package com.galbevan.operator.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.order.bean.response.OrderCheckInInfo;

import java.util.List;

public class OrderDetailPersonListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Caller's list held by reference and read directly by every method.
     */
    private List<OrderCheckInInfo> mLists;

    public OrderDetailPersonListAdapter(Context context, List<OrderCheckInInfo> lists) {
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

        PersonViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.order_detail_person_item, null);
            holder = new PersonViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tvNameId);
            holder.idCardText = (TextView) view.findViewById(R.id.tvIcCardId);
            holder.statusText = (TextView) view.findViewById(R.id.tvPersonStatusId);
            view.setTag(holder);
        } else {
            holder = (PersonViewHolder) view.getTag();
        }

        OrderCheckInInfo item = mLists.get(i);
        holder.nameText.setText(item.getName());
        // The ID card number is shown exactly as the item returns it; nothing here masks or
        // formats it.
        holder.idCardText.setText(item.getIdCard());
        // Only 0 counts as registered; a state of 1, 2 or a negative value all take the else
        // branch and show the fail text in red.
        if (item.getState() == 0) {
            holder.statusText.setText(mContext.getResources().getString(R.string.OrderDetailActivity_checkin_status_ok));
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_green));
        } else {
            holder.statusText.setText(mContext.getResources().getString(R.string.OrderDetailActivity_checkin_status_fail));
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.txt_red));
        }

        return view;
    }

    class PersonViewHolder {
        private TextView nameText;  //名字
        private TextView idCardText;//身份证
        private TextView statusText;//登记状态
    }

}
