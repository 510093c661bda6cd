/*
 * Static helpers for debouncing clicks and for a cached debuggable flag read from the app's
 * ApplicationInfo.
 */
package com.velvovan.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppUtils {

    private static long lastClickTime;

    private static Boolean debuggable = null;

    /**
     * Returns true when less than 800 ms have passed since the last accepted click. Rejected
     * clicks don't move lastClickTime, so taps at 1000, 1500 and 1900 ms give false, true, false.
     * A zero or negative gap counts as accepted.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isDebug() {
        // Reports false until initDebug has run.
        return debuggable == null ? false : debuggable;
    }

    public static void initDebug(Context context) {
        // Only the first call sets the flag; later calls, even with another context, are ignored.
        if (debuggable == null)
            debuggable = context.getApplicationInfo() != null
                    && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

}
