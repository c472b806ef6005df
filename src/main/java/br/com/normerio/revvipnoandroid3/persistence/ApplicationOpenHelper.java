/*
 * Creates and upgrades the app's SQLite database through ORMLite, with TABLES as the one list of
 * model classes that get tables. A fresh install creates each listed table. An upgrade runs the
 * data migrations for the versions it skips, then adds whatever tables and columns the classes
 * have that the file lacks. Either path turns an SQLException into an IllegalStateException, so
 * the failure propagates out of opening the database.
 */
package br.com.normerio.revvipnoandroid3.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.Entitlement;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Banner;
import br.com.normerio.revvipnoandroid3.model.CardTemplate;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.FilteredCollectionData;
import br.com.normerio.revvipnoandroid3.model.Layout;
import br.com.normerio.revvipnoandroid3.model.PagedChunk;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.ArticleSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicBannerSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.LayoutCardTemplate;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revvipnoandroid3.persistence.upgrades.TypedIdsUpgrade;
import br.com.normerio.revvipnoandroid3.persistence.upgrades.UnversionedReferenceUpgrade;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's database. Version 1 kept plain ids and no unversioned references; version 2 keeps
 * typed ids ("Collection::::42") and a reference to the current and latest version of each entity.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper
{
    public static final String DATABASE_NAME = "dps.db";
    /**
     * Raising this makes Android call onUpgrade on databases created with a lower number. A data
     * migration for the new version then needs its own branch before the column sync.
     */
    public static final int DATABASE_VERSION = 2;

    /**
     * A new model class must be added here, or neither onCreate nor onUpgrade will make its table.
     */
    static final Class<?>[] TABLES = { Publication.class, FilteredCollection.class, FilteredCollectionData.class,
            CollectionElement.class, PagedChunk.class, Layout.class, LayoutCardTemplate.class, CardTemplate.class,
            Article.class, ArticleSharedResource.class, Banner.class, DynamicBanner.class, DynamicBannerSharedResource.class,
            SharedResource.class, UnversionedReference.class, Entitlement.class, MasterAccount.class };

    public ApplicationOpenHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try
        {
            for (Class<?> table : TABLES)
            {
                TableUtils.createTable(connectionSource, table);
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Unable to create the database", e);
        }
    }

    /**
     * The upgrades run once each, in this order, for a database older than their version; then
     * the tables and columns that are new since get made.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        DpsLog.i(DpsLogCategory.DATABASE, "Upgrading the database from version %d to %d", oldVersion, newVersion);
        try
        {
            // A database older than version 2 gets both migrations, typed ids first and then
            // unversioned references; a version 2 database skips them.
            if (oldVersion < 2)
            {
                TypedIdsUpgrade.execute(database);
                UnversionedReferenceUpgrade.execute(database);
            }
            // Runs on every upgrade, whatever the old version, so a field added to a model class
            // gets its column without a migration of its own. It only adds; it never drops or
            // changes columns.
            UpgradeHelper.createMissingTablesAndColumns(connectionSource, database, TABLES);
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Unable to upgrade the database", e);
        }
    }
}
