/*
 * Feeds a list of photo folders to an AdapterView, one row per folder showing the folder name, its
 * photo count, a mark when the folder is selected and its first photo as a cover. Rows are
 * recycled: a FolderViewHolder is created once per inflated row, stored as the view's tag and
 * fetched again from the tag when the row is reused. A null list yields an empty adapter.
 */
package com.prironor.photopicker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironor.photopicker.R;
import com.velvovan.common.util.DensityUtil;
import com.prironor.photopicker.utils.ImageLoader;
import com.prironor.photopicker.beans.PhotoFolder;

import java.util.List;

public class FolderAdapter extends BaseAdapter {
    Context mContext;

    int mWidth;

    List<PhotoFolder> mDatas;

    public FolderAdapter(Context context, List<PhotoFolder> list) {
        mDatas = list;
        mContext = context;
        // 90dp converted to pixels once, then used as both the width and the height requested for
        // every cover image.
        mWidth = DensityUtil.dip2px(mContext, 90.0F);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public PhotoFolder getItem(int position) {
        // Null is returned only for a null or empty list; any other position goes straight to
        // List.get, so it must be in range.
        if (mDatas == null || mDatas.size() == 0)
            return null;
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FolderViewHolder holder;
        if (null == convertView) {
            holder = new FolderViewHolder();
            // The holder and its four view lookups are only made for a freshly inflated row;
            // recycled rows skip straight to the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_folder_layout, null);
            holder.folderImage = (ImageView) convertView.findViewById(R.id.imageview_folder_img);
            holder.folderName = (TextView) convertView.findViewById(R.id.textview_folder_name);
            holder.photoCount = (TextView) convertView.findViewById(R.id.textview_photo_num);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imageview_folder_select);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        PhotoFolder item = getItem(position);
        // Folders with no photo list or no photos get the row back without rebinding, since there
        // is no first photo to use as the cover.
        if (item == null || item.getPhotoList() == null || item.getPhotoList().size() == 0)
            return convertView;
        // A recycled row may still show another folder's selection mark and cover, so both are
        // reset before the new folder is bound; the placeholder stays until the loader sets the
        // image.
        holder.selectedIcon.setVisibility(View.GONE);
        holder.folderImage.setImageResource(R.drawable.ic_photo_loading);

        if (item.isSelected())
            holder.selectedIcon.setVisibility(View.VISIBLE);
        holder.folderName.setText(item.getName());
        // The count is the list size followed by the suffix character, e.g. 12 photos gives "12张".
        holder.photoCount.setText(item.getPhotoList().size() + "张");
        // The first photo in the folder is the cover, requested as an mWidth by mWidth square.
        ImageLoader.getInstance().loadImage(item.getPhotoList().get(0).getPath(), holder.folderImage, mWidth, mWidth);
        return convertView;
    }

    private class FolderViewHolder {
        private TextView folderName;
        private ImageView folderImage;
        private TextView photoCount;
        private ImageView selectedIcon;
    }
}
