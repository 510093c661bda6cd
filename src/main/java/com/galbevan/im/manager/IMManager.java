/*
 * Opens the IM database for one account and city, and hands out a shared DaoMaster and DaoSession.
 * getInstance stores the account id in a static field before the first construction reads it. The
 * constructor builds a plain upgrade helper and, through getDaoMaster2, an UpgradeOpenHelper on
 * the same file name. The master runs on the second helper's writable database. release clears the
 * static references and closes both helpers.
 */
package com.galbevan.im.manager;

import android.content.Context;

import com.galbevan.im.dao.VelvoVanDaoMaster;
import com.galbevan.im.dao.VelvoVanDaoSession;
import com.velvovan.common.CommonManager;
import com.velvovan.common.util.LogUtils;

/**
 * <p>数据保存</p>
 */

public class IMManager {

    private static IMManager instance;

    private Context context;

    private static VelvoVanDaoMaster daoMaster;

    private static VelvoVanDaoSession daoSession;

    private static VelvoVanDaoMaster.VelvoVanUpgradeHelper dbHelper;
    private static UpgradeOpenHelper openHelper;
    private static String accountId;

    /**
     * 初始化数据操作类
     *
     * @param context
     */
    private IMManager(Context context) {
        this.context = context;
        // The database file name joins account id and city id, e.g. account "u1" and city 10 give
        // "u1_10_velvovanIM-db", so each pair gets its own file.
        dbHelper = new VelvoVanDaoMaster.VelvoVanUpgradeHelper(context, accountId + "_" + CommonManager.getInstance().getCache().getCityId() + "_velvovanIM-db");
        LogUtils.debug("32000", "IMManager(Context context) " + accountId);
        getDaoMaster2();
        getDaoSession();
    }

    public static IMManager getInstance(Context context, String accountId) {
        // The account id is overwritten on every call, but the database opens only while no
        // instance exists. To reach another account's file, release must run first.
        IMManager.accountId = accountId;
        if (null == instance) {
            synchronized (IMManager.class) {
                if (null == instance) {
                    instance = new IMManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * openHelper is set by getDaoMaster2, which the constructor calls, so it is not null after
     * construction.
     */
    public void release() {
        instance = null;
        daoMaster = null;
        daoSession = null;
        dbHelper.close();
        openHelper.close();
    }

    /**
     * 取得DaoMaster
     *
     * @return DaoMaster
     */
    public VelvoVanDaoMaster getDaoMaster2() {
        // The second null check inside the lock stops two threads from both opening a helper.
        if (null == daoMaster) {
            synchronized (IMManager.class) {
                if (daoMaster == null) {
                    openHelper = new UpgradeOpenHelper(context, accountId + "_" + CommonManager.getInstance().getCache().getCityId() + "_velvovanIM-db", null);
                    daoMaster = new VelvoVanDaoMaster(openHelper.getWritableDatabase());
                    LogUtils.debug("32000", "getDaoMaster() " + accountId);
                }
            }
        }
        return daoMaster;
    }

    /**
     * 取得DaoSession
     *
     * @return DaoSession
     */
    public VelvoVanDaoSession getDaoSession() {
        // One session is built on first use and reused until release clears it.
        if (null == daoSession) {
            synchronized (IMManager.class) {
                daoSession = getDaoMaster2().newDaoSession();
            }
        }
        return daoSession;
    }
}
