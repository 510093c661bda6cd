/*
 * Backs the picker grid with square cells, each a third of the screen width. When showCamera is
 * on, position 0 is a camera cell and every photo moves down by one, so getItem maps position p to
 * photos[p-1] and returns null for the camera cell. The selection list lives here and the activity
 * edits it directly; in multi mode getView reads it to mark selected photos.
 */
package com.prironor.photopicker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prironor.photopicker.R;
import com.prironor.photopicker.beans.Photo;
import com.prironor.photopicker.utils.ImageLoader;
import com.velvovan.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片网格：可选的第一格为拍照，其余为照片，多选模式显示选中标记
 */
public class PhotoAdapter extends BaseAdapter {
    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_PHOTO = 1;

    private Context context;
    private List<Photo> photos;
    private boolean showCamera;
    private boolean multiMode;
    /**
     * Returned by reference: the activity adds and removes paths here, then calls
     * notifyDataSetChanged.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private int itemWidth;

    public PhotoAdapter(Context context, List<Photo> photos, boolean multiMode) {
        this.context = context;
        this.photos = photos;
        this.multiMode = multiMode;
        // 3列，间隔 2dp
        itemWidth = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 4)) / 3;
    }

    public void setPhotos(List<Photo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        notifyDataSetChanged();
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types stop the ListView from recycling a camera view into a photo position, or
        // the reverse.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and the camera cell adds one; 10 photos with the camera
        // shown give 11.
        return (photos == null ? 0 : photos.size()) + (showCamera ? 1 : 0);
    }

    @Override
    public Photo getItem(int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            return null;
        }
        // Subtracts one when the camera cell takes position 0.
        return photos.get(showCamera ? position - 1 : position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_camera_layout, parent, false);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
            }
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_layout, parent, false);
            convertView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemWidth));
        }
        ImageView photoView = (ImageView) convertView.findViewById(R.id.imageview_photo);
        ImageView selectView = (ImageView) convertView.findViewById(R.id.imageview_photo_select);
        Photo photo = getItem(position);
        // Resets a recycled cell to the placeholder first, so its old image does not show while
        // the new one loads.
        photoView.setImageResource(R.drawable.ic_photo_loading);
        // Requests the image at cell size so the loader samples large photos down.
        ImageLoader.getInstance().loadImage(photo.getPath(), photoView, itemWidth, itemWidth);
        if (multiMode) {
            selectView.setVisibility(View.VISIBLE);
            selectView.setSelected(selectedPaths.contains(photo.getPath()));
        } else {
            selectView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
