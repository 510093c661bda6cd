/*
 * Feeds the channel legend grid: each cell shows a colour swatch and the channel's name with its
 * income share as a percentage.
 */
package com.galbevan.operator.mine.statistics;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.statistics.api.StatisticsChannel;

import java.util.ArrayList;

public class StatisticsGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<StatisticsChannel> list = new ArrayList<>();

    public StatisticsGridViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the caller's list reference as given. The caller must call notifyDataSetChanged
     * afterwards, as the activity does.
     */
    public void setData(ArrayList<StatisticsChannel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item view is inflated on every call, and convertView is not reused.
        View v = View.inflate(mContext, R.layout.statistics_gv_item, null);
        TextView titleText = (TextView) v.findViewById(R.id.statistics_gv_item_tv);
        View iv = v.findViewById(R.id.statistics_gv_item_iv);
        StatisticsChannel channel = list.get(position);
        // The income ratio is divided by 10, so a ratio of 355 is shown as the channel name
        // followed by "35.5%".
        titleText.setText(channel.getChannelName() + channel.getIncomeRatio() / 10.0f + "%");
        if (!TextUtils.isEmpty(channel.getColor())) {
            iv.setBackgroundColor(Color.parseColor(channel.getColor()));
        } else {
            // Channels without a colour get a red swatch here.
            iv.setBackgroundColor(Color.parseColor("#ff0000"));
        }
        return v;
    }
}
