/*
 * Points the parent's table-rebuild step at this module's DaoMaster schema and exposes one lazily
 * created shared instance.
 */
package com.velvovan.common.db;

import com.galbevan.im.manager.DbMigrationHelper;
import com.velvovan.db.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 升级时保留数据：先把旧表数据拷到临时表，重建本库所有表后再拷回（拷贝过程同 DbMigrationHelper）
 */
public class MigrationHelper extends DbMigrationHelper {

    private static MigrationHelper instance;

    public static MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    @Override
    protected void recreateTables(Database db) {
        // The tables were just dropped, so creation runs without IF NOT EXISTS; the drop uses IF
        // EXISTS so tables that are absent don't fail.
        DaoMaster.dropAllTables(db, true);
        DaoMaster.createAllTables(db, false);
    }
}
