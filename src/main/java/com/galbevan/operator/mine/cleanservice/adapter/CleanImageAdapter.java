/*
 * Grid adapter that shows one square, center-cropped image for each URL string in the list it is
 * given. It builds an ImageView only when no recycled view is offered and passes every cell's URL
 * to the image loader.
 */
package com.galbevan.operator.mine.cleanservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvovan.common.image.ImageLoader2;

import java.util.List;

/**
 * 保洁图片九宫格, 每格一张 90dp 的方图
 */
public class CleanImageAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> mImages;

    public CleanImageAdapter(Context context, List<String> images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid draws nothing instead of failing.
        return mImages != null ? mImages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view keeps the size and scale type it was built with, so only its image is
        // reloaded.
        if (convertView == null) {
            imageView = new ImageView(mContext);
            // Converts 90dp to pixels. At a density of 2.0 each cell is 180 px square, and the
            // cast drops any fraction.
            int size = (int) (mContext.getResources().getDisplayMetrics().density * 90);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        // Runs for both new and recycled views, so a reused cell never keeps the previous
        // position's picture.
        ImageLoader2.loadImage(mContext, mImages.get(position), imageView);
        return imageView;
    }
}
