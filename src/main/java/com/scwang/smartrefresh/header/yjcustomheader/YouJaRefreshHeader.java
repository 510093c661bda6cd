/*
 * Pull-to-refresh header for SmartRefreshLayout built on SimpleComponent. It inflates a layout
 * with one centered image set to a drawable resource. It starts that drawable as a frame animation
 * when the refresh animation begins and stops it on finish. The first colour the refresh layout
 * passes in becomes the header background.
 */
package com.scwang.smartrefresh.header.yjcustomheader;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.velvovan.refreshlib.R;

/**
 * 下拉刷新头: 中间一个帧动画, 刷新时播放
 */
public class YouJaRefreshHeader extends SimpleComponent implements RefreshHeader {

    private View layout;
    private ImageView centerImage;

    public YouJaRefreshHeader(Context context) {
        super(context, null, 0);
        // With attachToRoot true, inflate returns this view itself. layout and the header are
        // therefore the same view, and setLayoutColors colours the same background as
        // setPrimaryColors.
        layout = LayoutInflater.from(context).inflate(R.layout.my_refresh_header, this, true);
        centerImage = (ImageView) findViewById(R.id.iv_refresh_center);
        centerImage.setImageResource(R.drawable.pull_load_anim);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        Drawable drawable = centerImage.getDrawable();
        // The instanceof check lets a non-animated drawable pass without error.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        Drawable drawable = centerImage.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        // Returning 0 asks for no extra delay before the header finishes.
        return 0;
    }

    /**
     * 主题色作为背景
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors != null && colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
    }

    public void setLayoutColors(int color) {
        layout.setBackgroundColor(color);
    }
}
