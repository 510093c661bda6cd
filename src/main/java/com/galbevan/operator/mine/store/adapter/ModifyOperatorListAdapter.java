/*
 * Binds each operator in a shared list to a row showing name, role and mobile, with a delete icon
 * on rows whose operator is temporary. A tap on that icon reports the row's list index to the
 * listener given through setOnDelClickListener. The activity uses that index to pick the operator
 * to delete.
 */
package com.galbevan.operator.mine.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.store.bean.resp.OperatorObj;

import java.util.List;

public class ModifyOperatorListAdapter extends BaseAdapter {

    private List<OperatorObj> mLists;
    private Context mContext;
    /**
     * Must be set before any delete icon is tapped, because the click handler calls it without a
     * null check.
     */
    private OnDeleteClickListener onDeleteClick;

    public ModifyOperatorListAdapter(Context mContext, List<OperatorObj> mLists) {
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
        // Ids are plain positions, so they shift whenever the list changes.
        return i;
    }

    public interface OnDeleteClickListener {
        void onDelete(int position);

    }

    class ModifyOperatorItemHolder {
        private TextView nameView;
        private TextView roleView;
        private TextView mobileView;
        private ImageView deleteView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModifyOperatorItemHolder holder = null;
        // Rows are recycled. A new view caches its child views in a holder stored as its tag, and
        // a reused view takes that holder back instead of searching its children again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.modify_operator_list_item_layout, null);
            holder = new ModifyOperatorItemHolder();
            holder.nameView = convertView.findViewById(R.id.tvOperatorName);
            holder.roleView = convertView.findViewById(R.id.tvOperatorRole);
            holder.mobileView = convertView.findViewById(R.id.tvOperatorMobile);
            holder.deleteView = convertView.findViewById(R.id.imgDelete);
            convertView.setTag(holder);
        } else {
            holder = (ModifyOperatorItemHolder) convertView.getTag();
        }
        OperatorObj oper = mLists.get(position);
        holder.nameView.setText(oper.getName());
        holder.roleView.setText(oper.getRole());
        holder.mobileView.setText(oper.getMobile());
        // Both branches set visibility because a recycled row may still carry the previous row's
        // state. The click listener is replaced on each bind so it reports this row's position;
        // for example, a view reused for index 4 now reports 4.
        if (oper.isTemporary()) {
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onDeleteClick.onDelete(position);
                }
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setOnDelClickListener(OnDeleteClickListener onDeleteClick) {
        this.onDeleteClick = onDeleteClick;

    }

}
