/*
 * Creates the dynamic banner's update-and-download operation list for one card and attaches the
 * handler given at construction to that operation's work-done signal. create() keeps the operation
 * it made, and unregisterRemovedHandler() detaches the handler from it. Both methods are
 * synchronized on this instance, so a detach can't interleave with a create. Before the first
 * create() there is no operation, and unregistering does nothing.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationCreator;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.signal.Signal;

/**
 * Makes the update-and-download of a dynamic banner for a card, whose handler hears when that
 * operation ends, however it ends.
 */
public class DynamicBannerDownloadOperationCreator implements OperationCreator
{
    private final Collection _collection;
    private final CollectionElement _collectionElement;
    private final DynamicBanner _dynamicBanner;
    private final Signal.Handler<Operation> _removedHandler;
    private final OperationFactory _operationFactory;
    /**
     * Last operation that create() returned. It is null until the first call and replaced on each
     * later call, so only the newest one can be unregistered.
     */
    private Operation _operation;

    public DynamicBannerDownloadOperationCreator(Collection collection, CollectionElement collectionElement, DynamicBanner dynamicBanner,
            Signal.Handler<Operation> removedHandler, OperationFactory operationFactory)
    {
        _collection = collection;
        _collectionElement = collectionElement;
        _dynamicBanner = dynamicBanner;
        _removedHandler = removedHandler;
        _operationFactory = operationFactory;
    }

    @Override
    public synchronized Operation create()
    {
        _operation = _operationFactory.createDynamicContentUpdateAndDownloadOperationList(_collection, _collectionElement, _dynamicBanner, false);
        // Registered with addOnce rather than a plain add, so the handler is meant to hear only a
        // single end of this operation.
        _operation.getWorkDoneSignal().addOnce(_removedHandler);
        return _operation;
    }

    public Signal.Handler<Operation> getRemovedHandler()
    {
        return _removedHandler;
    }

    public synchronized void unregisterRemovedHandler()
    {
        // Null before any create(), when there is no signal yet to detach the handler from.
        if (_operation != null)
        {
            _operation.getWorkDoneSignal().remove(_removedHandler);
        }
    }

    @Override
    public String getStringForLogging()
    {
        return _dynamicBanner.getId();
    }
}
