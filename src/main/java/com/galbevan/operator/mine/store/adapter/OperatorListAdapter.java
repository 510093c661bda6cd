/*
 * Binds a shared list of operators to rows showing name, role and mobile, plus a radio button and
 * status text marking whether each operator is the current one. It only displays data: no clicks
 * are handled here, and the radio state comes straight from each OperatorObj on every bind.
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
import com.galbevan.operator.mine.store.bean.resp.OperatorObj;

import java.util.List;

public class OperatorListAdapter extends BaseAdapter {

    private List<OperatorObj> mLists;
    private Context mContext;

    public OperatorListAdapter(Context mContext, List<OperatorObj> mLists) {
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
        // Ids equal positions, so they shift whenever the list changes.
        return i;
    }

    class OperatorItemHolder {
        private TextView nameView;
        private TextView roleView;
        private TextView mobileView;
        private TextView statusView;
        private RadioButton checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OperatorItemHolder holder = null;
        // A new view caches its five child views in a holder kept as its tag; a recycled view
        // reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.operator_list_item_layout, null);
            holder = new OperatorItemHolder();
            holder.nameView = convertView.findViewById(R.id.tvOperatorName);
            holder.roleView = convertView.findViewById(R.id.tvOperatorRole);
            holder.mobileView = convertView.findViewById(R.id.tvOperatorMobile);
            holder.statusView = convertView.findViewById(R.id.tvOperatorStatus);
            holder.checkBox = convertView.findViewById(R.id.rb_check);
            convertView.setTag(holder);
        } else {
            holder = (OperatorItemHolder) convertView.getTag();
        }
        OperatorObj oper = mLists.get(position);
        holder.nameView.setText(oper.getName());
        holder.roleView.setText(oper.getRole());
        holder.mobileView.setText(oper.getMobile());
        // Each branch sets both the check state and the status string, so a recycled row never
        // keeps the previous operator's marking. Both strings come from resources.
        if (oper.isCurrentOperator()) {
            holder.checkBox.setChecked(true);
            holder.statusView.setText(mContext.getResources().getString(R.string.ManageStoreActivity_operator_current_yes));
        } else {
            holder.checkBox.setChecked(false);
            holder.statusView.setText(mContext.getResources().getString(R.string.ManageStoreActivity_operator_current_no));
        }
        return convertView;
    }

}
