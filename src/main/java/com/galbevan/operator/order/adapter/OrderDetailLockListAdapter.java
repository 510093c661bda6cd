/*
 * Binds a list of LockInfo items to rows showing the lock title and a status label whose text and
 * colour come from lockState. Rows are recycled through LockViewHolder, so each bind has to
 * overwrite the values the previous item left behind.
 */
package com.galbevan.operator.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.order.bean.response.LockInfo;

import java.util.List;

public class OrderDetailLockListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Caller's list held by reference; getCount, getItem and getView read it directly.
     */
    private List<LockInfo> mLists;

    public OrderDetailLockListAdapter(Context context, List<LockInfo> lists) {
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

        LockViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.order_detail_lock_item, null);
            holder = new LockViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tvLockNameId);
            holder.statusText = (TextView) view.findViewById(R.id.tvLockStatusId);
            view.setTag(holder);
        } else {
            holder = (LockViewHolder) view.getTag();
        }

        LockInfo item = mLists.get(i);
        holder.nameText.setText(item.getTitle());
        // lockState 1 shows the key-ok string in dark text, 2 the key-fail string in red, and 3
        // the lock_status_no string in red; any other value sets nothing, so a recycled row keeps
        // the previous item's status text and colour.
        if (item.getLockState() == 1) {
            holder.statusText.setText(mContext.getResources().getString(R.string.OrderDetailActivity_lock_status_key_ok));
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_2A2A2A));
        } else if (item.getLockState() == 2) {
            holder.statusText.setText(mContext.getResources().getString(R.string.OrderDetailActivity_lock_status_key_fail));
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_E03846));
        } else if (item.getLockState() == 3) {
            holder.statusText.setText(mContext.getResources().getString(R.string.OrderDetailActivity_lock_status_no));
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_E03846));
        }

        return view;
    }

    class LockViewHolder {
        private TextView nameText;  //钥匙名称
        /**
         * Status label whose text and colour both depend on lockState.
         */
        private TextView statusText;
    }

}
