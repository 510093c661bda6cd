/*
 * Receives the start, the compressed file or the failure of one ImageCompressor run.
 */
package com.velvovan.common.compress;

import java.io.File;

/**
 * 压缩回调，都在主线程
 */
public interface CompressCallback {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
