/*
 * Rewrites the ids stored in an existing SQLite database so that each id carries a type prefix,
 * and gives publication references a 'urn:' prefix. execute checks each table with
 * UpgradeHelper.tableExists and skips any table that is absent. For each table that exists, it
 * runs one UPDATE over all of its rows. An id column and the columns that refer to it get the same
 * prefix, so matches survive the change: a collectionelement with collectionId 'abc' and a
 * collection with id 'abc' both become 'Collection::::abc'.
 */
package br.com.normerio.revvipnoandroid3.persistence.upgrades;

import android.database.sqlite.SQLiteDatabase;

import br.com.normerio.revvipnoandroid3.persistence.UpgradeHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

/**
 * Upgrade executada para atualizar todos os ids dentro do aplicativo
 * com seus tipos associados.
 * <p/>
 */
public class TypedIdsUpgrade {

	/**
	 * Must run once per database, because each run prepends the prefix again: a second call would
	 * turn 'Layout::::x' into 'Layout::::Layout::::x'. SQLite's || yields NULL when either side is
	 * NULL, so NULL columns stay NULL. No transaction is opened here, so if a later statement
	 * fails, the earlier updates stay applied unless the caller wraps the call in a transaction.
	 */
	public static void execute(SQLiteDatabase db) {
		
		if (UpgradeHelper.tableExists(db, "collection")) {
			String sql = "UPDATE `collection` SET `layoutId` = 'Layout::::' || `layoutId`;";
			// For any non-null db this test is false, so the statement runs through
			// SQLiteInstrumentation.execSQL. The same branch pattern repeats for every statement
			// below.
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		if (UpgradeHelper.tableExists(db, "collectionelement")) {
			// Both reference columns get the prefix of the table they point to, matching the id
			// updates to collection and cardtemplate further down.
			String sql = "UPDATE `collectionelement` SET `collectionId` = 'Collection::::' || `collectionId`, `cardTemplateId` = 'CardTemplate::::' || `cardTemplateId`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		if (UpgradeHelper.tableExists(db, "layoutcardtemplate")) {
			String sql = "UPDATE `layoutcardtemplate` SET `layoutId` = 'Layout::::' || `layoutId`, `cardTemplateId` = 'CardTemplate::::' || `cardTemplateId`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		if (UpgradeHelper.tableExists(db, "pagedchunk")) {
			String sql = "UPDATE `pagedchunk` SET `collectionId` = 'Collection::::' || `collectionId`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		if (UpgradeHelper.tableExists(db, "tile")) {
			String sql = "UPDATE `tile` SET `articleId` = 'Article::::' || `articleId`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		if (UpgradeHelper.tableExists(db, "articlesharedresource")) {
			// The article and sharedResource columns get the same prefixes as article.id and
			// sharedresource.id below, so the link rows keep matching.
			String sql = "UPDATE `articlesharedresource` SET `article` = 'Article::::' || `article`, `sharedResource` = 'SharedResource::::' || `sharedResource`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		if (UpgradeHelper.tableExists(db, "publication")) {
			// The same 'urn:' prefix is applied to publicationId in every table below, so equal
			// values stay equal: 'p1' becomes 'urn:p1' everywhere.
			String sql = "UPDATE `publication` SET `id` = 'Publication::::' || `id`, `publicationId` = 'urn:' || `publicationId`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		// collection is visited a second time. The earlier UPDATE changed only layoutId, while
		// this one changes id and publicationId, so the two don't touch the same column.
		if (UpgradeHelper.tableExists(db, "collection")) {
			String sql = "UPDATE `collection` SET `id` = 'Collection::::' || `id`, `publicationId` = 'urn:' || `publicationId`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		if (UpgradeHelper.tableExists(db, "layout")) {
			String sql = "UPDATE `layout` SET `id` = 'Layout::::' || `id`, `publicationId` = 'urn:' || `publicationId`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		if (UpgradeHelper.tableExists(db, "cardtemplate")) {
			String sql = "UPDATE `cardtemplate` SET `id` = 'CardTemplate::::' || `id`, `publicationId` = 'urn:' || `publicationId`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		if (UpgradeHelper.tableExists(db, "article")) {
			String sql = "UPDATE `article` SET `id` = 'Article::::' || `id`, `publicationId` = 'urn:' || `publicationId`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		if (UpgradeHelper.tableExists(db, "banner")) {
			String sql = "UPDATE `banner` SET `id` = 'Banner::::' || `id`, `publicationId` = 'urn:' || `publicationId`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
		if (UpgradeHelper.tableExists(db, "sharedresource")) {
			String sql = "UPDATE `sharedresource` SET `id` = 'SharedResource::::' || `id`, `publicationId` = 'urn:' || `publicationId`;";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				SQLiteInstrumentation.execSQL(db, sql);
			}
		}
	}
	
}
