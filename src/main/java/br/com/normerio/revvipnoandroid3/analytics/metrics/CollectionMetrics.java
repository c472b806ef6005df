package br.com.normerio.revvipnoandroid3.analytics.metrics;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

/**
 * The collection an event happens in: collectionName, collectionTitle, collectionId, type, and
 * once known collectionOpenCount and collectionSearchTerm.
 */
public class CollectionMetrics extends BaseMetrics
{
    public enum CollectionType
    {
        HOME,
        STATIC
    }

    public CollectionMetrics()
    {
    }

    public CollectionMetrics(CollectionElement collectionElement)
    {
        setMetrics(collectionElement);
    }

    /**
     * The element's collection: its content when that is a collection, else the collection it is
     * in. A null element leaves no collection.
     */
    public void setMetrics(CollectionElement collectionElement)
    {
        Collection collection = null;
        if (collectionElement != null)
        {
            ContentElement<?> content = collectionElement.getContentElement();
            collection = content instanceof Collection ? (Collection) content : collectionElement.getCollection();
        }
        setMetrics(collection, CollectionType.STATIC);
    }

    /**
     * Starts over with the collection's values.
     */
    public void setMetrics(Collection collection, CollectionType type)
    {
        clearMetrics();
        if (collection != null)
        {
            setData("collectionName", collection.getName());
            setData("collectionTitle", collection.getTitle());
            setData("collectionId", collection.getEntityId());
        }
        setData("type", type);
    }

    public void setSearchCollectionMetrics(String searchTerm)
    {
        setData("collectionSearchTerm", searchTerm);
    }

    public void setCollectionOpenCount(int openCount)
    {
        setData("collectionOpenCount", openCount);
    }

    public String getCollectionName()
    {
        return (String) getData("collectionName");
    }

    /**
     * The collection's name.
     */
    public String getPageName()
    {
        return getCollectionName();
    }
}
