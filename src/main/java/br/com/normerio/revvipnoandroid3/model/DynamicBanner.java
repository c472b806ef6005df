/*
 * Stores HTML banners in the "dynamicbanner" table. It gives DynamicContent the two database hooks
 * it needs: the DAO to persist through and the query for the banner's shared-resource joins. Both
 * go through the injected static PersistenceManager, which has to be set before any of these
 * methods run.
 */
package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.model.joins.DynamicBannerSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * A banner made of HTML, shown live in its card.
 */
@DatabaseTable(tableName = "dynamicbanner")
public class DynamicBanner extends DynamicContent
{
    @Inject static PersistenceManager _persistenceManager;

    public static Dao<DynamicBanner, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(DynamicBanner.class);
    }

    @Override
    protected Dao getEntityDao() throws SQLException
    {
        return getDao();
    }

    @Override
    protected List<? extends DynamicContentSharedResource> loadSharedResources() throws SQLException
    {
        // Selects the joins whose dynamicBanner column equals this banner's id. SelectArg binds
        // the id as a query argument instead of pasting it into the SQL.
        // DynamicContent.getSharedResources calls this once and caches the list; if the query
        // throws, it logs and keeps an empty list.
        return DynamicBannerSharedResource.getDao().queryBuilder().where().eq("dynamicBanner", new SelectArg(_id)).query();
    }
}
