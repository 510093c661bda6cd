// Stand-in for a Xiaomi MiPush SDK internal (obfuscated com.xiaomi.push.service.ai): whether the
// message's target adds flag 16 in au.java; the stand-in never sets it.
package com.xiaomi.push.service;

import android.content.Context;

import com.xiaomi.xmpush.thrift.af;

public class ai {

    public static boolean a(Context context, af thriftObject) {
        return false;
    }
}
