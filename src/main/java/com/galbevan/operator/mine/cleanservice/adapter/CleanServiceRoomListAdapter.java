/*
 * Turns a list of HouseObj entries into list rows: entries with isGroup true become header rows
 * showing their lodge title, and the rest become child rows showing a picture, house title,
 * address and a radio button. getView picks the layout through getItemViewType and keeps the row's
 * widgets in a holder stored in the view's tag. Tapping a child row rewrites the checked flags in
 * the caller's list. When that row has a lodge, the tap also opens CleanServiceOrderSubmitActivity
 * with the row's ids, titles, address and contact details.
 */
package com.galbevan.operator.mine.cleanservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.cleanservice.activity.CleanServiceOrderSubmitActivity;
import com.galbevan.operator.mine.cleanservice.bean.CleanServiceRoomInfo;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class CleanServiceRoomListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * This is the caller's list itself, not a copy. getCount treats null as empty, while the other
	 * methods index it directly.
	 */
	private ArrayList<CleanServiceRoomInfo.HouseObj> houseObjs;

	public static final int GROUP_ITEM_TYPE=1;
	public static final int CHILD_ITEM_TYPE=2;

	public CleanServiceRoomListAdapter(Context context, ArrayList<CleanServiceRoomInfo.HouseObj> houseObjs) {
		this.mContext = context;
		this.houseObjs = houseObjs;
	}

	@Override
	public int getCount() {
		return houseObjs != null ? houseObjs.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return houseObjs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ListView expects every value from getItemViewType to lie from 0 to this count minus 1,
		// so types 1 and 2 need a count of 3; type 0 is never returned.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		CleanServiceRoomInfo.HouseObj houseObj = houseObjs.get(position);
		return houseObj.isGroup() ? GROUP_ITEM_TYPE :CHILD_ITEM_TYPE;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		final CleanServiceRoomInfo.HouseObj houseObj = houseObjs.get(postion);
		houseObj.getHouseId();

		// This reads the lodge before the type switch, so a row without a lodge gets no picture
		// address.
		String lodgePic = houseObj.getLodge() != null ? houseObj.getLodge().getLodgeImg() : null;// 图片地址
		String houseTitle = houseObj.getHouseTitle();// 房屋标题
		String houseAddr = houseObj.getHouseAddress();// 房屋地址
		boolean isCheck = houseObj.isChecked();
		com.galbevan.operator.mine.cleanservice.bean.CleanServiceRoomInfo.Lodge lodge = houseObj.getLodge();
		RoomChildHolder holder = null;
		RoomGroupHolder groupHoleder=null;
		// ListView hands back only views of the same type, so the tag holds the holder class that
		// matches itemType and the casts below succeed.
		int itemType = getItemViewType(postion);
		if (convertView == null) {
			switch (itemType){
				case GROUP_ITEM_TYPE:
					groupHoleder= new RoomGroupHolder();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.activity_cleanservice_room_item_group, null);
					groupHoleder.titleView = (TextView) convertView.findViewById(R.id.tvLogdeTitle);
					convertView.setTag(groupHoleder);
					break;
				case CHILD_ITEM_TYPE:
					holder= new RoomChildHolder();
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.activity_cleanservice_room_item_child, null);
					holder.lodgePicView = (RoundedImageView) convertView.findViewById(R.id.rivLodgePic);
					holder.houseTitleView = (TextView) convertView.findViewById(R.id.tvHouseTitle);
					holder.houseAddressView = (TextView) convertView.findViewById(R.id.tvHouseAddr);
					holder.checkBox = (RadioButton) convertView.findViewById(R.id.rb_check);
					holder.rootView = convertView.findViewById(R.id.layout_root);
					convertView.setTag(holder);
					break;

			}

		} else {

			switch (itemType){
				case GROUP_ITEM_TYPE:
					groupHoleder= (RoomGroupHolder) convertView.getTag();
					break;
				case CHILD_ITEM_TYPE:
					holder= (RoomChildHolder) convertView.getTag();
					break;

			}
		}
		switch (itemType){
			case GROUP_ITEM_TYPE:
				// A missing title shows as empty text; a header row without a lodge gets no title
				// set at all.
				if (lodge != null){
					groupHoleder.titleView.setText(lodge.getLodgeTitle()==null?"":lodge.getLodgeTitle());
				}

				break;
			// Every child widget is set on each bind, since a recycled view still shows the
			// previous row's values.
			case CHILD_ITEM_TYPE:
				// 加载图片
				ImageLoader2.loadImage(mContext, lodgePic, holder.lodgePicView);
				// 加载标题
				holder.houseTitleView.setText(houseTitle ==null?"":houseTitle);
				// 加载地址
				holder.houseAddressView.setText(houseAddr == null?"":houseAddr);
				// 设置选中状态
				holder.checkBox.setChecked(isCheck);
				// 监听添加点击

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The listener is set anew on each bind, so houseObj is always the entry
						// at this position.
						if (!houseObj.isGroup()){
							// Clearing every flag first leaves at most one row checked before the
							// tapped one is checked and the list is redrawn.
							for (int i = 0; i < houseObjs.size(); i++) {
								houseObjs.get(i).setChecked(false);
							}
							houseObj.setChecked(true);
							notifyDataSetChanged();

							// With no context or no lodge nothing opens, yet the flag is still set
							// and then cleared.
							if (mContext != null && houseObj.getLodge() != null) {
								Intent intent = new Intent(mContext, CleanServiceOrderSubmitActivity.class);
								intent.putExtra("lodgeunitId", houseObj.getLodge().getLodgeunitId());
								intent.putExtra("houseId", houseObj.getHouseId());
								intent.putExtra("lodgePic", houseObj.getLodge().getLodgeImg());
								intent.putExtra("lodgeTitle", houseObj.getLodge().getLodgeTitle());
								intent.putExtra("houseTitle", houseObj.getHouseTitle());
								intent.putExtra("houseAddr", houseObj.getHouseAddress());
								intent.putExtra("contactName", houseObj.getLodge().getContactName());
								intent.putExtra("contactMobile", houseObj.getLodge().getContactMobile());
								mContext.startActivity(intent);
							}
							// So once the handler returns, no row in the list is checked, whether
							// or not the screen opened.
							houseObj.setChecked(false);                     //立即取消选中状态
							notifyDataSetChanged();
						}

					}
				});
				break;

		}
		return convertView;
	}

	public static class RoomChildHolder{
		public RoundedImageView lodgePicView;
		public TextView houseTitleView;
		public TextView houseAddressView;
		public RadioButton checkBox;
		public View rootView;
	}
	public static class RoomGroupHolder{
		public TextView titleView;
	}
}
