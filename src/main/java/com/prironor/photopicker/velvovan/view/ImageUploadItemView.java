/*
 * One square cell of the upload grid, inflated from a layout that holds a photo, a delete button,
 * an add button and a state text. setAddImgVisibility switches between add-button mode and photo
 * mode. setUploadState drives the state text, and setImage hands the picture source to
 * ImageLoader2.loadImage. Three setters attach click handlers to the photo, delete and add views
 * separately.
 */
package com.prironor.photopicker.velvovan.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prironor.photopicker.R;
import com.prironor.photopicker.velvovan.bean.LImageItem;
import com.velvovan.common.image.ImageLoader2;

/**
 * 上传列表的一格(正方形)：照片、删除按钮、上传状态；或者一个加号
 */
public class ImageUploadItemView extends FrameLayout {
    private ImageView imageView;
    private ImageView deleteView;
    private ImageView addView;
    private TextView stateView;

    public ImageUploadItemView(Context context) {
        this(context, null);
    }

    public ImageUploadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.image_upload_item_view, this, true);
        imageView = (ImageView) findViewById(R.id.iv_upload_image);
        deleteView = (ImageView) findViewById(R.id.iv_upload_delete);
        addView = (ImageView) findViewById(R.id.iv_upload_add);
        stateView = (TextView) findViewById(R.id.tv_upload_state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * 加号显示时隐藏照片
     */
    public void setAddImgVisibility(int visibility) {
        addView.setVisibility(visibility);
        int photoVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
        imageView.setVisibility(photoVisibility);
        deleteView.setVisibility(photoVisibility);
        // Switching back to the photo leaves the state text as it was, for setUploadState to
        // decide.
        if (visibility == View.VISIBLE) {
            stateView.setVisibility(View.GONE);
        }
    }

    /**
     * @param state    1 准备上传，2 上传中，3 上传成功，4 上传失败
     * @param progress 上传进度 0..100
     */
    public void setUploadState(int state, int progress) {
        switch (state) {
            case 1:
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(R.string.photo_upload_waiting);
                break;
            case 2:
                stateView.setVisibility(View.VISIBLE);
                // For example, state 2 with progress 45 shows "45%".
                stateView.setText(progress + "%");
                break;
            case 4:
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(R.string.photo_upload_failed);
                break;
            // State 3 and any unknown value hide the text.
            default:
                stateView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 优先显示本地图片
     */
    public void setImage(LImageItem image) {
        if (!TextUtils.isEmpty(image.getLocalPath())) {
            ImageLoader2.loadImage(getContext(), "file://" + image.getLocalPath(), R.drawable.ic_photo_loading, imageView);
        } else {
            ImageLoader2.loadImage(getContext(), image.getImageUrl(), R.drawable.ic_photo_loading, imageView);
        }
    }

    public void setOnDeletePhotoListener(OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        // The listener is attached to the photo view, so it fires for taps on the photo only.
        imageView.setOnClickListener(listener);
    }

    public void setAddImgOnClickListener(OnClickListener listener) {
        addView.setOnClickListener(listener);
    }
}
