/*
 * Reads three device facts: the build model, the telephony device identifier, and the width of the
 * default display. getDeviceId returns an empty string, never null, when the context or telephony
 * service is missing, the phone-state permission is not granted, or the platform reports no
 * identifier. The two width methods differ only in where the context comes from.
 */
package com.velvovan.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.velvovan.common.VelvovanApplication;

public class DeviceUtils {


    public static String getModel() {
        // MODEL is a static field of Build, so reading it through this instance gives the same
        // value as Build.MODEL.
        Build build = new Build();
        return build.MODEL;
    }

    public static String getDeviceId(Context context) {
        String deviceId = null;
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {

                // The permission is checked against the application context from
                // VelvovanApplication, not against the context passed in.
                if (ActivityCompat.checkSelfPermission(VelvovanApplication.getInstance().getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                deviceId = telephonyManager.getDeviceId();
            }
        }
        return deviceId == null ? "" : deviceId;
    }


    /**
     * 获取当前屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 获取当前屏幕的宽度
     */
    public static int getScreenWidth() {
        // Uses the application-wide context, so it needs no caller context but VelvovanApplication
        // must already be set up.
        WindowManager wm = (WindowManager) VelvovanApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
}
