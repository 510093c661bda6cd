/*
 * Opens the IM database through the generated helper. When the schema version changes, it logs the
 * old and new versions, then migrates the message and session tables through DbMigrationHelper,
 * keeping the rows of columns both schemas share.
 */
package com.galbevan.im.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galbevan.im.dao.VelvoVanDaoMaster;
import com.galbevan.im.dao.VelvoVanMessageDao;
import com.galbevan.im.dao.VelvoVanSessionDao;

import org.greenrobot.greendao.database.Database;

public class UpgradeOpenHelper extends VelvoVanDaoMaster.VelvoVanUpgradeHelper {

    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("info--update", "oldVersion=" + oldVersion + ",newVersion=" + newVersion);
        DbMigrationHelper.getInstance().migrate(db,
                VelvoVanMessageDao.class, VelvoVanSessionDao.class);
    }
}
