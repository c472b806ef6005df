package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.enums.EntityType;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParserException;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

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
                _layoutId = change(changes, "layoutId", _layoutId, EntityType.LAYOUT.createId(EntityDeliveryServiceParser.createShellDescriptor(layoutHref).version));
            }
            catch (EntityDeliveryServiceParserException e)
            {
                DpsLog.w(DpsLogCategory.MODEL, e, "The layout link of %s is not a layout's", this);
            }
        }
    }
}
