/*
 * Static SQLite helpers: open a database at the path StorageHelper gives for a name, create a
 * table only when sqlite_master shows it is missing, and close cursors and transactions
 * tolerantly. Table creation for the app and closing the shared database are handed to LedgerDao.
 * The open, close, existence and create helpers catch and log exceptions, so callers get null or
 * false instead of an exception and must check results.
 */
package com.veltano.project.moneyclip.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veltano.project.moneyclip.tool.LogUtil;
import com.veltano.project.moneyclip.tool.StorageHelper;
import com.veltano.project.moneyclip.tool.StringUtils;

/**
 * 数据库操作类
 */
public class DataBaseTool {


    /**
     * 打开数据库
     * @param dbName 数据库名称
     * @return SQLiteDatabase
     */
    public static SQLiteDatabase openDatabase(String dbName) {
        // Stays null when the resolved path is empty or opening throws, so every caller must
        // null-check the returned database.
        SQLiteDatabase db = null;
        String dbPath = StorageHelper.getDatabasePath(dbName);
        if (!StringUtils.isEmpty(dbPath)) {
            try {
                // A null cursor factory selects SQLite's default cursor; the database file is
                // created when it does not exist yet.
                db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            } catch (Exception e) {
                LogUtil.logException("DataBaseTool", e);
            }
        }
        return db;
    }


    /**
     * 创建所有表
     */
    public static void createTables() {
        // Creates the tables through LedgerDao.
        LedgerDao.createTables();
    }


    /**
     * 关闭游标
     * @param cursor 数据库游标
     */
    public static void closeCursor(Cursor cursor) {
        try {
            // A null cursor is accepted so callers can call this from a finally block without
            // checking whether the query ran.
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.logException("DataBaseTool", e);
        }
    }


    /**
     * 关闭事务
     * @param db 数据库
     */
    public static void endTransaction(SQLiteDatabase db) {
        try {
            // Checking inTransaction first avoids calling endTransaction when no transaction is
            // open, which SQLite rejects with an exception.
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        } catch (Exception e) {
            LogUtil.logException("DataBaseTool", e);
        }
    }


    /**
     * 判断表是否存在
     * @param db            数据库对象
     * @param tableName     表的名字
     * @return true则表存在，否则不存在
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        boolean result = false;
        // With no database the table is reported as absent rather than throwing.
        if (db == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // sqlite_master holds one row per schema object; filtering on type 'table' and the
            // bound name yields one row if the table exists and none otherwise, and the bound
            // argument keeps tableName out of the SQL text.
            String sql = "type='table' AND name=?";
            cursor = db.query("sqlite_master", //表
                    new String[]{"name"},     //字段
                    sql,                      //条件
                    new String[]{tableName},  //字段参数
                    null,                     //SQL分组
                    null,                     //SQL分组条件
                    null);                    //SQL排序
            // Any row means the table exists; an exception during the query leaves result false,
            // so errors read as "absent".
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
                LogUtil.logError("DataBaseTool", "表" + tableName + "已存在");
            } else {
                LogUtil.logError("DataBaseTool", "表" + tableName + "不存在");
            }
        } catch (Exception e) {
            LogUtil.logException("DataBaseTool", e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * 创建表
     * @param db            数据库实例
     * @param tableName     表名
     * @param sql     创建语法
     * @return 是否创建成功
     */
    public static boolean createTable(SQLiteDatabase db, String tableName, String sql) {
        boolean result = false;
        try {
            // A null database or an empty name or statement returns false without touching the
            // database.
            if (db != null && !StringUtils.isEmpty(tableName) && !StringUtils.isEmpty(sql)) {
                // The existence check makes repeat calls harmless, and the result is still true
                // when the table was already there, so true means "table present", not "newly
                // created"; only the name is compared, so changed SQL is not applied to an
                // existing table.
                if (!DataBaseTool.tableExists(db, tableName)) {
                    db.execSQL(sql);
                }
                result = true;
            }
        } catch (Exception e) {
            LogUtil.logException("DataBaseTool", e);
        }
        return result;
    }


    public static void closeDatabase() {
        LedgerDao.closeDatabase();
    }

    /**
     * 有数据？
     * @param cursor 游标
     * @return true有数据，false无数据
     */
    public static boolean hasRows(Cursor cursor) {
        // A null cursor counts as having no rows.
        return (cursor != null && cursor.getCount() > 0);
    }
}
