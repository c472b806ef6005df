/*
 * Static helpers for database upgrades that read the SQLite schema directly. One tells whether a
 * table exists; the other syncs tables with ORMLite's view of the model classes by adding only
 * what is missing.
 */
package br.com.normerio.revvipnoandroid3.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * What the database upgrades have in common.
 */
public class UpgradeHelper
{
    public static boolean tableExists(SQLiteDatabase db, String table)
    {
        // sqlite_master holds one row per schema object, so any row for this name and type means
        // the table exists.
        Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { table });
        try
        {
            return cursor.moveToFirst();
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Brings the tables up to the classes: creates a missing table, and adds each missing column
     * with the SQL type of its field, as creating the table would.
     */
    public static void createMissingTablesAndColumns(ConnectionSource connectionSource, SQLiteDatabase db, Class<?>... classes) throws SQLException
    {
        for (Class<?> clazz : classes)
        {
            // The table and column names come from the class's ORMLite annotations, the same ones
            // createTable would use.
            TableInfo<?, ?> tableInfo = new TableInfo<>(connectionSource, null, clazz);
            String table = tableInfo.getTableName();
            if (!tableExists(db, table))
            {
                TableUtils.createTable(connectionSource, clazz);
                continue;
            }
            Set<String> columns = new HashSet<>();
            Cursor cursor = db.rawQuery("PRAGMA table_info(`" + table + "`)", null);
            try
            {
                while (cursor.moveToNext())
                {
                    columns.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
            finally
            {
                cursor.close();
            }
            for (FieldType fieldType : tableInfo.getFieldTypes())
            {
                if (!columns.contains(fieldType.getColumnName()))
                {
                    StringBuilder sql = new StringBuilder("ALTER TABLE `" + table + "` ADD COLUMN ");
                    // Appends the column's name and definition as ORMLite would write them in
                    // CREATE TABLE.
                    connectionSource.getDatabaseType().appendColumnArg(table, sql, fieldType, null, null, null, null);
                    // Existing columns are never changed or dropped, and a table with no missing
                    // column runs no ALTER at all.
                    db.execSQL(sql.toString());
                }
            }
        }
    }
}
