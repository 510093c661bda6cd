/*
 * Static entry points that lazily build one shared OssImageUploader, optionally compress an image,
 * and build a unique object key before handing the file over. The OSS client gets credentials from
 * AliyunTokenProvider and uses fixed timeouts, a fixed retry count and a fixed bucket. Keys have
 * the form m{type}/{yyMM}/{32 random characters}. The uploader is created by the first call to
 * upload or uploadCompressed. If uploadImage is called before then, the null uploader throws and
 * its catch block reports a failed result.
 */
package com.velvovan.common.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.compress.CompressCallback;
import com.velvovan.common.compress.ImageCompressor;
import com.velvovan.common.upyun.MUploadFile;
import com.velvovan.common.upyun.UploadListener;
import com.velvovan.common.util.DateUtils2;
import com.velvovan.common.util.LogUtils;

import java.io.File;
import java.util.Random;

public class OssUploadManager {

    /**
     * Shared by all callers and created once; later calls reuse the same client and credential
     * provider.
     */
    private static OssImageUploader uploader;


    /**
     * 创建一个带 STS 认证的 OSS 实例, 获取 STS 图片上传凭证
     */
    public static OssImageUploader createUploader() {
        AliyunTokenProvider provider = new AliyunTokenProvider();
        ClientConfiguration configuration = new ClientConfiguration();
        // Both timeouts are 15 seconds in milliseconds; with 2 retries, a failing put can be tried
        // up to three times.
        configuration.setConnectionTimeout(15 * 1000); // 连接超时
        configuration.setSocketTimeout(15 * 1000); // socket超时
        configuration.setMaxConcurrentRequest(5); // 最大并发请求数
        configuration.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSClient oss = new OSSClient(VelvovanApplication.getAppContext(),
                "https://oss-cn-beijing.aliyuncs.com", provider, configuration);
        return new OssImageUploader(oss, "lodge-images");
    }


    /**
     * 上传图片
     *
     * @param serviceType 图片类型 0、1、2
     * @param file        路径
     * @param listener    回调
     */
    public static void upload(final int serviceType, String file, UploadListener listener) {
        if (uploader == null) {
            uploader = OssUploadManager.createUploader();
        }
        // Only types 0, 1 and 2 start an upload; any other value returns without calling the
        // listener. The index is always 0 on this path.
        if (serviceType == 0) {
            uploadImage(0, file, 0, listener);
        } else if (serviceType == 1) {
            uploadImage(1, file, 0, listener);
        } else if (serviceType == 2) {
            uploadImage(2, file, 0, listener);
        }

    }

    /**
     * 压缩后上传单张图片
     *
     * @param serviceType 图片类型
     * @param activity    上下文
     * @param file        路径
     * @param index       当前坐标
     * @param listener    回调
     */
    public static void uploadCompressed(final int serviceType, Context activity,
            String file, final int index, final UploadListener listener) {

        if (uploader == null) {
            uploader = OssUploadManager.createUploader();
        }
        compressAndUpload(serviceType, activity, new File(file), index, listener);
    }


    /**
     * Compresses on the ImageCompressor's callback path, then uploads the compressed file rather
     * than the original.
     */
    private static void compressAndUpload(final int type, Context context,
                                          File file, final int index, final UploadListener listener) {
        ImageCompressor.with(context)
                .load(file)
                .setQuality(3)
                .setCallback(new CompressCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file != null) {
                            uploadImage(type, file.getAbsolutePath(), index, listener);
                        } else {
                            // A failure reported here carries no index or file path, unlike
                            // failures from uploadImage.
                            MUploadFile uploadFile = new MUploadFile();
                            uploadFile.setResult(false);
                            listener.onResult(uploadFile, "UploadFile");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MUploadFile uploadFile = new MUploadFile();
                        uploadFile.setResult(false);
                        listener.onResult(uploadFile, "UploadFile");
                        e.printStackTrace();
                    }
                }).start();
    }

    /**
     * @param type       图片类型
     * @param imagePath  图片路径
     * @param index      当前坐标
     * @param callback   回调
     */
    public static void uploadImage(int type, String imagePath, int index, UploadListener callback) {
        StringBuilder path = new StringBuilder();
        if (type == 0) {
            path.append("m0/");
        } else if (type == 1) {
            path.append("m1/");
        } else {
            path.append("m2/");
        }
        // Two-digit year followed by two-digit month, which groups objects by the month of upload.
        String pathMonth = DateUtils2.formatMillis(System.currentTimeMillis(), "yyMM");
        path.append(pathMonth + "/");
        // 32 characters from a 36-symbol alphabet give 36^32 possible names, so a key collision
        // within a month is unlikely.
        String key = randomString(32);
        path.append(key);
        LogUtils.info("info===", path.toString() + "," + imagePath);
        try {
            // Index and path are set before the upload so every later callback can match the
            // result to the caller's image.
            MUploadFile uploadFile = new MUploadFile();
            uploadFile.setIndex(index);
            uploadFile.setFile(imagePath);
            uploader.upload(path.toString(), imagePath, uploadFile, callback);
        } catch (Exception e) {
            e.printStackTrace();
            MUploadFile failedFile = new MUploadFile();
            failedFile.setIndex(index);
            failedFile.setFile(imagePath);
            failedFile.setResult(false);
            callback.onResult(failedFile, "UploadFile");
        }
    }

    /**
     * Each character is drawn independently and evenly from the 36 lowercase letters and digits; a
     * length of 0 returns "".
     */
    public static String randomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

}
