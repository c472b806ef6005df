/*
 * Sets a filtered collection's pin state to PINNED_WITH_ERROR and persists it, skipping both steps
 * when that state is already set.
 */
package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

/**
 * Operation that marks the collection with {@code PINNED_WITH_ERROR}.
 */
public class SetPinnedWithErrorOperation extends Operation<OperationProgress>{

    private final FilteredCollection _collection;
    private final String _collectionId;

    public SetPinnedWithErrorOperation(FilteredCollection collection) {
        super(true);

        _collection = collection;
        _collectionId = collection.getId();
    }

    @Override
    protected void doWork() throws Throwable {
        // Unlike SetPinInProgressOperation there is no check for PINNED, so this overwrites any
        // other state, including a finished pin. Only an existing PINNED_WITH_ERROR is left as it
        // is, which also avoids a write on repeated calls.
        if (!_collection.isPinStateSet(FilteredCollection.PinState.PINNED_WITH_ERROR)) {
            DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", FilteredCollection.PinState.PINNED_WITH_ERROR, _collectionId);
            _collection.setPinState(_key, this, FilteredCollection.PinState.PINNED_WITH_ERROR);
            _collection.persist();
        }
    }

    @Override
    public String getThreadDescription() {
        // The collection id names the thread, as in the other pin-state operations.
        return _collectionId;
    }
}
