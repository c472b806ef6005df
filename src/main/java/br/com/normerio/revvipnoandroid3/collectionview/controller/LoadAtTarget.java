package br.com.normerio.revvipnoandroid3.collectionview.controller;

/**
 * The element of a collection to load the elements around: the one whose content has the entity
 * name.
 */
public class LoadAtTarget
{
    private final String _entityName;

    public LoadAtTarget(String entityName)
    {
        _entityName = entityName;
    }

    public String getEntityName()
    {
        return _entityName;
    }
}
