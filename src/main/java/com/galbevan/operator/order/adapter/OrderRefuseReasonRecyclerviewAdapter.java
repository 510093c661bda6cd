/*
 * Shows a list of refusal reasons as a RecyclerView, marking one row as selected. The selection
 * index starts at -1, so no row is marked until setSelectedPosition is called. A row click reports
 * its position and reason id to the registered listener. The adapter does not change the selection
 * on a click, so the listener decides what becomes selected and when rows are redrawn.
 */
package com.galbevan.operator.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.order.bean.response.OrderRefuseReasonItem;

import java.util.List;

public class OrderRefuseReasonRecyclerviewAdapter extends RecyclerView.Adapter {

    //点击变选中状态
    private int selectedPosition = -1;

    private Context context;
    private List<OrderRefuseReasonItem> reasons;

    /**
     * 监听
     */
    private OnReasonClickListener reasonClickListener;

    public OrderRefuseReasonRecyclerviewAdapter(Context mContext, List<OrderRefuseReasonItem> mData) {
        context = mContext;
        reasons = mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReasonViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReason((ReasonViewHolder) holder, position);
    }

    /**
     * A null reason list counts as empty, so the view shows no rows instead of failing.
     */
    @Override
    public int getItemCount() {
        if (reasons != null) {
            return reasons.size();
        } else {
            return 0;
        }
    }

    /**
     * Only stores the index and does not notify the adapter, so rows already on screen keep their
     * old icon until they are rebound, for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * 监听回调方法
     */
    public void setOnClickOrderRefuseReasonListener(OnReasonClickListener listener) {
        this.reasonClickListener = listener;
    }

    //创建拒单原因的ViewHolder
    public ReasonViewHolder createReasonViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_refuse_order_reason_recycler_item, parent, false);
        return new ReasonViewHolder(view);
    }

    //绑定数据
    public void bindReason(ReasonViewHolder holder, final int position) {
        // The click listener captures the position and id at bind time. With a null listener a
        // click does nothing; a null item leaves the row's text, icon and listener as they were.
        final OrderRefuseReasonItem item = reasons.get(position);
        if (item != null) {
            final int id = item.getId();
            String name = item.getName();

            if (!TextUtils.isEmpty(name)) {
                holder.reasonText.setText(name);
            } else {
                holder.reasonText.setText("");
            }

            // Only the row whose position equals the stored index gets the selected icon; with the
            // initial -1 every row gets the unselected one.
            if (position == selectedPosition) {
                holder.selectIcon.setImageResource(R.mipmap.icon_selected);
            } else {
                holder.selectIcon.setImageResource(R.mipmap.icon_un_selected);
            }

            holder.layoutRefuseReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (reasonClickListener != null) {
                        reasonClickListener.onReasonClick(position, id);
                    }
                }
            });
        }
    }

    //拒单原因的ViewHolder
    class ReasonViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layoutRefuseReason;
        TextView reasonText;
        ImageView selectIcon;

        public ReasonViewHolder(View view) {
            super(view);

            layoutRefuseReason = (RelativeLayout) view.findViewById(R.id.layout_refuse_reason);
            reasonText = (TextView) view.findViewById(R.id.tv_refuse_reason);
            selectIcon = (ImageView) view.findViewById(R.id.iv_refuse_reason);
        }
    }

    /**
     * 定义item中点击接口
     */
    public interface OnReasonClickListener {
        void onReasonClick(int position, int reasonId);
    }

}
