/*
 * Finds collections and other stored versions through ORMLite DAOs. Single lookups return null
 * when nothing is found or when SQL fails. List lookups return an empty or partial list on
 * failure. Each failure is logged under the DATABASE category.
 */
package br.com.normerio.revvipnoandroid3.utils;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The model's lookups in the database. A failed lookup is logged and finds nothing.
 */
@Singleton
public class DatabaseUtils
{
    /**
     * Used only by getOtherVersions to create DAOs for the requested class; collection lookups go
     * through Collection.getDao() instead.
     */
    @Inject PersistenceManager _persistenceManager;

    @Inject
    public DatabaseUtils()
    {
    }

    public Collection getCollection(String id)
    {
        // The result is the same FilteredCollection that getFilteredCollection returns, seen as a
        // Collection.
        return getFilteredCollection(id);
    }

    public FilteredCollection getFilteredCollection(String id)
    {
        try
        {
            // ORMLite's queryForId returns null when no row has the id.
            return Collection.getDao().queryForId(id);
        }
        catch (SQLException e)
        {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load collection %s", id);
            return null;
        }
    }

    /**
     * The stored versions of the collection other than the one excluded; a list that may change.
     */
    public List<FilteredCollection> getOtherVersionFilteredCollections(String entityId, String excludeId)
    {
        return getOtherVersions(FilteredCollection.class, entityId, excludeId);
    }

    public List<DynamicContent> getOtherVersionDynamicContent(DynamicContent dynamicContent)
    {
        // The runtime class picks the DAO, so a subclass queries its own table. The item's own id
        // is excluded. For example, versions v1, v2 and v3 of one entity, asked from v2, give v1
        // and v3.
        return getOtherVersions((Class<DynamicContent>) dynamicContent.getClass(), dynamicContent.getEntityId(), dynamicContent.getId());
    }

    /**
     * The references of the collections whose current version the reader sees through a content
     * visibility hash.
     */
    public List<UnversionedReference> getAllUnversionedReferenceCollectionWithHash()
    {
        List<UnversionedReference> references = new ArrayList<>();
        try
        {
            for (FilteredCollection collection : Collection.getDao().queryBuilder().where().isNotNull("contentVisibilityHash").query())
            {
                UnversionedReference reference = UnversionedReference.getDao().queryForId(collection.getEntityId());
                // The check compares by identity, so a reference counts only when getCurrent
                // returns this very object.
                if (reference != null && reference.getCurrent() == collection)
                {
                    references.add(reference);
                }
            }
        }
        catch (SQLException e)
        {
            // The references collected before a failure are still returned.
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load the collections with a visibility hash");
        }
        return references;
    }

    private <T> List<T> getOtherVersions(Class<T> clazz, String entityId, String excludeId)
    {
        try
        {
            Dao<T, String> dao = _persistenceManager.createDao(clazz);
            // SelectArg binds the ids as parameters instead of splicing them into the SQL text.
            // The query result is copied into a new ArrayList.
            return new ArrayList<>(dao.queryBuilder().where().eq("entityId", new SelectArg(entityId))
                    .and().ne("id", new SelectArg(excludeId)).query());
        }
        catch (SQLException e)
        {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load the other versions of %s", entityId);
            // An empty list, not null, so callers can iterate the result without a check.
            return new ArrayList<>();
        }
    }
}
