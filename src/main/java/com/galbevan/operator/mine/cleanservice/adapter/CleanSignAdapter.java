/*
 * Binds a list of CleanSign entries to list rows, each row showing the entry's create time and a
 * line built from its state name and distance. getView reuses the SignItemHolder kept in a
 * recycled view's tag, so findViewById runs only for new views. mLists must not be null, since
 * getCount reads its size.
 */
package com.galbevan.operator.mine.cleanservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.cleanservice.bean.CleanSign;

import java.util.List;

public class CleanSignAdapter extends BaseAdapter{

	private Context mContext;

	private List<CleanSign> mLists;

	public CleanSignAdapter(Context context,List<CleanSign> lists){
		mContext=context;
		mLists=lists;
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

		SignItemHolder itemHolder;
		if (convertView==null) {
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.clean_sign_item_layout, null);
			 itemHolder = new SignItemHolder();
			 itemHolder.timeView = (TextView) convertView.findViewById(R.id.tvTime);
			 itemHolder.contentView = (TextView) convertView.findViewById(R.id.tvContent);
			 convertView.setTag(itemHolder);
		}else{
			itemHolder = (SignItemHolder) convertView.getTag();
		}
		CleanSign itemSign = mLists.get(position);
		itemHolder.timeView.setText(itemSign.getCreateTime());
		// The line is the state name, then four spaces, then 距离房屋, then the distance value as Java
		// string concatenation prints it, then 米.
		itemHolder.contentView.setText(itemSign.getStateName()+"    距离房屋"+itemSign.getDistance()+"米");
		return convertView;
	}

	public class SignItemHolder{
		private TextView timeView;
		private TextView contentView;
	}
}
