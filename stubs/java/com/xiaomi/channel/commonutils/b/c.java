// Stand-in for a Xiaomi MiPush SDK internal (obfuscated com.xiaomi.channel.commonutils.b.c, the SDK's log).
package com.xiaomi.channel.commonutils.b;

import android.util.Log;

public class c {

    public static void a(String content, Throwable t) {
        Log.e("MiPush", content, t);
    }
}
