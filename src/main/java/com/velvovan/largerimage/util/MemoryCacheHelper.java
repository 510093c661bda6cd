/*
 * Looks up a loaded image in Universal Image Loader's memory cache. It finds every cache key
 * stored for the given URI and returns the bitmap stored under the first key, or null when there
 * is none.
 */
package com.velvovan.largerimage.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * 网络图片加载帮助类
 */

public class MemoryCacheHelper {

    /**
     * 从内存缓存中取出已加载的图片，没有时返回null
     * 需要加载图片的URL
     * imageLoader
     * */
    public static Bitmap getCachedBitmap(String ImageUrl, ImageLoader imageLoader) {
        Bitmap result = null;
        List<String> keys = MemoryCacheUtils.findCacheKeysForImageUri(ImageUrl, imageLoader.getMemoryCache());
        if (keys != null && keys.size() > 0) {
            for (String key : keys) {
            }
            // Only the first key is read, so when the same URI is cached at several sizes, the
            // order of the key list decides which bitmap comes back.
            result = imageLoader.getMemoryCache().get(keys.get(0));
        }
        return  result;
    }

}
