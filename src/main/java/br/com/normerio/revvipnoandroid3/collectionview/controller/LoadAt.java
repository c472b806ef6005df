package br.com.normerio.revvipnoandroid3.collectionview.controller;

import java.io.Serializable;

/**
 * Where the main screen opens, as its "load_at" extra says.
 */
public class LoadAt implements Serializable
{
    private static final long serialVersionUID = 1L;

    public enum Type
    {
        /** At the publication's top-level content, the collection element of the id. */
        LOAD_VIA_TOP_LEVEL_CONTENT
    }

    private final Type _type;
    private final int _collectionElementId;

    public LoadAt(Type type, int collectionElementId)
    {
        _type = type;
        _collectionElementId = collectionElementId;
    }

    public Type getType()
    {
        return _type;
    }

    public int getCollectionElementId()
    {
        return _collectionElementId;
    }
}
