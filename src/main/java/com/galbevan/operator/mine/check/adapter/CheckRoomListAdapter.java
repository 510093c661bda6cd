/*
 * Binds a list of CheckRoomObj rows to an adapter, where the constructor's type decides which
 * action buttons each row shows. getView reuses rows through ViewHolder, fills in address, owner
 * and house type, and makes the detail area open WebViewActivity with the row's detail URL. Button
 * taps go out through ButtonClickListener with an action code and the row object, so the host
 * screen carries out the action.
 */
package com.galbevan.operator.mine.check.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.check.bean.resp.CheckRoomObj;
import com.velvovan.common.web.WebViewActivity;

import java.util.List;

public class CheckRoomListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept by reference, so changes to it appear after notifyDataSetChanged.
     */
    private List<CheckRoomObj> mLists;
    private int type;

    /**
     * Must be set through setButtonListener before rows of type 1 or 2 are tapped, because the
     * click handlers call it without a null check.
     */
    private ButtonClickListener buttonClickListener;

    /**
     * Receives action code 1000, 1002 or 10001 with the tapped row; the code is the only thing
     * that tells the buttons apart.
     */
    public interface ButtonClickListener {
        void onButtonClick(int type, CheckRoomObj roomObj);
    }

    public CheckRoomListAdapter(Context context, int type, List<CheckRoomObj> roomObjs) {
        mContext = context;
        this.type = type;
        mLists = roomObjs;
    }

    public void setButtonListener(ButtonClickListener buttonListener) {
        this.buttonClickListener = buttonListener;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its views in the holder tag, while a recycled
        // row reads the holder back, so every property below must be set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.check_room_item_layout, null);
            holder = new ViewHolder();
            holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.rlCheckRoomDetailInfoId);
            holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.llButton);
            holder.addressText = (TextView) convertView.findViewById(R.id.tvCheckRoomAddressId);
            holder.personNameText = (TextView) convertView.findViewById(R.id.tvRoomPersonNameId);
            holder.typeText = (TextView) convertView.findViewById(R.id.tvCheckRoomTypeId);
            holder.connectOwnerText = (TextView) convertView.findViewById(R.id.tvCheckRoomConnectOwnerId);
            holder.refuseText = (TextView) convertView.findViewById(R.id.tvCheckRoomRefuseId);
            holder.passText = (TextView) convertView.findViewById(R.id.tvCheckRoomPassId);
            holder.lineView = convertView.findViewById(R.id.lineViewId);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CheckRoomObj room = mLists.get(position);

        holder.addressText.setText(room.getRoomAddress());
        holder.personNameText.setText("业主:" + room.getOwnerName());
        holder.typeText.setText(room.getHouseType());

        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", room.getCheckLogDetail());
                mContext.startActivity(intent);
            }
        });

        // type is fixed per adapter, so all rows take the same branch: type 1 shows all three
        // buttons, type 2 only the owner contact, and any other value hides the button bar.
        if (type == 1) {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.connectOwnerText.setVisibility(View.VISIBLE);
            holder.refuseText.setVisibility(View.VISIBLE);
            holder.passText.setVisibility(View.VISIBLE);

            holder.connectOwnerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads mLists at click time with the captured position, unlike the detail
                    // click, which uses the room captured at bind time.
                    buttonClickListener.onButtonClick(1000, mLists.get(position));
                }
            });

            holder.refuseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonClickListener.onButtonClick(1002, mLists.get(position));
                }
            });
            holder.passText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonClickListener.onButtonClick(10001, mLists.get(position));
                }
            });

        } else if (type == 2) {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.connectOwnerText.setVisibility(View.VISIBLE);
            holder.connectOwnerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buttonClickListener.onButtonClick(1000, mLists.get(position));
                }
            });

        } else {
            holder.buttonLayout.setVisibility(View.GONE);
        }

        // Hides the separator under the last row only; with 3 rows, position 2 gets INVISIBLE,
        // which keeps its space in the layout.
        if (position == (mLists.size() - 1)) {
            holder.lineView.setVisibility(View.INVISIBLE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        private RelativeLayout detailLayout;
        private LinearLayout buttonLayout;
        private TextView addressText;
        private TextView personNameText;
        private TextView typeText;
        private TextView connectOwnerText;
        private TextView refuseText;
        private TextView passText;
        private View lineView;
    }
}
