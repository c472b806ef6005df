/*
 * Creates the unversionedreference table and seeds it with one row for each distinct entityId
 * found in the publication and collection tables. For each entityId, upgradeTable finds the row
 * with the greatest published value and inserts that row's id as both currentVersion and
 * latestVersion. A source table that doesn't exist is skipped.
 */
package br.com.normerio.revvipnoandroid3.persistence.upgrades;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.normerio.revvipnoandroid3.persistence.UpgradeHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Upgrade executada para criar a tabela de referencias não versionadas,
 * assim como fazemos o seu preenchimento com dados que temos até o momento.
 * <p/>
 */
public class UnversionedReferenceUpgrade {

    public static void execute(SQLiteDatabase db) {
        
        // IF NOT EXISTS lets creation repeat without error. The seeding below uses plain INSERTs
        // against the entityId primary key, so an entityId already present makes execSQL throw
        // SQLException.
        String sql = "CREATE TABLE IF NOT EXISTS `unversionedreference` (`entityId` VARCHAR , `currentVersion` VARCHAR , `latestVersion` VARCHAR , PRIMARY KEY (`entityId`) );";
        if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
        
        /* Popular dados iniciais da tabela */
        upgradeTable(db, "publication");
        upgradeTable(db, "collection");
    }

	/**
	 * The table must have entityId, id and published columns.
	 */
	private static void upgradeTable(SQLiteDatabase db, String table) {
		if (UpgradeHelper.tableExists(db, table)) {
    		Cursor entityIdsCursor = null;
    		try {
    			String[] entityIdColumns = {"entityId"};
    			if (!(db instanceof SQLiteDatabase)) {
    				// distinct is true, so each entityId comes back once and gets exactly one
    				// insert.
    				entityIdsCursor = db.query(true, table, entityIdColumns, null, null, null, null, null, null);
    			} else {
    				entityIdsCursor = SQLiteInstrumentation.query(db, true, table, entityIdColumns, null, null, null, null, null, null);
    			}
    			while (entityIdsCursor.moveToNext()) {
					String entityId = entityIdsCursor.getString(0);
					Cursor lastVersionCursor = null;
    				try {
    					String[] lastVersionColumns = {"id", "published"};
    					String[] selectionValues = {entityId};
    					if (!(db instanceof SQLiteDatabase)) {
    						// Sorts this entity's rows newest-first by published, and the first
    						// row's id is taken. Example: rows (v1, published 10) and (v2,
    						// published 20) give currentVersion = latestVersion = v2.
    						lastVersionCursor = db.query(false, table, lastVersionColumns, "`entityId` = ?", selectionValues, null, null, "published DESC", null);
    					} else {
    						lastVersionCursor = SQLiteInstrumentation.query(db, false, table, lastVersionColumns, "`entityId` = ?", selectionValues, null, null, "published DESC", null);
    					}
	    				lastVersionCursor.moveToFirst();
	    				String lastVersionId = lastVersionCursor.getString(0);
	    				String insertSql = "INSERT INTO  `unversionedreference` (`entityId`, `currentVersion`, `latestVersion`) VALUES (?, ?, ?);";
	    				Object[] insertValues = {entityId, lastVersionId, lastVersionId};
	    				if (!(db instanceof SQLiteDatabase)) {
	    					db.execSQL(insertSql, insertValues);
	    				} else {
	    					SQLiteInstrumentation.execSQL(db, insertSql, insertValues);
	    				}
    				} finally {
						// The inner cursor is closed on every iteration, even when the insert
						// throws. The outer cursor is closed after the loop, in the enclosing
						// finally.
						if (lastVersionCursor != null) {
							lastVersionCursor.close();
						}
					}
				}
    		} finally {
				if (entityIdsCursor != null) {
					entityIdsCursor.close();
				}
			}
		}
	}
	
}
