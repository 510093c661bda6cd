// Stand-in for a Xiaomi MiPush SDK internal (obfuscated com.xiaomi.channel.commonutils.android.a_2):
// c(context, packageName) gives the package's notification state, whose a() is 0 unknown,
// 1 allowed, 2 not allowed (the low bits of au's flags).
package com.xiaomi.channel.commonutils.android;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class a_2 {

    public enum b {
        UNKNOWN(0), ALLOWED(1), NOT_ALLOWED(2);

        private final int value;

        b(int value) {
            this.value = value;
        }

        public int a() {
            return value;
        }
    }

    public static b c(Context context, String packageName) {
        if (Build.VERSION.SDK_INT < 24 || packageName == null || !packageName.equals(context.getPackageName())) {
            return b.UNKNOWN;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager.areNotificationsEnabled() ? b.ALLOWED : b.NOT_ALLOWED;
    }
}
