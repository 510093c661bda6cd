/*
 * Maps VelvoVanSession objects to rows of the YOU_JIA_SESSION table and back. createTable and
 * dropTable manage the table for the open helpers, bindValues turns an entity into statement
 * parameters for insert and update, and the two readEntity methods rebuild or refresh an entity
 * from a cursor row. All of them share one column order, fixed by the Property ordinals, so
 * positions 0 to 15 mean the same field everywhere. After an insert, updateKeyAfterInsert copies
 * the row id back into the entity so getKey and hasKey see it.
 */
package com.galbevan.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galbevan.im.bean.VelvoVanSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "YOU_JIA_SESSION". */
public class VelvoVanSessionDao extends AbstractDao<VelvoVanSession, Long> {

    /**
     * createTable and dropTable spell this name out again in their own SQL, so a rename has to
     * change all three places.
     */
    public static final String TABLENAME = "YOU_JIA_SESSION";

    /** Properties of entity VelvoVanSession.<br/>
     Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * The first argument is the ordinal, which equals the cursor offset read by readEntity and
         * is one less than the parameter index used by bindValues; the last argument is the real
         * column name, and true marks the primary key.
         */
        public final static Property IdProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property TalkIdProperty = new Property(1, Long.class, "talkId", false, "talkId");
        public final static Property LodgeIdProperty = new Property(2, Long.class, "lodgeId", false, "lodgeId");
        public final static Property LodgeunitNameProperty = new Property(3, String.class, "lodgeunitName", false, "lodgeunitName");
        public final static Property LodgeunitImageProperty = new Property(4, String.class, "lodgeunitImage", false, "lodgeunitImage");
        public final static Property TitleSubProperty = new Property(5, String.class, "titleSub", false, "titleSub");
        public final static Property WorkStationIdProperty = new Property(6, Long.class, "workStationId", false, "workStationId");
        public final static Property TimeStampProperty = new Property(7, Long.class, "timeStamp", false, "timeStamp");
        /**
         * The property is named workStationName but its column is storeName, so queries built from
         * this Property use storeName, and bindValues and readEntity reach that column through
         * position 8.
         */
        public final static Property WorkStationNameProperty = new Property(8, String.class, "workStationName", false, "storeName");
        public final static Property TenantHeadImgProperty = new Property(9, String.class, "tenantHeadImg", false, "tenantHeadImg");
        public final static Property TenantNameProperty = new Property(10, String.class, "tenantName", false, "tenantName");
        /**
         * unreadCount, state and show are primitives, so their columns are declared NOT NULL and
         * bindValues binds them on every call.
         */
        public final static Property UnreadCountProperty = new Property(11, int.class, "unreadCount", false, "unreadCount");
        public final static Property ChannelProperty = new Property(12, String.class, "channel", false, "channel");
        public final static Property LastMSgProperty = new Property(13, String.class, "lastMSg", false, "lastMSg");
        public final static Property StateProperty = new Property(14, int.class, "state", false, "state");
        public final static Property ShowProperty = new Property(15, boolean.class, "show", false, "show");
    }


    /**
     * Built by VelvoVanDaoSession with that session's own cloned DaoConfig.
     */
    public VelvoVanSessionDao(DaoConfig config, VelvoVanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // VelvoVanOpenHelper.onCreate passes false, so there the statement fails if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Property ordinals. Because _id is INTEGER PRIMARY
        // KEY AUTOINCREMENT, a row inserted with a NULL id gets a new rowid that SQLite never
        // hands out again.
        db.execSQL("CREATE TABLE " + constraint + "\"YOU_JIA_SESSION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"talkId\" INTEGER," + // 1: talkId
                "\"lodgeId\" INTEGER," + // 2: lodgeId
                "\"lodgeunitName\" TEXT," + // 3: lodgeunitName
                "\"lodgeunitImage\" TEXT," + // 4: lodgeunitImage
                "\"titleSub\" TEXT," + // 5: titleSub
                "\"workStationId\" INTEGER," + // 6: workStationId
                "\"timeStamp\" INTEGER," + // 7: timeStamp
                "\"storeName\" TEXT," + // 8: workStationName
                "\"tenantHeadImg\" TEXT," + // 9: tenantHeadImg
                "\"tenantName\" TEXT," + // 10: tenantName
                "\"unreadCount\" INTEGER NOT NULL ," + // 11: unreadCount
                "\"channel\" TEXT," + // 12: channel
                "\"lastMSg\" TEXT," + // 13: lastMSg
                "\"state\" INTEGER NOT NULL ," + // 14: state
                "\"show\" INTEGER NOT NULL );"); // 15: show
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // VelvoVanUpgradeHelper passes true, so an upgrade still goes ahead when the table is
        // already gone.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YOU_JIA_SESSION\"";
        db.execSQL(sql);
    }

    /**
     * Each parameter index is the Property ordinal plus one, because SQLite parameters start at 1;
     * for example talkId, ordinal 1, binds to index 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VelvoVanSession entity) {
        // Clearing first sets every parameter to NULL, so a field skipped below for being null is
        // written as NULL rather than as a value left over from an earlier entity bound to the
        // same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets the AUTOINCREMENT key choose the new id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long talkId = entity.getTalkId();
        if (talkId != null) {
            stmt.bindLong(2, talkId);
        }
 
        Long lodgeId = entity.getLodgeId();
        if (lodgeId != null) {
            stmt.bindLong(3, lodgeId);
        }
 
        String lodgeunitName = entity.getLodgeunitName();
        if (lodgeunitName != null) {
            stmt.bindString(4, lodgeunitName);
        }
 
        String lodgeunitImage = entity.getLodgeunitImage();
        if (lodgeunitImage != null) {
            stmt.bindString(5, lodgeunitImage);
        }
 
        String titleSub = entity.getTitleSub();
        if (titleSub != null) {
            stmt.bindString(6, titleSub);
        }
 
        Long workStationId = entity.getWorkStationId();
        if (workStationId != null) {
            stmt.bindLong(7, workStationId);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(8, timeStamp);
        }
 
        String workStationName = entity.getWorkStationName();
        if (workStationName != null) {
            stmt.bindString(9, workStationName);
        }
 
        String tenantHeadImg = entity.getTenantHeadImg();
        if (tenantHeadImg != null) {
            stmt.bindString(10, tenantHeadImg);
        }
 
        String tenantName = entity.getTenantName();
        if (tenantName != null) {
            stmt.bindString(11, tenantName);
        }
        // unreadCount is an int and can't be null, so it is bound on every call, which the NOT
        // NULL column needs.
        stmt.bindLong(12, entity.getUnreadCount());
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(13, channel);
        }
 
        String lastMSg = entity.getLastMSg();
        if (lastMSg != null) {
            stmt.bindString(14, lastMSg);
        }
        stmt.bindLong(15, entity.getState());
        // SQLite has no boolean type, so show is stored as 1 for true and 0 for false, and
        // readEntity turns any nonzero value back into true.
        stmt.bindLong(16, entity.getShow() ? 1L: 0L);
    }

    /**
     * This overload does the same work for the platform SQLiteStatement, so any change to the
     * column order or to null handling has to be made in both bindValues methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VelvoVanSession entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long talkId = entity.getTalkId();
        if (talkId != null) {
            stmt.bindLong(2, talkId);
        }
 
        Long lodgeId = entity.getLodgeId();
        if (lodgeId != null) {
            stmt.bindLong(3, lodgeId);
        }
 
        String lodgeunitName = entity.getLodgeunitName();
        if (lodgeunitName != null) {
            stmt.bindString(4, lodgeunitName);
        }
 
        String lodgeunitImage = entity.getLodgeunitImage();
        if (lodgeunitImage != null) {
            stmt.bindString(5, lodgeunitImage);
        }
 
        String titleSub = entity.getTitleSub();
        if (titleSub != null) {
            stmt.bindString(6, titleSub);
        }
 
        Long workStationId = entity.getWorkStationId();
        if (workStationId != null) {
            stmt.bindLong(7, workStationId);
        }
 
        Long timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindLong(8, timeStamp);
        }
 
        String workStationName = entity.getWorkStationName();
        if (workStationName != null) {
            stmt.bindString(9, workStationName);
        }
 
        String tenantHeadImg = entity.getTenantHeadImg();
        if (tenantHeadImg != null) {
            stmt.bindString(10, tenantHeadImg);
        }
 
        String tenantName = entity.getTenantName();
        if (tenantName != null) {
            stmt.bindString(11, tenantName);
        }
        stmt.bindLong(12, entity.getUnreadCount());
 
        String channel = entity.getChannel();
        if (channel != null) {
            stmt.bindString(13, channel);
        }
 
        String lastMSg = entity.getLastMSg();
        if (lastMSg != null) {
            stmt.bindString(14, lastMSg);
        }
        stmt.bindLong(15, entity.getState());
        stmt.bindLong(16, entity.getShow() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read. offset is where this entity's columns begin in the cursor,
        // which is 0 for a plain query and later when the row also carries columns from another
        // table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VelvoVanSession readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. Each nullable column goes through isNull
        // first, because getLong and getInt can't return null; with offset 0, for example, a NULL
        // in column 2 becomes a null lodgeId rather than 0.
        VelvoVanSession entity = new VelvoVanSession( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // talkId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lodgeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lodgeunitName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lodgeunitImage
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // titleSub
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // workStationId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // timeStamp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // workStationName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tenantHeadImg
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tenantName
            cursor.getInt(offset + 11), // unreadCount
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // channel
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // lastMSg
            cursor.getInt(offset + 14), // state
            cursor.getShort(offset + 15) != 0 // show
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VelvoVanSession entity, int offset) {
        // Refreshes an existing instance in place with the same conversions as the constructor
        // path, so both readEntity methods must stay in step with bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTalkId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLodgeId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setLodgeunitName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLodgeunitImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitleSub(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWorkStationId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTimeStamp(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setWorkStationName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTenantHeadImg(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTenantName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUnreadCount(cursor.getInt(offset + 11));
        entity.setChannel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLastMSg(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setState(cursor.getInt(offset + 14));
        // Any nonzero stored value reads as true, so both 1 and other nonzero numbers give show ==
        // true.
        entity.setShow(cursor.getShort(offset + 15) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VelvoVanSession entity, long rowId) {
        // The rowid that SQLite returns from the insert becomes the entity's id, so later updates
        // and deletes of this object find its row through the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VelvoVanSession entity) {
        // A null entity gives a null key here instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VelvoVanSession entity) {
        // Unlike getKey, this reads the id straight from the entity, so the argument must be
        // non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that the entity's fields can be set in place, as the setters
        // used by the refreshing readEntity and by updateKeyAfterInsert require.
        return true;
    }
    
}
