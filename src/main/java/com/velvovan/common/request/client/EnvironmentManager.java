/*
 * Decides which server environment the app runs against, keeping it in a static field and in
 * shared preferences under one key. init reads a manifest meta-data value once. After that,
 * getEnvironment returns the field, or the saved value (default 1) while the field is still -1,
 * and setEnvironment writes both.
 */
package com.velvovan.common.request.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.velvovan.common.VelvovanApplication;
import com.velvovan.common.util.SpUtils;

/**
 * describe: 操作APP运行的系统环境（开发环境，测试环境，生产环境）
 */

public class EnvironmentManager {

    private static boolean initialized;

    private static int environment = -1;

    public static void init(Context context) {
        if (!initialized) {
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                int env = info.metaData.getInt("MAYI_ENVIRONMENT");

                // A manifest value of 0 forces environment 0 and ignores any saved choice without
                // overwriting it. Bundle.getInt also yields 0 when the key is missing.
                if (env == 0) {
                    environment = 0;
                } else {
                    // Otherwise a previously saved choice wins; only when nothing is saved is the
                    // manifest value saved and used.
                    int saved = readSavedEnvironment(-1);
                    if (-1 == saved) {
                        setEnvironment(env);
                    } else {
                        environment = saved;
                    }
                }
                // This is set only on success, so a failed package lookup lets a later init call
                // retry.
                initialized = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }


    public static boolean isOnline() {
        return environment == 0;
    }

    /**
     * 获取当前APP运行的环境
     */
    public static int getEnvironment() {
        if (environment != -1) {
            return environment;
        }
        return getDefaultEnvironment();
    }

    /**
     * 设置APP运行的环境
     */
    public static void setEnvironment(int env) {
        SpUtils.putInt(VelvovanApplication.getAppContext(), "HOME_ENVIRONMENT", env);
        environment = env;
    }

    private static int getDefaultEnvironment() {
        return readSavedEnvironment(1);
    }


    private static int readSavedEnvironment(int defaultEnvironment) {
        return SpUtils.getInt2(VelvovanApplication.getAppContext(), "HOME_ENVIRONMENT", defaultEnvironment);
    }

}
