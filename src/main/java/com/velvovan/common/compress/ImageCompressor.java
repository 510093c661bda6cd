/*
 * Shrinks an image file to a JPEG in the app cache: the builder collects the source file, level
 * and callback, and start() runs compress() on a new worker thread. compress() reads the image
 * size first, picks a power-of-two subsample from the level's long-side limit, decodes, and writes
 * with that level's JPEG quality. onStart runs on the thread that calls start(); success and
 * failure are posted back to the main looper.
 */
package com.velvovan.common.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按档位缩小尺寸并降低 JPEG 质量，在后台线程压缩，结果写到缓存目录
 * <p>
 * 档位(setQuality)：1 长边不超过1920、质量90；2 长边不超过1600、质量80；3 长边不超过1280、质量70
 */
public class ImageCompressor {
    /**
     * Indexed by level minus one, together with JPEG_QUALITIES.
     */
    private static final int[] MAX_SIDES = {1920, 1600, 1280};
    private static final int[] JPEG_QUALITIES = {90, 80, 70};

    private final Context context;
    private File file;
    /**
     * Defaults to level 3, the strongest compression.
     */
    private int quality = 3;
    private CompressCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCompressor(Context context) {
        // Keeps the application context, so a running worker doesn't hold an Activity.
        this.context = context.getApplicationContext();
    }

    public static ImageCompressor with(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor load(File file) {
        this.file = file;
        return this;
    }

    /**
     * @param quality 压缩档位 1..3，档位越高压缩越多
     */
    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setCallback(CompressCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        if (callback != null) {
            callback.onStart();
        }
        // Each call starts its own thread that reads the fields, so set them before calling start.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File result = compress();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                }
            }
        }, "image-compress").start();
    }

    private File compress() throws IOException {
        if (file == null || !file.exists()) {
            throw new IOException("image file not found: " + file);
        }
        // Clamps the level into 1..3 and turns it into an index: 0 or less becomes 0, and 5
        // becomes 2.
        int level = Math.max(1, Math.min(MAX_SIDES.length, quality)) - 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads width and height without allocating pixels; for an unreadable
        // file they stay at -1, the loop below doesn't run, and the full decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size while the halved long side still reaches the limit: 4000 px at
        // level 3 (1280) passes at 2000 but not at 1000, so sampleSize is 2 and the decode is
        // about 2000 px.
        while (longSide / (sampleSize * 2) >= MAX_SIDES[level]) {
            sampleSize *= 2;
        }
        // Fresh options so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("image decode failed: " + file);
        }
        File dir = new File(context.getCacheDir(), "compress");
        // mkdirs returns false when the folder already exists, so isDirectory tells that case
        // apart from a failure.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        // A timestamp prefix plus the name without its last extension, so photo.png becomes
        // <millis>_photo.jpg.
        File out = new File(dir, System.currentTimeMillis() + "_" + file.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITIES[level], stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
