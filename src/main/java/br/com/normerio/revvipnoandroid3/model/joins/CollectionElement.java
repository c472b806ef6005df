/*
 * Stores one entry of a collection as a row holding the collection id, index, content element id,
 * card template id and the focus name of the scroll position. The collection and content are
 * loaded lazily from their ids and cached. The full scroll position lives only in memory, and
 * setting it dispatches a change signal outside the lock. Writes go through createOrUpdate under a
 * class-wide lock, either directly or on the injected background executor.
 */
package br.com.normerio.revvipnoandroid3.model.joins;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.CardTemplate;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.persistence.Persistent;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * A content element at its place in a collection, with the card template that shows it and the
 * reader's scroll position in it. The element of a publication's top-level collection has no
 * collection. The scroll position is stored by the name of the element in focus.
 */
@DatabaseTable(tableName = "collectionelement")
public class CollectionElement implements Persistent
{
    @Inject static PersistenceManager _persistenceManager;

    /**
     * Serialises the persist calls of all elements.
     */
    public static final Object DATABASE_LOCK = new Object();

    /**
     * Set only once the element is injected; backgroundPersist needs it.
     */
    @Inject BackgroundExecutor _executor;

    /**
     * Assigned by the database on the first persist. Publication.getTopLevelContent looks the row
     * up by it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    int _id;

    @DatabaseField(columnName = "collectionId")
    String _collectionId;

    @DatabaseField(columnName = "index")
    int _index;

    @DatabaseField(columnName = "contentElementId")
    String _contentElementId;

    @DatabaseField(columnName = "cardTemplateId")
    String _cardTemplateId;

    @DatabaseField(columnName = "scrollPosition")
    String _scrollPositionName;

    /**
     * Caches filled from the id columns or from the constructor; not stored.
     */
    private ContentElement<?> _contentElement;
    private Collection _collection;
    private CollectionScrollPosition _scrollPosition;
    private final SignalFactory.SignalImpl<List<PropertyChange<CollectionElement>>> _changedSignal = new SignalFactory.SignalImpl<>();
    /**
     * True for elements built with the public constructor. Rows read through the no-argument one
     * start false until postConstruct runs.
     */
    private boolean _hasPostConstructed = false;

    CollectionElement()
    {
    }

    /**
     * The element at the index of the collection (null for a top-level element).
     */
    public CollectionElement(Collection collection, int index, ContentElement<?> contentElement, CardTemplate cardTemplate)
    {
        _collection = collection;
        // A null collection marks a top-level element, as isTopLevelCollection reports.
        _collectionId = collection == null ? null : collection.getId();
        _index = index;
        _contentElement = contentElement;
        _contentElementId = contentElement.getId();
        _cardTemplateId = cardTemplate == null ? null : cardTemplate.getId();
        _hasPostConstructed = true;
    }

    public static Dao<CollectionElement, Integer> getDao() throws SQLException
    {
        return _persistenceManager.createDao(CollectionElement.class);
    }

    /**
     * The stored elements of the collection whose index is from from up to to, in order.
     */
    public static List<CollectionElement> getElements(String collectionId, int from, int to) throws SQLException
    {
        // The index range is half-open: from 0 and to 10 give indices 0 to 9, ascending. SelectArg
        // binds the values as query arguments.
        return getDao().queryBuilder().orderBy("index", true).where().eq("collectionId", new SelectArg(collectionId))
                .and().ge("index", new SelectArg(from)).and().lt("index", new SelectArg(to)).query();
    }

    public int getId()
    {
        return _id;
    }

    public int getIndex()
    {
        return _index;
    }

    public String getCardTemplateId()
    {
        return _cardTemplateId;
    }

    public boolean isTopLevelCollection()
    {
        return _collectionId == null;
    }

    /**
     * The collection the element is in, or null.
     */
    public synchronized Collection getCollection()
    {
        // Loaded once under the element's lock. A failed load leaves the cache null, so the next
        // call tries again. The loaded content must be a Collection, or the cast throws.
        if (_collection == null && _collectionId != null)
        {
            _collection = (Collection) load(_collectionId);
        }
        return _collection;
    }

    public synchronized ContentElement<?> getContentElement()
    {
        if (_contentElement == null)
        {
            // Same lazy load: a failed lookup returns null and is retried on the next call.
            _contentElement = load(_contentElementId);
        }
        return _contentElement;
    }

    private ContentElement<?> load(String id)
    {
        try
        {
            return ContentElement.findById(id);
        }
        catch (SQLException e)
        {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load %s of element %d", id, _id);
            return null;
        }
    }

    /**
     * The position set in this run of the app; else one with only the stored focus name, or null.
     */
    public synchronized Object getScrollPosition()
    {
        // After a restart only the focus name survives. A new position is built on each call, with
        // zero for its numbers and no further data.
        if (_scrollPosition == null && _scrollPositionName != null)
        {
            return new CollectionScrollPosition(0, 0, 0, _scrollPositionName, null, null);
        }
        return _scrollPosition;
    }

    /**
     * Dispatches a "scrollPosition" change, with the descriptor, when the position changed or
     * when forced.
     */
    public void setScrollPosition(CollectionScrollPosition position, Object scrollDescriptor, boolean forceSignal)
    {
        CollectionScrollPosition oldPosition;
        synchronized (this)
        {
            // Old and new are swapped under the lock, but the signal below is dispatched after the
            // lock is released.
            oldPosition = _scrollPosition;
            _scrollPosition = position;
            _scrollPositionName = position == null ? null : position.getFocusEntityName();
        }
        // Signals when forced, when null changes to non-null or back, or when equals reports a
        // difference. A change from null to null stays silent.
        if (forceSignal || (position == null ? oldPosition != null : !position.equals(oldPosition)))
        {
            _changedSignal.dispatch(Collections.singletonList(new PropertyChange<>(this, "scrollPosition", oldPosition, position, scrollDescriptor)));
        }
    }

    public synchronized void resetScrollPosition()
    {
        // Clears both the cached position and the stored name, without a signal and without
        // writing the row.
        _scrollPosition = null;
        _scrollPositionName = null;
    }

    public Signal<List<PropertyChange<CollectionElement>>> getChangedSignal()
    {
        return _changedSignal;
    }

    @Override
    public void persist() throws SQLException
    {
        synchronized (DATABASE_LOCK)
        {
            // Inserts when the row is new and updates it otherwise, which also fills _id on the
            // first insert.
            getDao().createOrUpdate(this);
        }
    }

    public void backgroundPersist()
    {
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    persist();
                }
                catch (SQLException e)
                {
                    // Failures on the background thread are logged, not rethrown, so the caller
                    // learns nothing of them.
                    DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to persist element %d", _id);
                }
            }
        });
    }

    @Override
    public void postConstruct()
    {
        _hasPostConstructed = true;
    }

    @Override
    public boolean shouldPostConstruct()
    {
        // Rows read from the table ask for postConstruct once; elements built with the public
        // constructor do not.
        return !_hasPostConstructed;
    }
}
