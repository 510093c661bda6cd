/*
 * Reads app metadata through the Context given at construction: the version name from the package
 * manager, the package name, and the distribution channel, which is delegated to ChannelUtils.
 */
package com.velvovan.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用配置
 * <p/>
 */
public class AppConfig {
    private static String cachedValue = null;
    private Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    public String getVersionName() {
        PackageManager packageManager = context.getPackageManager();
        // Returned as the version if the package lookup throws NameNotFoundException.
        String versionName = "unknown version";
        try {
            // A flags value of 0 asks for the basic package record only.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    public String getChannel() {
        return ChannelUtils.getChannel(context);
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
