/*
 * Fetches a collection one page at a time, waiting on each request, until the leading chunk
 * reports that it is complete. Each pass checks for interruption, asks the collection to load the
 * NEXT page, and re-reads the leading chunk, so progress is measured on whatever chunk the
 * collection currently leads with. A failed page load ends the loop by throwing.
 */
package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.collection.CollectionLoadMoreElementsOperation;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;

/**
 * Fetches all the pages of a collection.
 *
 * If fetching a page fails, it will throw an exception.
 */
public class PinCollectionPagedChunksOperation extends Operation<OperationProgress> {

    //// Instance fields

    private final Collection _collection;
    private final String                 _collectionId;

    //// Public methods

    public PinCollectionPagedChunksOperation(Collection collection) {
        super(false);
        // Marked as cancelable and pausable, and doWork calls checkForInterruption once before
        // each page.
        _isCancelable = true; _isPausable = true;

        _collection   = collection;
        _collectionId = collection.getId();
    }

    //// Operation

    @Override
    protected void doWork() throws Throwable {
        ISignalingPagedChunk leadingChunk = _collection.getLeadingChunk();
        // If the chunk is already complete, the loop never runs and only the final log line is
        // written. Example: a chunk at 0/50 that gains 20 per page goes 0, 20, 40, 50 and stops
        // after three fetches.
        while (!leadingChunk.isComplete()) {
            checkForInterruption();

            DpsLog.v(DpsLogCategory.PINNING, "Chunk size %d/%d. Fetching the next page of collection %s", leadingChunk.currentSize(), leadingChunk.totalSize(), _collectionId);
            CollectionLoadMoreElementsOperation op = _collection.loadMoreElements(leadingChunk, ISignalingPagedChunk.LoadMoreOption.NEXT);
            op.waitForCompletion();
            if (op.getState() == OperationState.FAILED) {
                Throwable t = op.getThrowable();
                // Rethrows the load operation's own throwable when there is one, and otherwise
                // throws a generic Exception that names the collection id.
                throw (t != null) ? t : new Exception("Failed to fetch the next page of collection "+_collectionId);
            }

            // Re-read because loading may leave the collection with a different leading chunk
            // object.
            leadingChunk = _collection.getLeadingChunk();
        }

        DpsLog.v(DpsLogCategory.PINNING, "Chunk size %d/%d. Finished fetching pages for collection %s", leadingChunk.currentSize(), leadingChunk.totalSize(), _collectionId);
    }

    @Override
    public String getThreadDescription() {
        return _collectionId;
    }
}
