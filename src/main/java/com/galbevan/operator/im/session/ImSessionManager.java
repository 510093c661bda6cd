/*
 * Lazily creates one process-wide ImSessionManager and exposes its ParamsProvider, an interface
 * that builds a parameter map.
 */
package com.galbevan.operator.im.session;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ImSessionManager {
    private static final String TAG = ImSessionManager.class.getSimpleName();
    private Context context          = null;
    private static ImSessionManager instance = null;
    private boolean active = false;
    private ParamsProvider provider;
    private List<Activity> activities = new ArrayList<>();

    /**
     * 构建参数的接口
     */
    public interface ParamsProvider {
        /**
         * 构建参数表
         *
         * @return 参数表
         */
        Map<String, Object> buildParams();
    }

    private ImSessionManager() {
    }

    /**
     * Synchronized so that concurrent first calls create just one instance.
     */
    public static synchronized ImSessionManager getInstance() {
        if (instance == null) {
            instance = new ImSessionManager();
        }
        return instance;
    }


    /**
     * Returns whatever provider is held, or null if none has been assigned.
     */
    public ParamsProvider getProvider() {
        return provider;
    }


}
