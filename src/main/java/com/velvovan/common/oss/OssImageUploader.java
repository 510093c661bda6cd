/*
 * Uploads one local image asynchronously to an OSS bucket under a given key, then registers the
 * stored object with the app's API, and reports the outcome through UploadListener.onResult with
 * the MUploadFile updated. Before starting the put, it rejects an empty key or a missing file and
 * reads the image's pixel size without decoding its pixels. While the put runs, progress is
 * forwarded as a percentage. Success needs both the OSS put and the follow-up API request to
 * succeed; a failure in either step sets the result to false.
 */
package com.velvovan.common.oss;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.velvovan.common.request.client.ApiRequest;
import com.velvovan.common.upyun.MUploadFile;
import com.velvovan.common.upyun.UploadListener;
import com.velvovan.common.upyun.api.ReqUploadPic;
import com.velvovan.common.upyun.api.RespUploadPic;
import com.velvovan.common.util.LogUtils;
import com.velvovan.core.http.ApiException;

import java.io.File;

/**
 * Holds one OSS client and bucket name. The callback field is overwritten on every upload call, so
 * it only refers to the latest listener.
 */
public class OssImageUploader {

    private String endpoint = "http://oss-demo.aliyuncs.com:23450";
    private OSS oss;
    private String bucket;
    private UploadListener callback;


    public OssImageUploader(OSS oss, String bucket) {
        this.oss = oss;
        this.bucket = bucket;
    }

    /**
     * 异步上传文件事例
     */
    public void upload(String objectKey, String file,
                       MUploadFile uploadFile, UploadListener uploadListener) {

        callback = uploadListener;
        // An empty key fails at once without touching OSS; a null key throws NullPointerException
        // here instead.
        if (objectKey.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            uploadFile.setResult(false);
            uploadListener.onResult(uploadFile, "UploadFile");
            return;
        }

        File uploadImage = new File(file);
        if (!uploadImage.exists()) {
            Log.w("AsyncPutImage", "FileNotExist");
            Log.w("LocalFile", file);
            uploadFile.setResult(false);
            uploadListener.onResult(uploadFile, "UploadFile");
            return;
        }

        // The request names the file by path; the SDK reads the file itself when the async put
        // runs.
        final PutObjectRequest put = new PutObjectRequest(bucket, objectKey,
                file);
        ImageSize imageSize;

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Multiplying by 100L before dividing keeps the math in long and avoids truncating
                // to zero. For example, 512000 of 1024000 bytes gives 50.
                int process = (int) (100L * currentSize / totalSize);
                uploadListener.onProgress(process);
            }
        });
        // Dimensions are stored on uploadFile before the put starts, so the success callback can
        // send them with the registration request.
        imageSize = readImageSize(file);
        LogUtils.info("info===HW", imageSize.toString());
        uploadFile.setWidth(imageSize.width);
        uploadFile.setHeight(imageSize.height);

        // 异步上传时可以设置进度回调
        oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("PutObject", "UploadSuccess");

                        Log.d("ETag", result.getETag());
                        Log.d("RequestId", result.getRequestId());
                        LogUtils.info("info==tag", result.getETag());
                        LogUtils.info("info==body", result.getServerCallbackReturnBody());
                        try {
                            ReqUploadPic reqUploadPic = new ReqUploadPic();
                            // The server receives the object key, not a full URL; the public URL
                            // and id come back in RespUploadPic.
                            reqUploadPic.setImageUrl(request.getObjectKey());
                            reqUploadPic.setImageWide(uploadFile.getWidth());
                            reqUploadPic.setImageHigh(uploadFile.getHeight());
                            // The service type sent here is always 1, whatever m0/m1/m2 prefix the
                            // key carries.
                            reqUploadPic.setServiceType(1);
                            ApiRequest.doGet().setTarget(reqUploadPic,
                                    new ApiRequest.ApiCallback<RespUploadPic>() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onSuccess(RespUploadPic data) {
                                            uploadFile.setResult(true);
                                            uploadFile.setUrl(data.getUrl());
                                            uploadFile.setId(data.getId());
                                            uploadListener.onResult(uploadFile, "UploadFile");
                                        }

                                        @Override
                                        public void onEmpty() {

                                        }

                                        @Override
                                        public void onError(ApiException e) {
                                            uploadFile.setResult(false);
                                            uploadListener.onResult(uploadFile, "UploadFile");
                                        }
                                    }).setApiName(this.toString()).build().execute();
                        } catch (Exception e) {
                            uploadFile.setResult(false);
                            uploadListener.onResult(uploadFile, "UploadFile");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                            ServiceException serviceException) {
                        // The listener is told about the failure first; the logging below only
                        // adds detail.
                        uploadFile.setResult(false);
                        uploadListener.onResult(uploadFile, "UploadFile");
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                            clientExcepion.toString();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            serviceException.toString();
                        }
                    }
                });

    }


    /**
     * With inJustDecodeBounds set, decodeFile allocates no bitmap and only fills outWidth and
     * outHeight; a file that cannot be decoded leaves them at -1.
     */
    private ImageSize readImageSize(String file) {
        ImageSize size;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        size = new ImageSize();
        size.setWidth(options.outWidth);
        size.setHeight(options.outHeight);
        return size;
    }

    /**
     * Inner holder whose fields upload reads directly after readImageSize fills them.
     */
    class ImageSize {
        private int width, height;

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        @Override
        public String toString() {
            return "Image{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }
}
