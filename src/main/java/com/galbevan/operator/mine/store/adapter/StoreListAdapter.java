/*
 * Binds stores to rows showing name and region, with a radio button marking a single chosen row.
 * The chosen row is kept as an index in currentPosition and set from outside through
 * setCheckPosition. That call redraws the list so only that row shows as checked.
 */
package com.galbevan.operator.mine.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.store.bean.resp.StoreObj;

import java.util.List;

public class StoreListAdapter extends BaseAdapter {

    private List<StoreObj> mLists;
    private Context mContext;
    /**
     * -1 matches no index, so no row is checked until setCheckPosition is called. The value is an
     * adapter index, not a ListView position.
     */
    private int currentPosition = -1;

    public StoreListAdapter(Context mContext, List<StoreObj> mLists) {
        super();
        this.mContext = mContext;
        this.mLists = mLists;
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
        return i;
    }

    class StoreItemHolder {
        private TextView titleView;
        private TextView addressView;
        private RadioButton checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StoreItemHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.store_list_item_layout, null);
            holder = new StoreItemHolder();
            holder.titleView = convertView.findViewById(R.id.tvStoreTitle);
            holder.addressView = convertView.findViewById(R.id.tvStoreAddress);
            holder.checkBox = convertView.findViewById(R.id.rb_check);
            convertView.setTag(holder);
        } else {
            holder = (StoreItemHolder) convertView.getTag();
        }
        StoreObj store = mLists.get(position);
        holder.titleView.setText(store.getName());
        holder.addressView.setText(store.getRegion());
        // The check state is set on every bind, since a recycled row could still show the previous
        // row's check.
        if (currentPosition == position) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        return convertView;
    }

    public void setCheckPosition(int position) {
        // There is no range check: an index outside the list leaves every row unchecked.
        // notifyDataSetChanged redraws the old row as unchecked; for example, moving from 1 to 3
        // clears row 1 and checks row 3.
        currentPosition = position;
        notifyDataSetChanged();
    }

}
