/*
 * Copies text to the system clipboard as a plain-text clip labelled "Label". It uses the
 * application instance, so callers need no Activity context.
 */
package com.velvovan.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.velvovan.common.VelvovanApplication;

public class ClipboardUtils {
    public static void copyToClipboard(String str) {
        ClipboardManager c = (ClipboardManager)
                VelvovanApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        c.setPrimaryClip(ClipData.newPlainText("Label", str));
    }
}
