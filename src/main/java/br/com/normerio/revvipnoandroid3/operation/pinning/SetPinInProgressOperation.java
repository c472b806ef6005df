/*
 * Marks a filtered collection as being pinned, choosing the silent or the normal in-progress
 * state, and persists the change. A collection that is already PINNED is left alone.
 */
package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

/**
 * Operation that marks the collection with {@code PIN_IN_PROGRESS}
 * (or {@code PIN_IN_PROGRESS_SILENT}) unless it is already pinned.
 */
public class SetPinInProgressOperation extends Operation<OperationProgress>{

    private final FilteredCollection _collection;
    private final String _collectionId;
    private final boolean _isSilent;

    public SetPinInProgressOperation(FilteredCollection collection, boolean isSilent) {
        super(true);

        _collection = collection;
        _collectionId = collection.getId();
        _isSilent = isSilent;
    }

    @Override
    protected void doWork() throws Throwable {
        // The PINNED check keeps a rerun of the pin sequence from moving a finished pin back to
        // in-progress. Any other state, including PINNED_WITH_ERROR, is overwritten.
        if (!_collection.isPinStateSet(FilteredCollection.PinState.PINNED)) {
            FilteredCollection.PinState pinState;
            if(_isSilent) {
                pinState = FilteredCollection.PinState.PIN_IN_PROGRESS_SILENT;
            } else {
                pinState = FilteredCollection.PinState.PIN_IN_PROGRESS;
            }

            DpsLog.v(DpsLogCategory.PINNING, "Setting flag %s on Collection %s", pinState, _collectionId);
            _collection.setPinState(_key, this, pinState);
            // Persisted right after the state change, and skipped together with it when the
            // collection is already PINNED.
            _collection.persist();
        }
    }

    @Override
    public String getThreadDescription() {
        return _collectionId;
    }
}
