/*
 * Lists recommendable lodgings with a store title, image, name, address and radio button, and
 * turns a tap on a row into a selection event. The tap handler works on the adapter's shared list:
 * it clears every item's checked flag and marks the tapped one. It then posts an
 * ImRecommendRoomEventBus on the default EventBus with that lodging's id, name, address and image,
 * calls the close listener, and clears the flag again. refresh swaps in a new list and redraws.
 */
package com.galbevan.operator.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.im.bean.ImRecommendRoomEventBus;
import com.galbevan.operator.im.bean.response.ImRecommendLodgeResponse.IMLodgeInfo;
import com.velvovan.common.adapter.YJBaseAdapter;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.view.roundedimageview.RoundedImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * im推荐房源适配器
 *
 */
public class ImRecommendRoomListAdapter extends YJBaseAdapter<IMLodgeInfo> {
	private LayoutInflater mInflater;
	private OnCloseRoomRecListListener onCloseImRoomRecListActivityListener;

	public ImRecommendRoomListAdapter(Context context,
									  List<IMLodgeInfo> list) {
		super(context, list);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Assigns the reference without copying, so later changes to items show up on the next redraw.
	 */
	public void refresh(List<IMLodgeInfo> items) {
		list = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// lodge is final so that the click handler below acts on this row's own item.
		final ImRecommendViewHolder holder;
		final IMLodgeInfo lodge = list.get(position);
		String storeTitle = lodge.getStoreTitle();
		String lodgePic = lodge.getLodgeunitImage();
		String lodgeTitle = lodge.getLodgeunitName();
		String lodgeAddress = lodge.getLodgeunitAddress();
		boolean checked = lodge.isChecked();
		// View-holder pattern: a new row caches its child views in its tag, and a recycled row
		// reads them back instead of looking them up again.
		if (convertView == null) {
			holder = new ImRecommendViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_im_recommend_room_item, null);

			holder.storeTitle = (TextView) convertView.findViewById(R.id.tvStoreTitle);
			holder.lodgePic = (RoundedImageView) convertView.findViewById(R.id.rivLodgePic);
			holder.lodgeTitle = (TextView) convertView.findViewById(R.id.tvLodgeTitle);
			holder.lodgeAddress = (TextView) convertView.findViewById(R.id.tvLodgeAddr);
            holder.checkBox = (RadioButton) convertView.findViewById(R.id.rb_check);
			holder.layout = convertView.findViewById(R.id.llLodgeLayout);

			convertView.setTag(holder);
		} else {
			holder = (ImRecommendViewHolder) convertView.getTag();
		}

		// An empty or null store title hides the header with GONE so it takes no space; a recycled
		// row shows it again when the next item has a title.
		if(!TextUtils.isEmpty(storeTitle)) {
			holder.storeTitle.setVisibility(View.VISIBLE);
            holder.storeTitle.setText(storeTitle);
        } else {
			holder.storeTitle.setVisibility(View.GONE);
        }

		ImageLoader2.loadImage(context, lodgePic, holder.lodgePic);
		holder.lodgeTitle.setText(lodgeTitle == null ? "" : lodgeTitle);
		holder.lodgeAddress.setText(lodgeAddress == null ? "" : lodgeAddress);
		holder.checkBox.setChecked(checked);
		// A new listener is set on every bind, replacing the one from the row's earlier item.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setChecked(false);
					}
					lodge.setChecked(true);
					ImRecommendRoomListAdapter.this.notifyDataSetChanged();

					if (context != null && lodge != null) {
						ImRecommendRoomEventBus bus = new ImRecommendRoomEventBus();
						bus.setLodgeId(lodge.getLodgeunitId());
						bus.setLodgeName(lodge.getLodgeunitName());
						bus.setLodgeAddress(lodge.getLodgeunitAddress());
						bus.setLodgeImage(lodge.getLodgeunitImage());
						EventBus.getDefault().post(bus);
						if(onCloseImRoomRecListActivityListener != null) {
							onCloseImRoomRecListActivityListener.onClose();
						}
					}
					// Because the flag is cleared after the event is posted, no item stays checked
					// once a tap finishes. For example, tapping the second of three gives false,
					// true, false during the post, then all false.
					lodge.setChecked(false);
					ImRecommendRoomListAdapter.this.notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	/**
	 * The listener runs after each selection event has been posted.
	 */
	public void setOnCloseImRoomRecListActivityListener(OnCloseRoomRecListListener onCloseImRoomRecListActivityListener) {
		this.onCloseImRoomRecListActivityListener = onCloseImRoomRecListActivityListener;
	}

	class ImRecommendViewHolder {
		public TextView storeTitle;
		public RoundedImageView lodgePic;
		public TextView lodgeTitle;
		public TextView lodgeAddress;
		public RadioButton checkBox;
		public View layout;
	}

	public interface OnCloseRoomRecListListener {
		void onClose();
	}
}
