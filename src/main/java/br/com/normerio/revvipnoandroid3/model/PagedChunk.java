/*
 * Rows of "pagedchunk" record a collection id, the index of the chunk's first element, and how
 * many elements it has loaded. The elements are read lazily from CollectionElement rows into a
 * SignalingArrayList, and its "added" changes are dispatched again as ChunkElementsAddedData. load
 * extends the loaded range by one page forward or backward, asking the collection for a new page
 * at the end of the stored elements. It saves the new bounds, then has the collection's chunks
 * merge where they meet. attach must run before any key check or load, since it sets the
 * collection and the owner delegate.
 */
package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationOwnerDelegate;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revvipnoandroid3.signal.collection.SignalingArrayList;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * A run of a collection's stored elements, from its start index on, loaded from the database a
 * page at a time. It keeps how far it has loaded, so it loads as much again when the app comes
 * back. Its operations' keys and the collection's are both taken for changes.
 */
@DatabaseTable(tableName = "pagedchunk")
public class PagedChunk implements ISignalingPagedChunk
{
    /**
     * The step of each load. For a chunk starting at 40 with 20 loaded, NEXT reads from 60 to 80
     * and PREVIOUS from 20 to 40.
     */
    public static final int PAGE_SIZE = 20;

    @Inject static PersistenceManager _persistenceManager;

    /**
     * 0 until the chunk is first saved by createOrUpdate in add; absorb uses 0 to tell that a
     * chunk has no row to delete.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    int _id;

    @DatabaseField(columnName = "collectionId")
    String _collectionId;

    @DatabaseField(columnName = "startIndex")
    int _startIndex;

    /**
     * Persisted, so that after a restart elements() reads back the same range.
     */
    @DatabaseField(columnName = "size")
    int _size;

    private Collection _collection;
    /**
     * Built with the collection as parent, so its keys validate here too. Null for a chunk read
     * from the database until attach is called.
     */
    private OperationOwnerDelegate _ownerDelegate;
    private SignalingArrayList<CollectionElement> _elements;
    private final SignalFactory.SignalImpl<ChunkElementsAddedData> _elementsAddedSignal = new SignalFactory.SignalImpl<>();

    private final Signal.Handler<PropertyChange<SignalingArrayList<CollectionElement>>> _listChangeHandler = new Signal.Handler<PropertyChange<SignalingArrayList<CollectionElement>>>()
    {
        @Override
        public void onDispatch(PropertyChange<SignalingArrayList<CollectionElement>> change)
        {
            // Only additions are forwarded; the new value is the list of elements just added.
            if ("added".equals(change.getPropertyName()))
            {
                _elementsAddedSignal.dispatch(new ChunkElementsAddedData(PagedChunk.this, (List<CollectionElement>) change.getNewValue()));
            }
        }
    };

    /**
     * Used when ORMLite loads a row; the chunk has no collection until attach.
     */
    PagedChunk()
    {
    }

    PagedChunk(Collection collection, int startIndex)
    {
        // _size starts at 0 and _id stays 0 until the first add saves the chunk.
        _collectionId = collection.getId();
        _startIndex = startIndex;
        attach(collection);
    }

    public static Dao<PagedChunk, Integer> getDao() throws SQLException
    {
        return _persistenceManager.createDao(PagedChunk.class);
    }

    void attach(Collection collection)
    {
        _collection = collection;
        _ownerDelegate = new OperationOwnerDelegate(collection);
    }

    public int getStartIndex()
    {
        return _startIndex;
    }

    /**
     * The loaded elements; the first call reads those loaded before from the database.
     */
    private synchronized SignalingArrayList<CollectionElement> elements()
    {
        if (_elements == null)
        {
            List<CollectionElement> stored = new ArrayList<>();
            try
            {
                // Reads the range the chunk covered before, from its start index to start plus
                // size.
                stored = CollectionElement.getElements(_collectionId, _startIndex, _startIndex + _size);
            }
            catch (SQLException e)
            {
                DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load the elements of %s", _collectionId);
            }
            // The count becomes what was actually found. If rows are gone, the chunk shrinks;
            // after a SQLException it starts empty with size 0.
            _size = stored.size();
            _elements = new SignalingArrayList<>(stored);
            // Subscribed once, when the list is created, so each addition is dispatched once.
            _elements.getChangedSignal().add(_listChangeHandler);
        }
        return _elements;
    }

    @Override
    public void loadMore(ModificationKey key, LoadMoreOption option) throws Exception
    {
        // The key is checked here only; load itself is package-private and checks nothing.
        if (!validateKey(key))
        {
            throw new IllegalStateException("Loading elements of " + _collectionId + " without the key of an operation");
        }
        load(option);
    }

    /**
     * Loads the page after or before the loaded elements: stored ones, else (after all stored
     * ones) the collection's next page from the delivery service. Then the chunks that meet merge.
     */
    void load(LoadMoreOption option) throws Exception
    {
        int from;
        int to;
        synchronized (this)
        {
            // Loads the elements first so that _size is the reloaded count before the range is
            // computed.
            elements();
            // With start 40 and size 25, NEXT gives 65 to 85. With start 10, PREVIOUS gives max(0,
            // -10) = 0 to 10, only 10 elements. At start 0, PREVIOUS gives 0 to 0.
            from = option == LoadMoreOption.NEXT ? _startIndex + _size : Math.max(0, _startIndex - PAGE_SIZE);
            to = option == LoadMoreOption.NEXT ? from + PAGE_SIZE : _startIndex;
        }
        List<CollectionElement> page = CollectionElement.getElements(_collectionId, from, to);
        // Fetches from the service only for NEXT with nothing stored, when the collection has a
        // next href and this chunk ends exactly at the last stored element; a chunk ending
        // elsewhere never triggers a fetch.
        if (page.isEmpty() && option == LoadMoreOption.NEXT && _collection.getElementsNextHref() != null
                && from == _collection.countStoredElements())
        {
            page = _collection.loadNextElementsPage(from);
        }
        if (page.isEmpty())
        {
            // Thrown for PREVIOUS at start 0, and for NEXT when nothing is stored and no page
            // could be fetched, so the calling operation fails instead of adding nothing.
            throw new IllegalStateException("No stored elements of " + _collectionId + " from index " + from);
        }
        // The merge runs only after the page is added and saved, so chunk bounds are current when
        // neighbours are compared; the cast assumes the collection's chunks are a
        // CollectionChunks.
        add(page, option);
        ((CollectionChunks) _collection.getChunks()).mergeChunks();
    }

    private void add(List<CollectionElement> page, LoadMoreOption option) throws SQLException
    {
        SignalingArrayList<CollectionElement> elements;
        synchronized (this)
        {
            elements();
            // _size is updated and saved before the list changes, so handlers and other threads
            // see the new count.
            _size += page.size();
            if (option == LoadMoreOption.PREVIOUS)
            {
                // Takes the start from the first element actually returned rather than the
                // computed from. For example, start 10 with a page beginning at index 0 gives
                // start 0.
                _startIndex = page.get(0).getIndex();
            }
            // The first save assigns the generated id.
            getDao().createOrUpdate(this);
            elements = _elements;
        }
        // Added outside the lock, as the handlers may read the chunk from other threads.
        synchronized (elements)
        {
            // NEXT appends at the end and PREVIOUS inserts at the front, so the list stays in
            // index order.
            elements.addAll(option == LoadMoreOption.NEXT ? elements.size() : 0, page);
        }
    }

    /**
     * Takes the elements of the next chunk that follow this one's; the next chunk goes.
     */
    void absorb(PagedChunk next) throws SQLException
    {
        // end is the first index after this chunk. With this chunk at 0 and size 20 and the next
        // at 10 and size 30, it reads 20 to 40 and appends them. If this chunk already reaches
        // past the next one's end, nothing is read and the next chunk is only deleted.
        int end = getStartIndex() + currentSize();
        List<CollectionElement> rest = CollectionElement.getElements(_collectionId, end, next.getStartIndex() + next.currentSize());
        if (!rest.isEmpty())
        {
            add(rest, LoadMoreOption.NEXT);
        }
        // An unsaved chunk has no row, so only saved ones are deleted.
        if (next._id != 0)
        {
            getDao().delete(next);
        }
    }

    @Override
    public List<CollectionElement> getElementsClone()
    {
        // The copy is made under the list's own lock, the same one add holds, so it never sees a
        // half-added page.
        SignalingArrayList<CollectionElement> elements = elements();
        synchronized (elements)
        {
            return new ArrayList<>(elements);
        }
    }

    @Override
    public List<CollectionElement> getViewableElements()
    {
        // Banners show as cards of the browse page only, never as pages of their own.
        List<CollectionElement> viewable = getElementsClone();
        for (Iterator<CollectionElement> elements = viewable.iterator(); elements.hasNext(); )
        {
            ContentElement<?> content = elements.next().getContentElement();
            if (content instanceof Banner || content instanceof DynamicBanner)
            {
                elements.remove();
            }
        }
        return viewable;
    }

    @Override
    public int currentViewableSize()
    {
        // Builds a new filtered copy on each call.
        return getViewableElements().size();
    }

    @Override
    public CollectionElement getViewableElement(int index)
    {
        List<CollectionElement> viewable = getViewableElements();
        // An index past the end gives null; a negative index makes get throw.
        return index < viewable.size() ? viewable.get(index) : null;
    }

    @Override
    public synchronized int currentSize()
    {
        elements();
        // The count of all loaded elements, banners included, unlike currentViewableSize.
        return _size;
    }

    @Override
    public int totalSize()
    {
        return _collection.getTotalNumberOfItems();
    }

    @Override
    public boolean isComplete()
    {
        // With 45 items in all, a chunk starting at 0 with 45 loaded is complete; one starting at
        // 5 never is.
        return _startIndex == 0 && currentSize() >= totalSize();
    }

    @Override
    public Signal<ChunkElementsAddedData> getElementsAddedSignal()
    {
        return _elementsAddedSignal;
    }

    @Override
    public Operation<?> getCurrentStateChangingOperation()
    {
        return _ownerDelegate.getCurrentStateChangingOperation();
    }

    @Override
    public void registerOperation(Operation<?> operation)
    {
        _ownerDelegate.registerOperation(operation);
    }

    @Override
    public void operationComplete(Operation<?> operation)
    {
        _ownerDelegate.operationComplete(operation);
    }

    @Override
    public boolean validateKey(ModificationKey key)
    {
        return _ownerDelegate.validateKey(key);
    }
}
