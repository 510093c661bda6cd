/*
 * Backs a list of planned room closings. Each row shows the start and end times as one range and
 * the reason, shortened to 44 characters. getView reuses rows through a view holder. Tapping a row
 * opens AddExpectCloseRoomActivity with type 2 and the closing's house, record id, times and
 * reason, so that screen can show this entry.
 */
package com.galbevan.operator.index.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.index.activity.AddExpectCloseRoomActivity;
import com.galbevan.operator.index.bean.resp.ExpectCloseRoomObj;
import com.velvovan.common.util.DateUtils2;

import java.util.List;

public class ExceptRoomListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExpectCloseRoomObj> mLists;


    public ExceptRoomListAdapter(Context mContext, List<ExpectCloseRoomObj> mLists) {
        this.mContext = mContext;
        this.mLists = mLists;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExceptRoomViewHolder mViewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.except_close_list_item_layout, null);
            mViewHolder = new ExceptRoomViewHolder();
            mViewHolder.itemRoot = (LinearLayout) convertView.findViewById(R.id.item_root);
            mViewHolder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            mViewHolder.reasonText = (TextView) convertView.findViewById(R.id.tvReason);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ExceptRoomViewHolder) convertView.getTag();
        }

        // Final so the click listener below keeps the room for this bind.
        final ExpectCloseRoomObj room = mLists.get(position);

        // Both ends use FORMAT_MONTH_DAY_TIME and are joined by a fixed separator into one line.
        mViewHolder.timeText.setText(DateUtils2.formatMillis(room.getStartTime(), DateUtils2.FORMAT_MONTH_DAY_TIME) + "至" +
                                             DateUtils2.formatMillis(room.getEndTime(), DateUtils2.FORMAT_MONTH_DAY_TIME));
        // Reasons longer than 44 characters are cut and given "...". A 50-character reason shows
        // its first 44 characters plus the dots, while one of exactly 44 shows in full. getReason
        // must be non-null.
        if (room.getReason().length() > 44) {
            mViewHolder.reasonText.setText(room.getReason().substring(0, 44) + "...");
        } else {
            mViewHolder.reasonText.setText(room.getReason());
        }

        mViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddExpectCloseRoomActivity.class);
                // Type 2 together with the record's fields tells AddExpectCloseRoomActivity which
                // existing closing it is opened for.
                intent.putExtra("type", 2);
                intent.putExtra("houseId", room.getHouseId());
                intent.putExtra("timelyStateId", room.getTimelyStateId());
                intent.putExtra("startTime", room.getStartTime());
                intent.putExtra("endTime", room.getEndTime());
                intent.putExtra("reason", room.getReason());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class ExceptRoomViewHolder {

        private LinearLayout itemRoot;
        private TextView timeText;
        private TextView reasonText;
    }
}
