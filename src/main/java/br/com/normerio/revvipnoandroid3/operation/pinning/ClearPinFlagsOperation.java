package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

/**
 * Operation that sets the collection's pin state back to {@code NONE}: it no longer counts as
 * saved for offline reading, and its files may be purged.
 */
public class ClearPinFlagsOperation extends Operation<OperationProgress>
{
    private final FilteredCollection _collection;

    public ClearPinFlagsOperation(FilteredCollection collection)
    {
        super(true);
        _collection = collection;
    }

    @Override
    protected void doWork() throws Throwable
    {
        if (!_collection.isPinStateSet(FilteredCollection.PinState.NONE))
        {
            DpsLog.v(DpsLogCategory.PINNING, "Clearing the pin state %s of collection %s", _collection.getPinState(), _collection.getId());
            _collection.setPinState(_key, this, FilteredCollection.PinState.NONE);
            _collection.persist();
        }
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
