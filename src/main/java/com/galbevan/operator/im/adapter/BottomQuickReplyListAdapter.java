/*
 * Shows quick-reply entries in a list, each row with the reply's title and a delete area. Tapping
 * delete removes that entry from the list the adapter was given and redraws. It then blanks the
 * matching "reply" key in the "quickReply" preferences and notifies the registered
 * OnDeleteReplyListener, if there is one.
 */
package com.galbevan.operator.im.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.im.bean.response.ImQuickReplyResponse.ReplyItem;

import java.util.ArrayList;

/**
 * 快捷回复适配器
 *
 */
public class BottomQuickReplyListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Replaced by the constructor's list, which the adapter then shares and edits in place on
	 * delete.
	 */
	private ArrayList<ReplyItem> items = new ArrayList<ReplyItem>();
	private OnDeleteReplyListener onDeleteReplyListener;

	public BottomQuickReplyListAdapter(Context context, ArrayList<ReplyItem> mList) {
		mContext = context;
		items = mList;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public OnDeleteReplyListener getOnDeleteReplyListener() {
		return onDeleteReplyListener;
	}

	public void setOnDeleteReplyListener(OnDeleteReplyListener onDeleteReplyListener) {
		this.onDeleteReplyListener = onDeleteReplyListener;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		// A new row is inflated on each call, and the recycled view in arg1 is not used.
		View item = mLayoutInflater.inflate(R.layout.chat_bottom_quick_reply_item_zs, null);
		TextView tv = (TextView) item.findViewById(R.id.tv_quick_reply_content);
		// 设置TextView显示文本
		tv.setText(items.get(position).getTitle());
		ImageView deleteImg = (ImageView) item.findViewById(R.id.iv_quick_reply_delete);
		View deleteLl = item.findViewById(R.id.ll_quick_reply_delete);
		deleteLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Removes from the caller's list by the position captured when this row was bound;
				// notifyDataSetChanged then rebuilds the rows.
				items.remove(position);
				notifyDataSetChanged();

				SharedPreferences sharedPreferences = mContext.getSharedPreferences("quickReply",
						Context.MODE_PRIVATE); // 私有数据
				SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
				// Writes an empty string under "reply" plus that same position (for example
				// "reply2" for the third row) and commits it synchronously, before the listener
				// runs.
				editor.putString("reply" + position, "").commit();
				if (onDeleteReplyListener != null) {
					onDeleteReplyListener.onDelete();
				}
			}
		});
		return item;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Called after a row has been removed and its preference key cleared.
	 */
	public interface OnDeleteReplyListener {
		void onDelete();
	}
}
