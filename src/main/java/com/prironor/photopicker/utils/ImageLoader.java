/*
 * Loads local images as thumbnails into ImageViews from one shared instance. Each request first
 * checks an LRU memory cache keyed by path and size. On a miss, one of three pool threads decodes
 * a down-sampled bitmap, caches it, and posts it to the main thread. Each view's tag holds its
 * latest key, so a recycled view ignores results from earlier requests.
 */
package com.prironor.photopicker.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片缩略图加载：后台线程按目标尺寸采样解码，内存缓存；ImageView 复用时只显示最后一次请求的图片
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final LruCache<String, Bitmap> cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
        // The cache budget is an eighth of the heap limit in bytes, for example 32 MB for a 256 MB
        // limit. sizeOf also counts bytes, so the two units agree.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * @param path   本地文件路径
     * @param width  目标宽度(px)
     * @param height 目标高度(px)
     */
    public void loadImage(final String path, final ImageView imageView, final int width, final int height) {
        // Size is part of the key, so the same file at another size is cached separately, for
        // example "/a.jpg@357x357".
        final String key = path + "@" + width + "x" + height;
        // The tag is set before the cache check, so a pending decode for an older key sees the
        // mismatch and does not draw.
        imageView.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, width, height);
                // A file that cannot be decoded is skipped, and the view keeps whatever it shows.
                if (bitmap == null) {
                    return;
                }
                cache.put(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if the view has since been bound to another key.
                        if (key.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            // Doubles the sample size while both halved dimensions still reach the target. For
            // example, a 4000x3000 image with a 357x357 target stops at 8, which gives about
            // 500x375.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        // Uses fresh options so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
