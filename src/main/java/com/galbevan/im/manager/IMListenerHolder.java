/*
 * Holds one shared EMMessageListener in a lazily created, synchronized singleton. The field is
 * null until code in this package sets it.
 */
package com.galbevan.im.manager;

import com.hyphenate.EMMessageListener;

public class IMListenerHolder {
    private static IMListenerHolder instance = null;
    protected EMMessageListener listener = null;

    private IMListenerHolder() {
    }

    public static synchronized IMListenerHolder getInstance() {
        if (instance == null) {
            instance = new IMListenerHolder();
        }
        return instance;
    }

}
