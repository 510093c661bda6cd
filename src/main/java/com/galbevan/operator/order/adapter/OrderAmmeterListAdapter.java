/*
 * Binds a list of AmmeterInfo items to rows showing a title and, depending on ammeterState, either
 * a toggle image or a red status label. The toggle's click handler looks the item up by position
 * at click time. When onlineState is 1 it shows a one-button dialog saying the device is offline
 * and cannot be operated; otherwise it hands position, device id and current state to the
 * SwitchClickListener set through setOnSwitchClickListener. The adapter holds the caller's list
 * itself, so changes to that list appear once the list view refreshes.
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
import com.galbevan.operator.order.bean.response.AmmeterInfo;
import com.velvovan.common.view.dialog.VelvoVanDialog;

import java.util.List;

public class OrderAmmeterListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Caller's list, not a copy; every count and lookup reads it directly.
     */
    private List<AmmeterInfo> mLists;
    /**
     * Must be set before a toggle is tapped on an online device, because the click path calls it
     * without a null check.
     */
    private SwitchClickListener onSwitchClickListener;

    public OrderAmmeterListAdapter(Context context, List<AmmeterInfo> lists) {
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
        // Every row reports id 0, so ids cannot tell rows apart and callers must rely on position.
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        AmmeterViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the layout parameters on the item layout's root are
            // not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.order_detail_ammeter_item, null);
            holder = new AmmeterViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tvAmmeterNameId);
            holder.switchImage = (ImageView) view.findViewById(R.id.switchImg);
            holder.statusText = (TextView) view.findViewById(R.id.tvStatus);
            view.setTag(holder);
        } else {
            holder = (AmmeterViewHolder) view.getTag();
        }

        final AmmeterInfo item = mLists.get(position);
        holder.nameText.setText(item.getTitle());

        // State 0 shows the closed toggle, 1 the open toggle, and 2 hides the toggle and shows red
        // status text; any other value changes neither view, so a recycled row keeps what its
        // previous item set.
        if (item.getAmmeterState() == 0) {
            holder.switchImage.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.switchImage.setImageResource(R.mipmap.icon_toggle_close);
        } else if (item.getAmmeterState() == 1) {
            holder.switchImage.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
            holder.switchImage.setImageResource(R.mipmap.icon_toggle_open);
        } else if (item.getAmmeterState() == 2) {
            holder.switchImage.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(mContext.getResources().getString(R.string.OrderDetailActivity_ammeter_status_no));
            holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_E03846));
        }

        // A new listener is set on every bind so that its captured position matches the item this
        // recycled row now shows.
        holder.switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLists.get(position).getOnlineState() == 1) {
                    final VelvoVanDialog dialog = new VelvoVanDialog(mContext);
                    dialog.setContent("设备已离线，无法进行操作");
                    dialog.setCancelable(false);
                    dialog.setRightButton("确定", new VelvoVanDialog.RightClickListener() {
                        @Override
                        public void onClick2() {
                            dialog.dismissDialog();
                        }
                    });
                    dialog.setLeftButton("", new VelvoVanDialog.LeftClickListener() {
                        @Override
                        public void onClick3() {
                        }
                    });
                    dialog.show();
                } else {
                    // Passes the item's current state rather than a target state; for example a
                    // closed meter sends 0 and the listener decides what to switch to.
                    onSwitchClickListener.onSwitchClick(position, mLists.get(position).getDeviceId(), mLists.get(position).getAmmeterState());
                }
            }
        });

        return view;
    }

    class AmmeterViewHolder {
        private TextView nameText;
        private ImageView switchImage;
        private TextView statusText;
    }

    public void setOnSwitchClickListener(SwitchClickListener onSwitchClickListener) {
        this.onSwitchClickListener = onSwitchClickListener;
    }

    public interface SwitchClickListener {
        /**
         * powerId receives the item's device id, and status receives its ammeterState.
         */
        void onSwitchClick(int position, String powerId, int status);
    }

}
