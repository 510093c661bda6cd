/*
 * Checks whether shared external storage is mounted and returns a download directory at its root.
 */
package com.velvovan.common.util;

import android.os.Environment;

import java.io.File;

/**
 * 功能描述:SD卡工具类
 */
public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only a read-write mount counts; a read-only mount reports false.
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static File getDownloadDir() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        StringBuilder sb = new StringBuilder();
        sb.append("download/");
        File dir = new File(externalStorageDirectory, sb.toString());
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the returned directory may still not exist, for
            // example when storage is unmounted.
            dir.mkdirs();
        }
        return dir;
    }
}
