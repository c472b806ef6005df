package br.com.normerio.revvipnoandroid3.model.enums;

import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Banner;
import br.com.normerio.revvipnoandroid3.model.CardTemplate;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.Layout;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;

/**
 * The kinds of entity the delivery service serves. Each has its name in the service's JSON and
 * hrefs, and the class whose table keeps it. A stored id is "&lt;that class's simple name&gt;::::&lt;version&gt;"
 * (collections are all stored as filtered collections, in the table of Collection).
 */
public enum EntityType
{
    PUBLICATION("publication", Publication.class, "Publication"),
    COLLECTION("collection", FilteredCollection.class, "Collection"),
    LAYOUT("layout", Layout.class, "Layout"),
    CARD_TEMPLATE("cardTemplate", CardTemplate.class, "CardTemplate"),
    ARTICLE("article", Article.class, "Article"),
    BANNER("banner", Banner.class, "Banner"),
    DYNAMIC_BANNER("dynamicBanner", DynamicBanner.class, "DynamicBanner"),
    SHARED_RESOURCE("sharedResource", SharedResource.class, "SharedResource");

    public static final String ID_SEPARATOR = "::::";

    private final String _jsonName;
    private final Class<? extends Entity> _entityClass;
    private final String _idPrefix;

    EntityType(String jsonName, Class<? extends Entity> entityClass, String idPrefix)
    {
        _jsonName = jsonName;
        _entityClass = entityClass;
        _idPrefix = idPrefix;
    }

    public String getJsonName()
    {
        return _jsonName;
    }

    public Class<? extends Entity> getEntityClass()
    {
        return _entityClass;
    }

    /**
     * The stored id of the given version of an entity of this kind.
     */
    public String createId(String version)
    {
        return _idPrefix + ID_SEPARATOR + version;
    }

    /**
     * The stored id of the described entity: a version-less shell is stored under its entity id
     * until its version is known.
     */
    public String createId(EntityDescriptor desc)
    {
        return createId(desc.version != null ? desc.version : desc.entityId);
    }

    public static EntityType parse(Entity entity)
    {
        for (EntityType type : values())
        {
            if (type._entityClass.isInstance(entity))
            {
                return type;
            }
        }
        return null;
    }

    /**
     * The kind of the given name in the service's JSON, or null.
     */
    public static EntityType fromJsonName(String jsonName)
    {
        for (EntityType type : values())
        {
            if (type._jsonName.equals(jsonName))
            {
                return type;
            }
        }
        return null;
    }

    /**
     * The kind of a stored id, from its prefix, or null.
     */
    public static EntityType fromId(String id)
    {
        for (EntityType type : values())
        {
            if (id != null && id.startsWith(type._idPrefix + ID_SEPARATOR))
            {
                return type;
            }
        }
        return null;
    }
}
