// Stand-in for a Xiaomi MiPush SDK internal (obfuscated com.xiaomi.channel.commonutils.c.g): two
// device checks that add flags 8 (a) and 4 (b) in au.java; the stand-in device has neither.
package com.xiaomi.channel.commonutils.c;

import android.content.Context;

public class g {

    public static boolean a(Context context) {
        return false;
    }

    public static boolean b(Context context) {
        return false;
    }
}
