/*
 * Opens the database that DaoManager wraps in a DaoMaster. On a schema upgrade it logs the old and
 * new version numbers, then has MigrationHelper migrate the table behind UserDao; no other table
 * is passed.
 */
package com.velvovan.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velvovan.db.DaoMaster;
import com.velvovan.db.UserDao;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper{


    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("info--update", "oldVersion=" + oldVersion + ",newVersion=" + newVersion);

        // 迁移 User 表
        MigrationHelper.getInstance().migrate(db, UserDao.class);
    }
}
