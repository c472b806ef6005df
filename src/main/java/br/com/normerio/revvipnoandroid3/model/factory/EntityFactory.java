/*
 * Turns entity descriptors from the delivery service into model objects. getOrCreateEntity picks a
 * builder by the descriptor's JSON type name, and every builder goes through getOrCreate. That
 * method looks up the typed stored id, builds a fresh object by reflection when none is found,
 * injects it from the object graph and applies the descriptor. A stored shell is re-applied only
 * when a full descriptor arrives. The returned entity is not persisted, but what it depends on is
 * persisted as it is made: its layout, card templates, collection elements with their content
 * shells, the top-level collection and unversioned references.
 */
package br.com.normerio.revvipnoandroid3.model.factory;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.CardTemplate;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.Layout;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.enums.EntityType;
import br.com.normerio.revvipnoandroid3.model.joins.ArticleSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicBannerSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.LayoutCardTemplate;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revvipnoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.PublicationDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.Resource;
import br.com.normerio.revvipnoandroid3.model.vo.SharedResourceDescriptor;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParserException;

import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.ObjectGraph;

/**
 * Makes the model's objects from descriptors. An entity is got by the typed id of the
 * descriptor's version: while it is in use, always the same object. A new entity is made up from
 * the descriptor and left for the caller to store, as is a stored shell when a full descriptor
 * of it comes. What it depends on (a collection's elements and their contents, a layout's card
 * templates, a publication's top-level collection) is made as shells where missing, and stored.
 */
@Singleton
public class EntityFactory
{
    @Inject ObjectGraph _graph;
    @Inject PersistenceManager _persistenceManager;

    @Inject
    public EntityFactory()
    {
    }

    public Entity getOrCreateEntity(EntityDescriptor desc) throws SQLException, EntityDeliveryServiceParserException
    {
        // An unknown type name throws before any cast. A known one must come with a descriptor of
        // the matching class, or the cast below throws ClassCastException.
        EntityType type = EntityType.fromJsonName(desc.entityType);
        if (type == null)
        {
            throw new EntityDeliveryServiceParserException("Unknown entity type " + desc.entityType);
        }
        switch (type)
        {
            case PUBLICATION:
                return getOrCreatePublication((PublicationDescriptor) desc);
            case COLLECTION:
                return getOrCreateFilteredCollection((CollectionDescriptor) desc);
            case LAYOUT:
                return getOrCreateLayout((LayoutDescriptor) desc);
            // Card templates, articles, banners, dynamic banners and shared resources use the
            // generic getOrCreate directly. The selfHref default of getOrCreateSharedResource
            // applies only when that method is called.
            default:
                return getOrCreate(type, desc);
        }
    }

    /**
     * True when the descriptor's version is stored.
     */
    public boolean hasEntity(EntityDescriptor desc) throws SQLException
    {
        EntityType type = EntityType.fromJsonName(desc.entityType);
        // Looks up the id built from desc.version, for example an article of version 5 as
        // "Article::::5". Unlike getOrCreate, it does not fall back to the entity id.
        return type != null && _persistenceManager.findEntity(type.createId(desc.version)) != null;
    }

    public Publication getOrCreatePublication(PublicationDescriptor desc) throws SQLException, EntityDeliveryServiceParserException
    {
        Publication publication = getOrCreate(EntityType.PUBLICATION, desc);
        // getTopLevelContent also returns null when the stored id is missing or its load fails, so
        // in either case a new top-level element is made.
        if (desc.topLevelContent != null && publication.getTopLevelContent() == null)
        {
            FilteredCollection collection = getOrCreateFilteredCollection(desc.topLevelContent);
            // The collection is persisted before the element, which keeps the collection's id as
            // its content id.
            collection.persist();
            getOrCreateUnversionedReference(collection.getEntityId(), collection);
            // Top-level element: no collection, index 0, no card template. createCollectionElement
            // persists it, so its generated id is set before setTopLevelContent reads it. The
            // publication itself is left unpersisted.
            publication.setTopLevelContent(createCollectionElement(null, 0, collection, null));
        }
        return publication;
    }

    /**
     * The collection, and the elements of the descriptor's page unless it has some stored.
     */
    public FilteredCollection getOrCreateFilteredCollection(CollectionDescriptor desc) throws SQLException, EntityDeliveryServiceParserException
    {
        FilteredCollection collection = getOrCreate(EntityType.COLLECTION, desc);
        String layoutHref = desc.getLinkHref("layout");
        if (layoutHref != null)
        {
            // The layout is found, or made as a shell from its href, and persisted, so it exists
            // in the database before its full descriptor is fetched.
            getOrCreateEntity(EntityDeliveryServiceParser.createShellDescriptor(layoutHref)).persist();
        }
        // Elements are written only for a collection with none stored, so a page seen again does
        // not duplicate rows. The descriptor's page is taken to start at index 0.
        if (desc.elements != null && collection.countStoredElements() == 0)
        {
            createCollectionElements(collection, desc.elements.items, 0);
        }
        return collection;
    }

    /**
     * Stores the elements of a page that starts at the index, with shells of their contents and
     * card templates where these are missing.
     */
    public List<CollectionElement> createCollectionElements(Collection collection, List<LinkDescriptor> items, int firstIndex)
            throws SQLException, EntityDeliveryServiceParserException
    {
        List<CollectionElement> elements = new ArrayList<>();
        for (LinkDescriptor item : items)
        {
            // Each content is resolved from its href as a shell descriptor, so it may be any type
            // getOrCreateEntity knows.
            Entity content = getOrCreateEntity(EntityDeliveryServiceParser.createShellDescriptor(item.href));
            if (!(content instanceof ContentElement))
            {
                // Elements already persisted for earlier items stay stored when this throws.
                throw new EntityDeliveryServiceParserException("Not a content element: " + item.href);
            }
            content.persist();
            CardTemplate cardTemplate = null;
            // The item's cardTemplate entry is turned into a string href and parsed into a shell
            // descriptor, which must be a CardTemplateDescriptor or the cast throws.
            Object cardTemplateHref = item.otherData.get("cardTemplate");
            if (cardTemplateHref != null)
            {
                cardTemplate = getOrCreateCardTemplate((CardTemplateDescriptor) EntityDeliveryServiceParser.createShellDescriptor(cardTemplateHref.toString()));
                cardTemplate.persist();
            }
            // Indexes run on from firstIndex: with firstIndex 20, the third item gets index 22.
            elements.add(createCollectionElement(collection, firstIndex + elements.size(), (ContentElement<?>) content, cardTemplate));
        }
        return elements;
    }

    public CollectionElement createCollectionElement(Collection collection, int index, ContentElement<?> content, CardTemplate cardTemplate) throws SQLException
    {
        CollectionElement element = new CollectionElement(collection, index, content, cardTemplate);
        // Injection comes before persist, so the element has its background executor for later
        // backgroundPersist calls.
        _graph.inject(element);
        element.persist();
        return element;
    }

    /**
     * The layout, with its card templates stored and joined to it.
     */
    public Layout getOrCreateLayout(LayoutDescriptor desc) throws SQLException
    {
        Layout layout = getOrCreate(EntityType.LAYOUT, desc);
        LinkDescriptor link = desc.links.get("cardTemplates");
        // Card templates are joined only when the link carries a cardTemplates list and no
        // LayoutCardTemplate row has this layout's id, so a repeated descriptor adds no duplicate
        // joins. desc.links must not be null.
        if (link != null && link.otherData.get("cardTemplates") != null && LayoutCardTemplate.getDao().queryBuilder().where()
                .eq("layoutId", new SelectArg(layout.getId())).countOf() == 0)
        {
            for (CardTemplateDescriptor templateDesc : (List<CardTemplateDescriptor>) link.otherData.get("cardTemplates"))
            {
                CardTemplate cardTemplate = getOrCreateCardTemplate(templateDesc);
                // The template is persisted before the join row that names it.
                cardTemplate.persist();
                new LayoutCardTemplate(layout, cardTemplate).persist();
            }
        }
        return layout;
    }

    public CardTemplate getOrCreateCardTemplate(CardTemplateDescriptor desc) throws SQLException
    {
        return getOrCreate(EntityType.CARD_TEMPLATE, desc);
    }

    /**
     * A shared resource's version is the folder of its files, which its self href names, when its
     * descriptor gives no other.
     */
    public SharedResource getOrCreateSharedResource(SharedResourceDescriptor desc) throws SQLException
    {
        if (desc.version == null)
        {
            // This writes into the caller's descriptor, so the version stays set on it after the
            // call.
            desc.version = desc.selfHref;
        }
        return getOrCreate(EntityType.SHARED_RESOURCE, desc);
    }

    /**
     * The stored reference of the entity id, or a new one to the entity, stored.
     */
    public <T extends Entity> UnversionedReference<T> getOrCreateUnversionedReference(String entityId, T current) throws SQLException
    {
        // The lookup and the insert run under one lock, so two callers of this method cannot both
        // miss the row and each store a reference for the same entity id.
        synchronized (UnversionedReference.DATABASE_LOCK)
        {
            UnversionedReference<T> reference = (UnversionedReference<T>) UnversionedReference.getDao().queryForId(entityId);
            if (reference == null)
            {
                reference = new UnversionedReference<>(entityId, current);
                _graph.inject(reference);
                reference.persist();
            }
            return reference;
        }
    }

    public ArticleSharedResource createArticleSharedResource(Article article, Resource resource, UnversionedReference<SharedResource> sharedResource)
    {
        // Built but not persisted. resource.href is passed on as the path the link is made from.
        return new ArticleSharedResource(article, sharedResource, resource.href);
    }

    public DynamicBannerSharedResource createDynamicBannerSharedResource(DynamicBanner dynamicBanner, Resource resource, UnversionedReference<SharedResource> sharedResource)
    {
        return new DynamicBannerSharedResource(dynamicBanner, sharedResource, resource.href);
    }

    /**
     * A shell of the publication of that name at the href, with its reference ("urn:" + id)
     * stored; the publication is left for the caller to store.
     */
    public Publication createPublication(String id, String href)
    {
        PublicationDescriptor desc = new PublicationDescriptor();
        desc.entityType = EntityType.PUBLICATION.getJsonName();
        // With no version, createId falls back to the entity id: id "news" gives entity id
        // "urn:news" and stored id "Publication::::urn:news".
        desc.entityId = desc.publicationId = "urn:" + id;
        desc.entityName = id;
        desc.selfHref = href;
        desc.isShell = true;
        Publication publication;
        try
        {
            publication = getOrCreate(EntityType.PUBLICATION, desc);
            getOrCreateUnversionedReference(publication.getEntityId(), publication);
        }
        catch (SQLException e)
        {
            // A database failure becomes unchecked, so callers see no SQLException from this
            // method.
            throw new IllegalStateException("Unable to make publication " + id, e);
        }
        // Holds its reference from now on.
        publication.getPublication();
        return publication;
    }

    /**
     * The stored accounts of preview mode, or none.
     */
    public List<MasterAccount> getPreflightMasterAccounts()
    {
        try
        {
            return MasterAccount.getDao().queryForAll();
        }
        catch (SQLException e)
        {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load the preview accounts");
            // A failed query is logged and yields an empty list instead of throwing.
            return new ArrayList<>();
        }
    }

    private <E extends Entity> E getOrCreate(EntityType type, EntityDescriptor desc) throws SQLException
    {
        // Stored ids come from type.createId, so the version, or the entity id for a versionless
        // shell, picks the row.
        E entity = (E) _persistenceManager.findEntity(type.createId(desc));
        if (entity == null)
        {
            try
            {
                // Every entity class listed in EntityType needs a no-argument constructor. A
                // reflective failure is rethrown unchecked.
                entity = (E) type.getEntityClass().getDeclaredConstructor().newInstance();
            }
            catch (ReflectiveOperationException e)
            {
                throw new IllegalStateException(e);
            }
            // Injection precedes apply, so apply can use injected members. The changes apply
            // gathers into the new list are discarded.
            _graph.inject(entity);
            entity.apply(desc, new ArrayList<>());
        }
        else if (entity.isShell() && !desc.isShell)
        {
            // A stored full entity is never re-applied here, and a shell is not re-applied from
            // another shell. Only a full descriptor completes a shell, and the caller must persist
            // the result.
            entity.apply(desc, new ArrayList<>());
        }
        return entity;
    }
}
