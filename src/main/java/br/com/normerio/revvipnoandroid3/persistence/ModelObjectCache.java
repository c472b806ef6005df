package br.com.normerio.revvipnoandroid3.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

public class ModelObjectCache extends ReferenceObjectCache
{
    public ModelObjectCache()
    {
        super(true);
    }

    public <T, ID> void silentPut(Class<T> clazz, ID id, T data)
    {
        put(clazz, id, data);
    }
}
