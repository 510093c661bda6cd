/*
 * Keeps table rows across a schema change in three steps, and their order matters. For each DAO
 * class, the columns found both in the entity's config and in the current table are copied into a
 * table named after it with "_TEMP" appended. Then every table is dropped and created again from
 * the new schema. Finally the shared columns are copied back and the temp table is dropped.
 * Columns new to the entity get the new schema's defaults. Columns the entity no longer has are
 * lost.
 */
package com.galbevan.im.manager;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.galbevan.im.dao.VelvoVanDaoMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

public class DbMigrationHelper {

    private static DbMigrationHelper instance;

    /**
     * Created on first call and reused after that; the check is not locked.
     */
    public static DbMigrationHelper getInstance() {
        if (instance == null) {
            instance = new DbMigrationHelper();
        }

        return instance;
    }

    /**
     * createTempTables must run before recreateTables drops the originals. Only the DAO classes
     * passed here get temp copies, so only their rows come back.
     */
    public void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        createTempTables(db, daoClasses);
        recreateTables(db);
        restoreData(db, daoClasses);
    }

    /**
     * 删除并重建本库的所有表; 其他库的迁移复写它
     */
    protected void recreateTables(Database db) {
        // The true flag on the drop lets it pass over tables that do not exist yet.
        VelvoVanDaoMaster.dropAllTables(db, true);
        VelvoVanDaoMaster.createAllTables(db, false);
    }

    /**
     * Example: table T has columns A and B, and the entity has A (a Long key), B (a String) and C.
     * This runs CREATE TABLE T_TEMP (A INTEGER PRIMARY KEY,B TEXT); then INSERT INTO T_TEMP (A,B)
     * SELECT A,B FROM T;.
     */
    private void createTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
            // Empty before the first kept column and a comma after it, so the list has no leading
            // comma.
            String divider = "";
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            List<String> properties = new ArrayList<>();

            StringBuilder createTableStringBuilder = new StringBuilder();

            createTableStringBuilder.append("CREATE TABLE ").append(tempTableName).append(" (");

            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;

                // The old table is queried once per property. If it cannot be read, the name list
                // is empty and no column is added.
                if (getColumnNames(db, tableName).contains(columnName)) {
                    properties.add(columnName);

                    String type = null;

                    // getSqlType throws for any type it does not map. The exception is caught
                    // here, so type stays null and the text null is appended as the column type.
                    try {
                        type = getSqlType(daoConfig.properties[j].type);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                    createTableStringBuilder.append(divider).append(columnName).append(" ").append(type);

                    if (daoConfig.properties[j].primaryKey) {
                        createTableStringBuilder.append(" PRIMARY KEY");
                    }

                    divider = ",";
                }
            }
            createTableStringBuilder.append(");");

            db.execSQL(createTableStringBuilder.toString());

            StringBuilder insertTableStringBuilder = new StringBuilder();

            insertTableStringBuilder.append("INSERT INTO ").append(tempTableName).append(" (");
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(") SELECT ");
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(" FROM ").append(tableName).append(";");

            db.execSQL(insertTableStringBuilder.toString());
        }
    }

    /**
     * The column list is rebuilt from the temp table, so it is the same shared set that
     * createTempTables copied.
     */
    private void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            List<String> properties = new ArrayList<>();

            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;

                if (getColumnNames(db, tempTableName).contains(columnName)) {
                    properties.add(columnName);
                }
            }

            StringBuilder insertTableStringBuilder = new StringBuilder();

            insertTableStringBuilder.append("INSERT INTO ").append(tableName).append(" (");
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(") SELECT ");
            insertTableStringBuilder.append(TextUtils.join(",", properties));
            insertTableStringBuilder.append(" FROM ").append(tempTableName).append(";");

            StringBuilder dropTableStringBuilder = new StringBuilder();

            dropTableStringBuilder.append("DROP TABLE ").append(tempTableName);

            // The insert must run before the drop, since the drop removes the only copy of the
            // saved rows.
            db.execSQL(insertTableStringBuilder.toString());
            db.execSQL(dropTableStringBuilder.toString());
        }
    }

    /**
     * Maps String to TEXT, Long, Integer and long to INTEGER, and Boolean to BOOLEAN. Any other
     * class, such as int or boolean, throws an exception.
     */
    private String getSqlType(Class<?> type) throws Exception {
        if (type.equals(String.class)) {
            return "TEXT";
        } else if (type.equals(Long.class) || type.equals(Integer.class) || type.equals(long.class)) {
            return "INTEGER";
        } else if (type.equals(Boolean.class)) {
            return "BOOLEAN";
        } else {
            Exception exception = new Exception("IM MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS".concat(" - Class: ".concat(type.toString())));
            exception.printStackTrace();
            throw exception;
        }
    }

    /**
     * Column names come from the cursor's metadata, so a table with zero rows still yields its
     * columns. If the query fails, for example on a missing table, the error is logged and an
     * empty list is returned.
     */
    private List<String> getColumnNames(Database db, String tableName) {
        List<String> columnNames = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (cursor != null) {
                columnNames = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception exception) {
            Log.v(tableName, exception.getMessage(), exception);
            exception.printStackTrace();
        } finally {
            // 添加cursor=null不为空！防止数据库Cursor is closed异常
            if (null != cursor)
                cursor.close();
        }
        return columnNames;
    }
}
