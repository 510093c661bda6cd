/*
 * Detects EMUI and MIUI builds by looking for vendor keys in build.prop. A single present key is
 * enough. Each call loads the file again, and an unreadable file counts as "not this ROM", so
 * registerPush then falls back to Getui.
 */
package com.galbevan.pushlib.util;

import java.io.IOException;

public class RomChecker {
    /**
     * Emui 系统检测
     */
    public static boolean isEmui() {
        try {
            final BuildProp prop = BuildProp.load();
            // Passing null as the default means a key counts as present only if it is really in
            // the file, whatever its value, even an empty one.
            if (null != prop.getProperty("ro.build.version.emui", null)
                    || null != prop.getProperty("ro.build.hw_emui_api_level", null)
                    || null != prop.getProperty("ro.confg.hw_systemversion", null)) {
                return true;
            } else {
                return false;
            }
        } catch (IOException ex) {
            // This catches only the failure to open the file; a file that opens but cannot be
            // parsed instead shows up as no keys and returns false above.
            return false;
        }
    }

    /**
     * Miui 系统检测
     */
    public static boolean isMiui() {
        try {
            final BuildProp prop = BuildProp.load();
            if (null != prop.getProperty("ro.miui.ui.version.code", null)
                    || null != prop.getProperty("ro.miui.ui.version.name", null)
                    || null != prop.getProperty("ro.miui.internal.storage", null)) {
                return true;
            } else {
                return false;
            }
        } catch (IOException ex) {
            return false;
        }
    }
}
