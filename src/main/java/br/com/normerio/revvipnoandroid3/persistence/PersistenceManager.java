/*
 * Hands out ORMLite DAOs for the model classes. The first time, each DAO is wired to a shared
 * object cache and to a factory that builds the rows' objects and injects the Persistent ones from
 * the Dagger graph. findEntity picks the DAO from the type named in a typed id, and clearTable
 * empties a table together with that class's cached objects.
 */
package br.com.normerio.revvipnoandroid3.persistence;

import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.enums.EntityType;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.ObjectFactory;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Constructor;
import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.ObjectGraph;

/**
 * Gives out the DAOs of the app's database. Every DAO shares one {@link ModelObjectCache}, and
 * the {@link Persistent} objects it reads from rows are injected from the object graph.
 */
@Singleton
public class PersistenceManager
{
    @Inject ApplicationOpenHelper _openHelper;
    @Inject ObjectGraph _graph;

    private final ModelObjectCache _objectCache = new ModelObjectCache();

    @Inject
    public PersistenceManager()
    {
    }

    public synchronized <D extends Dao<T, ?>, T> D createDao(Class<T> clazz) throws SQLException
    {
        D dao = DaoManager.createDao(_openHelper.getConnectionSource(), clazz);
        // DaoManager hands back the same DAO for a class on later calls, so this check sets the
        // cache and factory once per DAO. synchronized keeps two threads from both wiring it.
        if (dao.getObjectCache() == null)
        {
            dao.setObjectCache(_objectCache);
            dao.setObjectFactory(new ObjectFactory<T>()
            {
                @Override
                public T createObject(Constructor<T> constructor, Class<T> dataClass) throws SQLException
                {
                    try
                    {
                        // Uses the constructor ORMLite passes in; injection happens before any
                        // field is read from the row.
                        T object = constructor.newInstance();
                        if (object instanceof Persistent)
                        {
                            _graph.inject(object);
                        }
                        return object;
                    }
                    catch (ReflectiveOperationException e)
                    {
                        throw new SQLException("Unable to create a " + dataClass.getSimpleName(), e);
                    }
                }
            });
        }
        return dao;
    }

    /**
     * The entity stored under a typed id ("Article::::3"), or null.
     */
    public Entity<?> findEntity(String id) throws SQLException
    {
        EntityType type = EntityType.fromId(id);
        // An id whose type prefix is unknown gives null rather than an exception.
        if (type == null)
        {
            return null;
        }
        Dao dao = createDao((Class) type.getEntityClass());
        return (Entity<?>) dao.queryForId(id);
    }

    public void clearTable(Class<?> clazz) throws SQLException
    {
        TableUtils.clearTable(_openHelper.getConnectionSource(), clazz);
        // Also drops the class's objects from the shared cache, so a later query builds fresh
        // objects instead of returning ones for deleted rows.
        createDao(clazz).clearObjectCache();
    }
}
