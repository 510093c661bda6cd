/*
 * List adapter that draws one row per CommentObjItem, showing the comment state, order source,
 * room image and title, tenant name and stay dates. Each row view is inflated once and reused
 * through an ItemViewHolder stored in its tag. refresh swaps in a new list and redraws.
 */
package com.galbevan.operator.mine.comment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.comment.bean.response.CommentObjItem;
import com.velvovan.common.adapter.YJBaseAdapter;
import com.velvovan.common.image.ImageLoader2;

import java.util.List;

public class CommentManageListAdapter extends YJBaseAdapter<CommentObjItem> {
	private LayoutInflater mInflater;
	
	public CommentManageListAdapter(Context pContext, List<CommentObjItem> pList) {
		super(pContext,pList);
		mInflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stores the given list itself, not a copy, and asks the list view to redraw every row.
	 */
	public void refresh(List<CommentObjItem> pList){
		this.list = pList;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder = null;
		// A null view means nothing can be recycled, so the row is inflated and its child views
		// are looked up once and cached in the tag.
		if(view==null){
			view = mInflater.inflate(R.layout.activity_comment_manage_list_item, parent, false);
			holder = new ItemViewHolder();
			holder.orderStateText = (TextView) view.findViewById(R.id.tv_order_state);
			holder.roomTitleText = (TextView) view.findViewById(R.id.tv_room_title);
			holder.checkinTimeText = (TextView) view.findViewById(R.id.tv_checkin_time);
			holder.nameText = (TextView) view.findViewById(R.id.tv_name);
			holder.orderSourceText = (TextView) view.findViewById(R.id.tv_order_source) ;
			holder.roomImage = (ImageView) view.findViewById(R.id.room_image) ;
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		
		CommentObjItem item = list.get(position);

		// A null item skips all setters, so a recycled view keeps the content of the row it showed
		// before.
		if (null != item) {
			item.getOrderId();
			item.getCommentState() ;
			String commentStateContet = item.getCommentStateContent() ;
			item.getSourceId() ;
			String sourceContent = item.getSourceContent() ;
			String roomImgUrl = item.getRoomImg() ;
			String roomTitle = item.getRoomTitle() ;
			String tenantName = item.getTenantName() ;
			String checkin_time = item.getCheckInDate() ;
			String checkout_time = item.getCheckOutDate() ;
			// Empty text fields are set to "" instead of being skipped, so a recycled row does not
			// keep the previous row's text.
			if(!TextUtils.isEmpty(commentStateContet)){
				holder.orderStateText.setText(commentStateContet);
			}else{
				holder.orderStateText.setText("");
			}

			if(!TextUtils.isEmpty(sourceContent)){
				holder.orderSourceText.setText(sourceContent);
			}else{
				holder.orderSourceText.setText("");
			}

			ImageLoader2.loadImage(context,roomImgUrl,holder.roomImage);

			if(!TextUtils.isEmpty(roomTitle)){
				holder.roomTitleText.setText(roomTitle);
			}else{
				holder.roomTitleText.setText("");
			}

			if(!TextUtils.isEmpty(tenantName)){
				holder.nameText.setText(tenantName);
			}else{
				holder.nameText.setText("");
			}

			// The range shows only when both dates are present, as check-in and check-out joined
			// by "-"; if either is missing the field is blank.
			if(!TextUtils.isEmpty(checkin_time)&&!TextUtils.isEmpty(checkout_time)){
				holder.checkinTimeText.setText(checkin_time+"-"+checkout_time);
			}else{
				holder.checkinTimeText.setText("");
			}

		}

		return view;
	}
	class ItemViewHolder{
		TextView orderStateText ;        // 订单状态
		TextView roomTitleText ;         // 房间标题
		TextView checkinTimeText ;       // 订单入住时间
		TextView nameText ;              // 房客姓名
		TextView orderSourceText ;       // 订单来源
		ImageView roomImage ;
	}
}
