// Stand-in for the Walle channel reader (com.meituan.android.walle.WalleChannelReader), which is not on Maven Central.
// The real one reads the channel from the APK signing block; a build without one has no channel, so this returns null.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
