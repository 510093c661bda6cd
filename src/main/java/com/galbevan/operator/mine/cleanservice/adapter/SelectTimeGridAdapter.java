/*
 * Fills a grid with time slots from a list of TimeInfo entries, each cell showing its hour as
 * HH:mm. A slot with rent 2 is struck through, greyed and disabled. A slot with rent 1 is enabled
 * and is drawn as selected when its position equals currentPosition. setPosition only records the
 * selection, so a caller sets it and then has the grid redraw.
 */
package com.galbevan.operator.mine.cleanservice.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceSelectTimeInfo;
import com.velvovan.common.util.DateUtils2;

import java.util.List;

public class SelectTimeGridAdapter extends BaseAdapter {

	private Context context;

	/**
	 * -1 matches no position, so no cell looks selected until setPosition is called.
	 */
	private int currentPosition=-1;

	private List<CleanServiceSelectTimeInfo.TimeInfo> lists;

	public SelectTimeGridAdapter(Context context,List<CleanServiceSelectTimeInfo.TimeInfo> lists){
		this.context=context;
		this.lists=lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeGridHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.clean_service_select_time_item, null);
			holder = new TimeGridHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.tvSelectTime);
			convertView.setTag(holder);
		} else {
			holder = (TimeGridHolder) convertView.getTag();
		}

		CleanServiceSelectTimeInfo.TimeInfo time = lists.get(position);
		// A null entry, or a rent other than 1 or 2, sets no colour, background or enabled state
		// here.
		if (time != null) {
			// hour is a millisecond timestamp, shown in 24-hour hour and minute form.
			String timeStr = DateUtils2.formatMillis(time.getHour(), "HH:mm");
			holder.timeView.setText(timeStr == null ? "" : timeStr);
			// The animation is loaded and attached anew on every bind, recycled cells included.
			Animation pushAnimation = AnimationUtils.loadAnimation(context, R.anim.gridview_item_anim);
			holder.timeView.setAnimation(pushAnimation);
			// Positions 0, 3 and 20 each have their own background drawable in every branch; all
			// other positions use the plain variant.
			if (time.getRent() == 2) {
				holder.timeView.setTextColor(context.getResources().getColor(R.color.new_mid_grey));
				if (position == 0){
					holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol_0);
				}else if (position == 3){
					holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol_3);
				}else if (position == 20){
					holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol_20);
				}else {
					holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol);
				}
				// setFlags replaces all paint flags at once, so strike-through and anti-aliasing
				// have to be set together.
				holder.timeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.timeView.getPaint().setAntiAlias(true);//去要锯齿
				holder.timeView.setEnabled(false);
			} else if (time.getRent() == 1) {
				holder.timeView.setEnabled(true);
				// Clears any strike-through a recycled cell kept from a disabled slot, then turns
				// anti-aliasing back on.
				holder.timeView.getPaint().setFlags(0);
				holder.timeView.getPaint().setAntiAlias(true);//去要锯齿
				if (currentPosition == position) {
					holder.timeView.setTextColor(context.getResources().getColor(R.color.color_2A2A2A));
					if (position == 0){
						holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol_selected_0);

					}else if (position == 3){
						holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol_selected_3);
					}else if (position == 20){
						holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol_selected_20);
					}else {
						holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol_selected);
					}
				} else {
					holder.timeView.setTextColor(context.getResources().getColor(R.color.color_5E646B));
					if (position == 0){
						holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol_0);
					}else if (position == 3){
						holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol_3);
					}else if (position == 20){
						holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol_20);
					}else {
						holder.timeView.setBackgroundResource(R.drawable.clean_select_time_border_normol);
					}
				}
			}
		}


		return convertView;
	}

	/**
	 * Stores the index only; cells change when getView next runs.
	 */
	public void setPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	class TimeGridHolder {
		private TextView timeView;
	}
}
