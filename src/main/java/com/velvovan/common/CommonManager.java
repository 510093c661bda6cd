/*
 * Lazily created process-wide singleton exposing a Cache. The Cache's getter reads its value
 * through SpUtils on every call, so nothing is held in memory.
 */
package com.velvovan.common;

import com.velvovan.common.util.SpUtils;

/**
 * 公共数据管理：持有本地缓存的公共信息(当前城市等)
 */
public class CommonManager {
    private static CommonManager instance;
    private final Cache cache = new Cache();

    /**
     * synchronized so two threads racing on first use still get one instance.
     */
    public static synchronized CommonManager getInstance() {
        if (instance == null) {
            instance = new CommonManager();
        }
        return instance;
    }

    public Cache getCache() {
        return cache;
    }

    /**
     * 本地缓存(SpUtils)中的公共信息
     */
    public static class Cache {

        /**
         * 当前城市id，未保存时为 0
         */
        public int getCityId() {
            return SpUtils.getInt2(VelvovanApplication.getAppContext(), "cityId", 0);
        }
    }
}
