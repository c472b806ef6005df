/*
 * Sets a filtered collection's pin state to PINNED and persists it, doing nothing when the state
 * is already PINNED.
 */
package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

/**
 * Operation that marks the collection with {@code PINNED}.
 */
public class SetPinnedOperation extends Operation<OperationProgress>{

    private final FilteredCollection _collection;
    private final String _collectionId;

    public SetPinnedOperation(FilteredCollection collection) {
        super(true);

        _collection = collection;
        _collectionId = collection.getId();
    }

    @Override
    protected void doWork() throws Throwable {
        // The early check makes the operation idempotent: repeating it on a pinned collection
        // neither logs nor writes.
        if (!_collection.isPinStateSet(FilteredCollection.PinState.PINNED)) {
            DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", FilteredCollection.PinState.PINNED, _collectionId);
            _collection.setPinState(_key, this, FilteredCollection.PinState.PINNED);
            // Runs after setPinState, so if setPinState throws, nothing is persisted.
            _collection.persist();
        }
    }

    @Override
    public String getThreadDescription() {
        return _collectionId;
    }
}
