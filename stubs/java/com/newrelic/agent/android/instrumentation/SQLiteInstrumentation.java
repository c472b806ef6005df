package com.newrelic.agent.android.instrumentation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the New Relic agent's SQLite instrumentation (a monitoring library that can't be
 * had here). It measures nothing: each call is handed on to the database as it is.
 */
public class SQLiteInstrumentation
{
    public static void execSQL(SQLiteDatabase db, String sql)
    {
        db.execSQL(sql);
    }

    public static void execSQL(SQLiteDatabase db, String sql, Object[] bindArgs)
    {
        db.execSQL(sql, bindArgs);
    }

    public static Cursor query(SQLiteDatabase db, boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit)
    {
        return db.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }
}
