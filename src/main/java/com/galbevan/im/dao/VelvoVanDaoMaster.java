package com.galbevan.im.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public class VelvoVanDaoMaster extends AbstractDaoMaster {
    /**
     * Opening an existing database built with a lower version calls onUpgrade. With
     * VelvoVanUpgradeHelper, that drops and recreates every table, so all stored messages and
     * sessions are lost.
     */
    public static final int SCHEMA_VERSION = 2;

    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newDaoSessionWithScope(type);
    }

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Every table registered in the constructor must be created and dropped here too.
        // Otherwise its DAO has no table to work on.
        VelvoVanMessageDao.createTable(db, ifNotExists);
        VelvoVanSessionDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        VelvoVanMessageDao.dropTable(db, ifExists);
        VelvoVanSessionDao.dropTable(db, ifExists);
    }
    
    /**
     * Does not implement onUpgrade, so a subclass decides what happens on a version change.
     */
    public static abstract class VelvoVanOpenHelper extends DatabaseOpenHelper {
        public VelvoVanOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public VelvoVanOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate only runs on a fresh database, so tables are created without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade. */
    public static class VelvoVanUpgradeHelper extends VelvoVanOpenHelper {
        public VelvoVanUpgradeHelper(Context context, String name) {
            super(context, name);
        }

        public VelvoVanUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // IF EXISTS lets the drop succeed even if a table was never created. onCreate then
            // rebuilds the tables empty at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public VelvoVanDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public VelvoVanDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the daoConfigMap entries that VelvoVanDaoSession looks up by DAO
        // class. A DAO left out here makes that lookup return null.
        registerDaoClass(VelvoVanMessageDao.class);
        registerDaoClass(VelvoVanSessionDao.class);
    }
    
    public VelvoVanDaoSession newDaoSession() {
        // Session scope caches loaded entities for the session's lifetime, so reloading a row
        // returns the same instance.
        return new VelvoVanDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public VelvoVanDaoSession newDaoSessionWithScope(IdentityScopeType scope) {
        return new VelvoVanDaoSession(db, scope, daoConfigMap);
    }
}
