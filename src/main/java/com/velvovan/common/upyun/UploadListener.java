/*
 * Callback pair for an upload, reporting either a result or an error, plus progress values.
 */
package com.velvovan.common.upyun;

public interface UploadListener {

    void onResult(Object result, Object error);

    void onProgress(int progress);
}
