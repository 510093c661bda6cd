/*
 * Loads a remote image into an ImageView through the shared Universal-Image-Loader instance and
 * initialises that instance on first use. The two shorter overloads delegate to the full one with
 * zero radius, and the first also passes zero placeholder. Every call builds fresh display options
 * with memory and disk caching.
 */
package com.velvovan.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 网络图片加载（Universal-Image-Loader）
 */
public class ImageLoader2 {

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, 0, 0, imageView);
    }

    public static void loadImage(Context context, String url, int placeholderRes, ImageView imageView) {
        loadImage(context, url, 0, placeholderRes, imageView);
    }

    /**
     * @param radiusPx 圆角半径(px)，0为直角
     */
    public static void loadImage(Context context, String url, int radiusPx, int placeholderRes, ImageView imageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Init is lazy and uses the default configuration with the application context, so the
        // singleton holds no Activity.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .showImageOnFail(placeholderRes);
        // A zero or negative radius skips the rounding displayer, so corners stay square.
        if (radiusPx > 0) {
            builder.displayer(new RoundedBitmapDisplayer(radiusPx));
        }
        imageLoader.displayImage(url, imageView, builder.build());
    }
}
