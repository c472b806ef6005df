package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.collectionview.controller.LoadAtTarget;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.model.enums.EntityType;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revvipnoandroid3.operation.collection.CollectionLoadMoreElementsOperation;
import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revvipnoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.Response;

/**
 * A collection of content elements, shown as a browse page of cards. Its elements are stored as
 * {@link br.com.normerio.revvipnoandroid3.model.joins.CollectionElement}s and loaded in chunks
 * of pages. Every stored collection is a {@link FilteredCollection}.
 */
public abstract class Collection extends ContentElement<CollectionDescriptor> implements Purgeable
{
    /**
     * Where the reader starts when the collection opens again.
     */
    public enum ReadingPosition
    {
        RESET, RETAIN
    }

    /**
     * What the collection opens to: its browse page or its first element's content.
     */
    public enum OpenTo
    {
        BROWSE_VIEW, CONTENT_VIEW
    }

    @Inject static PersistenceManager _persistenceManager;

    @Inject EntityFactory _entityFactory;
    @Inject SettingsService _settingsService;
    @Inject EntitlementHelper _entitlementHelper;
    @Inject HttpUtils _httpUtils;

    @DatabaseField(columnName = "layoutId")
    protected String _layoutId;

    @DatabaseField(columnName = "isSearch")
    protected boolean _isSearch;

    @DatabaseField(columnName = "searchKeyword")
    protected String _searchKeyword;

    @DatabaseField(columnName = "productIds", dataType = DataType.SERIALIZABLE)
    protected ArrayList<String> _productIds;

    @DatabaseField(columnName = "contentVisibilityHash")
    protected String _contentVisibilityHash;

    @DatabaseField(columnName = "totalNumberOfItems")
    protected int _totalNumberOfItems;

    @DatabaseField(columnName = "elementsNextHref")
    protected String _elementsNextHref;

    @DatabaseField(columnName = "readingPosition")
    protected ReadingPosition _readingPosition = ReadingPosition.RETAIN;

    @DatabaseField(columnName = "openTo")
    protected OpenTo _openTo = OpenTo.BROWSE_VIEW;

    @DatabaseField(columnName = "viewCount")
    protected int _viewCount;

    private CollectionChunks _chunks;
    private final Map<ISignalingPagedChunk, CollectionLoadMoreElementsOperation> _loadMoreOperations = new HashMap<>();

    public static Dao<FilteredCollection, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(FilteredCollection.class);
    }

    @Override
    protected Dao getEntityDao() throws SQLException
    {
        return getDao();
    }

    public Layout getLayout() throws SQLException
    {
        return (Layout) _persistenceManager.findEntity(_layoutId);
    }

    public boolean isSearch()
    {
        return _isSearch;
    }

    public String getSearchKeyword()
    {
        return _searchKeyword;
    }

    public java.util.Collection<String> getProductIds()
    {
        return _productIds;
    }

    public String getContentVisibilityHash()
    {
        return _contentVisibilityHash;
    }

    /**
     * How many elements the collection has, as the delivery service counted them.
     */
    public int getTotalNumberOfItems()
    {
        return _totalNumberOfItems;
    }

    /**
     * The href of the next page of elements that is not stored yet, or null.
     */
    public String getElementsNextHref()
    {
        return _elementsNextHref;
    }

    public ReadingPosition getReadingPosition()
    {
        return _readingPosition;
    }

    public OpenTo getOpenTo()
    {
        return _openTo;
    }

    /**
     * Counts one more opening and stores it in the background.
     */
    public synchronized int incrementViewCount()
    {
        _viewCount++;
        backgroundPersist();
        return _viewCount;
    }

    public synchronized IChunkList getChunks()
    {
        if (_chunks == null)
        {
            _chunks = new CollectionChunks(this);
        }
        return _chunks;
    }

    /**
     * The chunk that starts at the first element.
     */
    public ISignalingPagedChunk getLeadingChunk()
    {
        return ((CollectionChunks) getChunks()).getLeadingChunk();
    }

    /**
     * Starts the refresh of the collection, and of what it depends on; a search runs again.
     */
    @Override
    public EntityRefreshOperation refresh() throws Operation.DoubleStartException
    {
        return start(_isSearch ? _operationFactory.createSearchRefreshOperation(this) : _operationFactory.createCollectionRefreshOperation(this));
    }

    /**
     * Starts loading the page after or before the chunk's elements, unless a load of that chunk
     * runs: then that one is returned.
     */
    public synchronized CollectionLoadMoreElementsOperation loadMoreElements(ISignalingPagedChunk chunk, ISignalingPagedChunk.LoadMoreOption option)
            throws Operation.DoubleStartException
    {
        CollectionLoadMoreElementsOperation operation = _loadMoreOperations.get(chunk);
        if (operation == null || operation.getState().isFinished())
        {
            _loadMoreOperations.put(chunk, operation = _operationFactory.createCollectionLoadMoreElementsOperation(chunk, option));
            operation.start();
        }
        return operation;
    }

    /**
     * Loads the elements around the target's: pages of the delivery service are stored until it
     * is among them, then the chunk it falls in loads its page.
     */
    public void loadAtSync(LoadAtTarget target) throws Exception
    {
        int index;
        while ((index = indexOf(target.getEntityName())) < 0)
        {
            if (_elementsNextHref == null)
            {
                throw new IllegalArgumentException("No element " + target.getEntityName() + " in " + this);
            }
            loadNextElementsPage(countStoredElements());
        }
        ((CollectionChunks) getChunks()).loadAt(index);
    }

    private int indexOf(String entityName) throws SQLException
    {
        for (CollectionElement element : CollectionElement.getElements(_id, 0, Integer.MAX_VALUE))
        {
            if (element.getContentElement() != null && entityName.equals(element.getContentElement().getName()))
            {
                return element.getIndex();
            }
        }
        return -1;
    }

    /**
     * The stored elements from index 0 on (a search's results show by an element of the search at -1).
     */
    public int countStoredElements() throws SQLException
    {
        return (int) CollectionElement.getDao().queryBuilder().where().eq("collectionId", new SelectArg(_id))
                .and().ge("index", new SelectArg(0)).countOf();
    }

    /**
     * Stores the page of elements that the next href serves, from the index on, and returns it.
     */
    synchronized List<CollectionElement> loadNextElementsPage(int firstIndex) throws IOException, SQLException, EntityDeliveryServiceParserException, DistributionException
    {
        String mimeType = _isSearch ? VersionedEntityMimeTypes.SEARCH_ELEMENTS : VersionedEntityMimeTypes.VIEW_ELEMENTS;
        EntitlementHelper.TokenResponse tokenResponse = _entitlementHelper.performMetadataHttpRequest(_settingsService.createDeliveryUrl(_elementsNextHref), this, mimeType);
        try (Response response = tokenResponse.response)
        {
            if (!response.isSuccessful() || !_httpUtils.isContentTypeValid(response, mimeType))
            {
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid elements page", null, tokenResponse.requestUrl, response.code());
            }
            CollectionDescriptor.Elements page = _parser.parseElements(response.body().byteStream());
            List<CollectionElement> elements = _entityFactory.createCollectionElements(this, page.items, firstIndex);
            _elementsNextHref = page.nextHref;
            _totalNumberOfItems = page.totalNumberOfItems;
            persist();
            return elements;
        }
    }

    /**
     * Forgets the stored elements and their chunks, as a search does when new results come.
     */
    public synchronized void clearElements() throws SQLException
    {
        for (Dao<?, ?> dao : new Dao<?, ?>[] { CollectionElement.getDao(), PagedChunk.getDao() })
        {
            DeleteBuilder<?, ?> delete = dao.deleteBuilder();
            delete.where().eq("collectionId", new SelectArg(_id));
            delete.delete();
        }
        _chunks = null;
    }

    @Override
    public void apply(CollectionDescriptor desc, List<PropertyChange<Entity<?>>> changes)
    {
        super.apply(desc, changes);
        if (desc.entityId != null)
        {
            _isSearch = change(changes, "isSearch", _isSearch, desc.isSearch);
        }
        _searchKeyword = change(changes, "searchKeyword", _searchKeyword, desc.searchKeyword);
        _productIds = change(changes, "productIds", _productIds, desc.productIds == null ? null : new ArrayList<>(desc.productIds));
        if (desc.contentVisibilityResponse != null)
        {
            _contentVisibilityHash = change(changes, "contentVisibilityHash", _contentVisibilityHash, desc.contentVisibilityResponse.hash);
        }
        if (desc.elements != null)
        {
            _totalNumberOfItems = change(changes, "totalNumberOfItems", _totalNumberOfItems, desc.elements.totalNumberOfItems);
            _elementsNextHref = change(changes, "elementsNextHref", _elementsNextHref, desc.elements.nextHref);
        }
        String layoutHref = desc.getLinkHref("layout");
        if (layoutHref != null)
        {
            try
            {
                _layoutId = change(changes, "layoutId", _layoutId, EntityType.LAYOUT.createId(EntityDeliveryServiceParser.createShellDescriptor(layoutHref)));
            }
            catch (EntityDeliveryServiceParserException e)
            {
                DpsLog.w(DpsLogCategory.MODEL, e, "The layout link of %s is not a layout's", this);
            }
        }
    }
}
