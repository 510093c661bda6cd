/*
 * Gives the app one shared greenDAO DaoMaster and DaoSession over a single writable database.
 * getInstance builds the singleton with double-checked locking. Its constructor eagerly calls
 * getDaoMaster and then getDaoSession, so both exist once the first instance is returned. All
 * three are static and shared by every caller.
 */
package com.velvovan.common.db;

import android.content.Context;

import com.velvovan.db.DaoMaster;
import com.velvovan.db.DaoSession;

/**
 * dao 管理类
 */

public class DaoManager {

    private static DaoMaster.DevOpenHelper devOpenHelper;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static DaoManager instance;
    private Context context;

    /**
     * Only the first context passed to getInstance is kept; later calls reuse the instance and
     * ignore their context.
     */
    private DaoManager(Context context) {
        this.context = context;
        devOpenHelper = new DaoMaster.DevOpenHelper(context, "velvovan-db");
        getDaoMaster();
        getDaoSession();
    }

    /**
     * 获取单例
     */
    public static DaoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取DaoMaster
     *
     * @return DaoMaster
     */
    public DaoMaster getDaoMaster() {

        if (daoMaster == null) {
            synchronized (DaoManager.class) {

                if (daoMaster == null) {
                    DbOpenHelper dbOpenHelper = new DbOpenHelper(context, "velvovan-db", null);
                    daoMaster = new DaoMaster(dbOpenHelper.getWritableDatabase());

                }

            }

        }
        return daoMaster;
    }

    /**
     * 获取DaoSession
     *
     * @return DaoSession
     */
    public DaoSession getDaoSession() {

        if (daoSession == null) {
            synchronized (DaoManager.class) {
                // The session is created once from the master and reused by every later call.
                daoSession = getDaoMaster().newSession();
            }
        }

        return daoSession;
    }


}
