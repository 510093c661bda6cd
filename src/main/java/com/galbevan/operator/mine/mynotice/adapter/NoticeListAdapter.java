/*
 * Binds notice items to list rows in two layouts: type 0 with an image and text, and type 1 with
 * text only. The row type comes from each item's notice type, so ListView reuses a row only at a
 * position with the same layout, and the ViewHolder cached in the row's tag stays valid. Each bind
 * sets the visibility of the image, the description and the detail marker again, because a reused
 * row keeps the settings of its last item.
 */
package com.galbevan.operator.mine.mynotice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevan.operator.R;
import com.galbevan.operator.mine.mynotice.bean.response.NoticeItem;
import com.velvovan.common.image.ImageLoader2;
import com.velvovan.common.util.DateUtils2;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

    private Context context;

    private List<NoticeItem> noticeArray = null;

    /**
     * These values must match what getNoticeType returns and stay within 0..VIEW_TYPE_COUNT-1, as
     * ListView requires of view types.
     */
    private static final int VIEW_TYPE = 0;// 图片
    private static final int VIEW_TYPE_TXT = 1;// 文字
    private static final int VIEW_TYPE_COUNT = 2;

    public NoticeListAdapter(Context context, List<NoticeItem> noticeArrays) {

        this.context = context;
        noticeArray = noticeArrays;

    }

    /**
     * Swaps in the caller's list by reference, without copying it, and redraws the rows.
     */
    public void refreshAdapter(Context context, List<NoticeItem> noticeArrays) {
        this.context = context;
        noticeArray = noticeArrays;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return noticeArray == null ? 0 : noticeArray.size();
    }

    @Override
    public NoticeItem getItem(int position) {
        // Returns null for positions past the end or when no list is set.
        return noticeArray != null && noticeArray.size() > position ? noticeArray.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    // Type 0:图片+文字
    // Tyoe 1:文字
    @Override
    public int getItemViewType(int position) {
        // A null item returns -1, which ListView treats as a type it never reuses.
        NoticeItem noticeItem = noticeArray.get(position);
        return noticeItem == null ? -1 : noticeItem.getNoticeType();
    }

    private View createConvertView(NoticeItem noticeItem) {
        View convertView = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any notice type other than 0 or 1 leaves the view null.
        switch (noticeItem.getNoticeType()) {
            case VIEW_TYPE:
                convertView = inflater.inflate(R.layout.notice_list_item, null);
                break;
            case VIEW_TYPE_TXT:
                convertView = inflater.inflate(R.layout.notice_list_item_txt, null);
                break;
        }

        return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NoticeItem noticeItem = getItem(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = createConvertView(noticeItem);
            // Only the image layout has img_notice, so the holder's image view stays null for text
            // rows.
            if (noticeItem.getNoticeType() == VIEW_TYPE) {
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_notice);
            }
            viewHolder.descView = (TextView) convertView.findViewById(R.id.tv_notice_desc);
            viewHolder.immediateView = convertView.findViewById(R.id.immediately_view);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_notice_time);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_notice_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.timeView.setText(DateUtils2.formatChatTime(noticeItem.getNoticeTime()));
        viewHolder.titleView.setText(noticeItem.getNoticeTitle());
        // The image is hidden when the URL is empty, so a reused row does not show a stale image.
        if (noticeItem.getNoticeType() == VIEW_TYPE) {
            if (!TextUtils.isEmpty(noticeItem.getNoticeImageURL())) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(context, noticeItem.getNoticeImageURL(), viewHolder.imageView);
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(noticeItem.getNoticeDesc())) {
            viewHolder.descView.setVisibility(View.VISIBLE);
            viewHolder.descView.setText(noticeItem.getNoticeDesc());
        } else {
            viewHolder.descView.setVisibility(View.GONE);
        }
        // The detail marker shows only for items with a detail URL, which are the same items the
        // activity opens on tap.
        if (!TextUtils.isEmpty(noticeItem.getNoticeDetailURL())) {
            viewHolder.immediateView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.immediateView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds a row's child views so that later binds skip findViewById; imageView is set only for
     * type 0 rows.
     */
    class ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView descView;
        TextView timeView;
        LinearLayout immediateView;
    }
}
