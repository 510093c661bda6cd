/*
 * Feeds a list of image address strings to a list view, one photo per row. getView recycles rows
 * through an ImageViewHolder kept in the view tag. It hands each string and its ImageView to
 * ImageLoader2.loadImage, which does the loading.
 */
package com.galbevan.operator.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galbevan.operator.R;
import com.velvovan.common.image.ImageLoader2;

import java.util.List;

/**
 * 待审核的房客证件照片列表, 每行一张图片
 */
public class VerifyImageAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mLists;

    public VerifyImageAdapter(Context context, List<String> lists) {
        mContext = context;
        mLists = lists;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ImageViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.verify_guest_photo_item, null);
            holder = new ImageViewHolder();
            holder.photoImage = (ImageView) view.findViewById(R.id.ivGuestPhoto);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        // Called on every bind, recycled rows included, so the ImageView is pointed at the current
        // position's image instead of the one it showed before.
        ImageLoader2.loadImage(mContext, mLists.get(i), holder.photoImage);
        return view;
    }

    class ImageViewHolder {
        private ImageView photoImage;  //证件照片
    }
}
