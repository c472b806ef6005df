package br.com.normerio.revvipnoandroid3.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

/**
 * The object cache of every DAO: while a model object is in use, each query for its row returns
 * that same object. ORMLite puts a row's object here once its fields are read; a
 * {@link Persistent} object is then post-constructed. {@link #silentPut} only puts.
 */
public class ModelObjectCache extends ReferenceObjectCache
{
    public ModelObjectCache()
    {
        super(true);
    }

    @Override
    public <T, ID> void put(Class<T> clazz, ID id, T data)
    {
        super.put(clazz, id, data);
        if (data instanceof Persistent && ((Persistent) data).shouldPostConstruct())
        {
            ((Persistent) data).postConstruct();
        }
    }

    public <T, ID> void silentPut(Class<T> clazz, ID id, T data)
    {
        super.put(clazz, id, data);
    }
}
