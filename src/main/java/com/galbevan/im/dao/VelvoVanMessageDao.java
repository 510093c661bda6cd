/*
 * greenDAO mapping for VelvoVanMessage rows. Properties fixes each field's column index and name.
 * createTable and dropTable issue the matching SQL. bindValues writes an entity into a statement
 * in that same column order, and the readEntity methods read it back from a cursor starting at a
 * given offset. After an insert, the new row id is stored in the entity, and getKey and hasKey
 * report it from there.
 */
package com.galbevan.im.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.galbevan.im.bean.VelvoVanMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "VELVO_VAN_MESSAGE". */
public class VelvoVanMessageDao extends AbstractDao<VelvoVanMessage, Long> {

    public static final String TABLENAME = "VELVO_VAN_MESSAGE";

    /** Properties of entity VelvoVanMessage.<br/>
     Can be used for QueryBuilder and for referencing column names.*/
    public static class Properties {
        /**
         * The first Property argument is the column's position. It matches the bind index minus
         * one in bindValues and the cursor offset step in readEntity, so reordering one requires
         * reordering all three.
         */
        public final static Property IdProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageIdProperty = new Property(1, Long.class, "messageId", false, "messageId");
        public final static Property TalkIdProperty = new Property(2, Long.class, "talkId", false, "talkId");
        public final static Property ContentProperty = new Property(3, String.class, "content", false, "content");
        public final static Property TypeProperty = new Property(4, int.class, "type", false, "type");
        public final static Property PositionProperty = new Property(5, int.class, "position", false, "position");
        public final static Property TimeProperty = new Property(6, long.class, "time", false, "time");
        public final static Property StateProperty = new Property(7, int.class, "state", false, "state");
        public final static Property UserImageProperty = new Property(8, String.class, "userImage", false, "userImage");
        public final static Property UserNickNameProperty = new Property(9, String.class, "userNickName", false, "userNickName");
    }


    public VelvoVanMessageDao(DaoConfig config, VelvoVanDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Object fields map to nullable columns. The int and long fields map to NOT NULL columns,
        // matching the fact that bindValues always binds those four.
        db.execSQL("CREATE TABLE " + constraint + "\"VELVO_VAN_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"messageId\" INTEGER," + // 1: messageId
                "\"talkId\" INTEGER," + // 2: talkId
                "\"content\" TEXT," + // 3: content
                "\"type\" INTEGER NOT NULL ," + // 4: type
                "\"position\" INTEGER NOT NULL ," + // 5: position
                "\"time\" INTEGER NOT NULL ," + // 6: time
                "\"state\" INTEGER NOT NULL ," + // 7: state
                "\"userImage\" TEXT," + // 8: userImage
                "\"userNickName\" TEXT);"); // 9: userNickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VELVO_VAN_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VelvoVanMessage entity) {
        // Statements are reused from one entity to the next. Clearing first makes any null field
        // skipped below bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, so on insert SQLite's AUTOINCREMENT assigns
            // the key.
            stmt.bindLong(1, id);
        }
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(2, messageId);
        }
 
        Long talkId = entity.getTalkId();
        if (talkId != null) {
            stmt.bindLong(3, talkId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        // Primitives cannot be null, so type, position, time and state are bound unconditionally.
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getPosition());
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getState());
 
        String userImage = entity.getUserImage();
        if (userImage != null) {
            stmt.bindString(9, userImage);
        }
 
        String userNickName = entity.getUserNickName();
        if (userNickName != null) {
            stmt.bindString(10, userNickName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VelvoVanMessage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(2, messageId);
        }
 
        Long talkId = entity.getTalkId();
        if (talkId != null) {
            stmt.bindLong(3, talkId);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getPosition());
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getState());
 
        String userImage = entity.getUserImage();
        if (userImage != null) {
            stmt.bindString(9, userImage);
        }
 
        String userNickName = entity.getUserNickName();
        if (userNickName != null) {
            stmt.bindString(10, userNickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset. A NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VelvoVanMessage readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull before reading. Primitive columns are read
        // directly, since the table declares them NOT NULL.
        VelvoVanMessage entity = new VelvoVanMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // messageId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // talkId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // position
            cursor.getLong(offset + 6), // time
            cursor.getInt(offset + 7), // state
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userImage
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // userNickName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VelvoVanMessage entity, int offset) {
        // Same column mapping as the constructor form, but it fills an existing object instead of
        // creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTalkId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setPosition(cursor.getInt(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setState(cursor.getInt(offset + 7));
        entity.setUserImage(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserNickName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VelvoVanMessage entity, long rowId) {
        // Writing the row id back means a later ChatSessionManager.saveMessage on the same object
        // sees a non-null id and updates that row instead of inserting a duplicate.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VelvoVanMessage entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VelvoVanMessage entity) {
        // Unlike getKey, this reads getId without a null check, so the entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
