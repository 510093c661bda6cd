/*
 * Wraps one static Logger: init builds it, and info, debug and error forward to it only once it
 * exists. Calls made before init are silently dropped.
 */
package com.velvovan.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.galbevan.loglib.Logger;

import java.util.ArrayList;
import java.util.List;

public class LogUtils {

    /**
     * Null until init runs.
     */
    @SuppressLint("StaticFieldLeak")
    private static Logger logger;

    public static void init(Context context) {
        List<String> fileLevels = new ArrayList<>();
        fileLevels.add("ERROR");
        fileLevels.add("WTF");


        logger = Logger.Builder.newBuilder(context, "galbevan")
                .setWriteToFile(false)
                .setDebug(AppUtils.isDebug())
                .setLogPrefix("")
                .setLogSegment(12)
                .setLogLevelsForFile(fileLevels)
                .setZoneOffset(8 * 60 * 60 * 1000L)
                .setTimeFormat("yyyy-MM-dd HH:mm:ss")
                .setPackagedLevel(1)
                .setStorage(null)
                .build();
    }

    public static void info(@NonNull String tag, @NonNull String msg) {
        if (logger != null) {
            logger.i(tag, msg);
        }
    }

    public static void debug(@NonNull String tag, @NonNull String msg) {
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    public static void error(@NonNull String tag, @NonNull String msg) {
        if (logger != null) {
            logger.e(tag, msg);
        }
    }
}
