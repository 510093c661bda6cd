/*
 * Resolves the distribution channel that Walle stores in the installed package. The first
 * non-empty result is cached in a static field, so later calls skip the read. An empty string is
 * returned while no channel is found.
 */
package com.velvovan.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtils {
    private static String channel;
    private static String defaultChannel = "";

    public static String getChannel(Context context) {
        // The channel is resolved once for the log and again for the return value, and the log tag
        // is empty.
        Log.i("", resolveChannel(context, defaultChannel));
        return resolveChannel(context, defaultChannel);
    }

    /**
     * The parameter shadows the static field of the same name, and its value is returned unchanged
     * when neither the cache nor Walle gives a non-empty channel.
     */
    public static String resolveChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(channel)) {
            defaultChannel = channel;
        } else {
            // An empty result is cached here but is read again on the next call, because the
            // emptiness check comes first.
            channel = WalleChannelReader.getChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                defaultChannel = channel;
            }
        }
        return defaultChannel;
    }
}
