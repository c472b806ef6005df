package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Card;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Gets the cards of one shown collection ready around the element in focus, as the reader moves:
 * those up to two places away are prefetched, and the prefetch of a card that falls out of reach
 * is cancelled. The content of each element shown is fetched too.
 */
public class CollectionDownloadManager
{
    static final int PREFETCH_DISTANCE = 2;

    @Inject OperationFactory _operationFactory;

    private final Collection _collection;
    private final boolean _isPrefetchEnabled;
    private final CollectionScrollPositionManager _scrollPositionManager;
    private final Map<CollectionElement, Operation<?>> _prefetches = new HashMap<>();
    private boolean _isPaused = false;

    private final Signal.Handler<PropertyChange<CollectionScrollPositionManager>> _positionChangedHandler = new Signal.Handler<PropertyChange<CollectionScrollPositionManager>>()
    {
        @Override
        public void onDispatch(PropertyChange<CollectionScrollPositionManager> change)
        {
            prefetchAroundFocus();
        }
    };

    public CollectionDownloadManager(Collection collection, boolean isPrefetchEnabled, CollectionScrollPositionManager scrollPositionManager, SignalFactory signalFactory)
    {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _collection = collection;
        _isPrefetchEnabled = isPrefetchEnabled;
        _scrollPositionManager = scrollPositionManager;
        _scrollPositionManager.getPositionChangedSignal().add(_positionChangedHandler);
    }

    private synchronized void prefetchAroundFocus()
    {
        CollectionScrollPosition position = _scrollPositionManager.getScrollPosition();
        if (!_isPrefetchEnabled || _isPaused || position == null)
        {
            return;
        }
        List<CollectionElement> inReach = new ArrayList<>();
        List<CollectionElement> elements = position.getViewableElements();
        for (int i = Math.max(0, position.getFocusIndex() - PREFETCH_DISTANCE); i < elements.size() && i <= position.getFocusIndex() + PREFETCH_DISTANCE; i++)
        {
            inReach.add(elements.get(i));
        }
        for (CollectionElement element : new ArrayList<>(_prefetches.keySet()))
        {
            if (!inReach.contains(element))
            {
                _prefetches.remove(element).cancel();
            }
        }
        for (CollectionElement element : inReach)
        {
            if (!_prefetches.containsKey(element))
            {
                Operation<?> operation = _operationFactory.createPrefetchCardOperationsList(new Card(element));
                _prefetches.put(element, operation);
                operation.resume();
            }
        }
    }

    /**
     * Fetches the content of an element that is shown (a card, a drawer row) while it is only a
     * shell, wherever the focus is; not while a fetch of it runs.
     */
    public void fetchShownContent(CollectionElement element)
    {
        ContentElement<?> content = element.getContentElement();
        if (content != null && content.isShell() && content.getCurrentStateChangingOperation() == null)
        {
            try
            {
                content.refresh();
            }
            catch (Operation.DoubleStartException e)
            {
                DpsLog.w(DpsLogCategory.OPERATION, e, "Unable to fetch %s", content);
            }
        }
    }

    /**
     * Holds the prefetches while another collection is shown, and lets them go on after.
     */
    synchronized void setPaused(boolean isPaused)
    {
        _isPaused = isPaused;
        for (Operation<?> operation : _prefetches.values())
        {
            if (isPaused)
            {
                operation.pause();
            }
            else
            {
                operation.resume();
            }
        }
    }

    /**
     * Stops following the reader and cancels the prefetches.
     */
    public synchronized void purgeAndDestroy()
    {
        _scrollPositionManager.getPositionChangedSignal().remove(_positionChangedHandler);
        for (Operation<?> operation : _prefetches.values())
        {
            operation.cancel();
        }
        _prefetches.clear();
    }

    @Override
    public String toString()
    {
        return "CollectionDownloadManager[" + _collection.getId() + "]";
    }
}
