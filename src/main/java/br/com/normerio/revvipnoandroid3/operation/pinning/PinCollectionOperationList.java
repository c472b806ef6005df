/*
 * Runs the pin sequence for one filtered collection as an ordered array of OperationListItems.
 * Each step checks the collection's current pin state when it is evaluated, so a collection that
 * is already in progress or already pinned skips the steps that no longer apply. The list of other
 * pinned versions is looked up once and shared by the leading clear-flags steps and the trailing
 * unpin steps. Failures in the two download steps are routed to onFailure, which changes the
 * collection's state only for a non-recoverable DistributionException.
 */
package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinUtils;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Operation that pins a collection to the device.
 * <p>
 * If fetching the pages or the elements fails with a non-recoverable error, this marks the
 * collection as pinned with error.
 * <p/>
 * <ol>
 * <li>Clear the pin flags of the other pinned versions.</li>
 * <li>Mark the collection with {@link br.com.normerio.revvipnoandroid3.model.FilteredCollection.PinState#PIN_IN_PROGRESS}.</li>
 * <li>Fetch ALL paged chunks.</li>
 * <li>Download the elements inside the fetched collection.</li>
 * <li>Mark the collection with {@link br.com.normerio.revvipnoandroid3.model.FilteredCollection.PinState#PINNED_WITH_ERROR}
 * if a failure happens. Otherwise, marks it as fully pinned ({@link br.com.normerio.revvipnoandroid3.model.FilteredCollection.PinState#PINNED}).</li>
 * <li>Unpin the other versions that are still pinned.</li>
 * </ol>
 */
public class PinCollectionOperationList extends OperationList {

    //// Dependencies

    @Inject DatabaseUtils  _databaseUtils;
    @Inject OperationFactory             _operationFactory;
    @Inject PinManager                   _pinManager;
    @Inject PinUtils                     _pinUtils;

    //// Instance fields

    private final FilteredCollection _collection;
    /**
     * Only passed on to the element download operation and not read anywhere else in this class.
     */
    private final CollectionElement	 _collectionElement;
    /**
     * Lazily filled cache, where null means not yet loaded; see priorPinnedVersions.
     */
    private       List<FilteredCollection>   _priorPinnedVersions;
    /**
     * Chooses between PIN_IN_PROGRESS and its silent variant when the in-progress step runs.
     */
    private final boolean _isSilent;

    //// Public methods

    public PinCollectionOperationList(CollectionElement collectionElement, FilteredCollection
            collection, boolean isSilent) {
        _collectionElement = collectionElement;
        _collection = collection;
        _isSilent = isSilent;
    }

    /**
     * Returns the filtered collection typed as its base Collection.
     */
    public Collection getCollection() {
        return _collection;
    }

    //// Private methods

    private List<FilteredCollection> priorPinnedVersions() {
        // Loaded on the first call only, so the clear step and the unpin step iterate over the
        // same list, filtered at that moment. Versions that become pinned afterwards are not
        // picked up.
        if (_priorPinnedVersions == null) {
            _priorPinnedVersions =
                    _databaseUtils.getOtherVersionFilteredCollections(
                    _collection.getEntityId(), _collection.getId());

            // Removes versions whose pin state is NONE through the iterator, which avoids the
            // ConcurrentModificationException that removing inside a for-each loop would raise.
            for (Iterator<FilteredCollection> iterator = _priorPinnedVersions.iterator();
                    iterator.hasNext(); ) {
                FilteredCollection collection = iterator.next();
                if (collection.isPinStateSet(FilteredCollection.PinState.NONE)) {
                    iterator.remove();
                }
            }
        }
        return _priorPinnedVersions;
    }

    private List<OperationListItem> clearPinFlagsOnPriorVersions() {
        List<OperationListItem> ops = new ArrayList<OperationListItem>();
        for (final FilteredCollection priorVersion : priorPinnedVersions()) {
            ops.add(new OperationListItem() {
                @Override
                public boolean needsToPerformOperation() {
                    // Always true: every version in the cached list had a state other than NONE
                    // when the list was built, so each one gets its clear operation.
                    return true;
                }

                @Override
                public Operation<OperationProgress> submitOperation() throws Exception {
                    Operation<OperationProgress> op = priorVersion.getOrCreateClearPinFlagsOperation();
                    op.resume();
                    return op;
                }

                // Left empty, so a failure while clearing one prior version does not reach this
                // class's onFailure and does not mark the collection with an error.
                @Override
                public void onFailure(Operation op) throws Exception {

                }
            });
        }
        return ops;
    }

    private List<OperationListItem> unpinPriorVersions() {
        List<OperationListItem> ops = new ArrayList<OperationListItem>();
        for (final FilteredCollection priorVersion : priorPinnedVersions()) {
            ops.add(new OperationListItem() {
                @Override
                public boolean needsToPerformOperation() {
                    // Checked when the item is evaluated rather than when it is built, so a
                    // version whose state has dropped to NONE since the list was cached is
                    // skipped.
                    return !priorVersion.isPinStateSet(FilteredCollection.PinState.NONE);
                }

                @Override
                public Operation<OperationProgress> submitOperation() throws Exception {
                    // PinManager returns the unpin operation, and unlike the other steps nothing
                    // here starts or resumes it.
                    return _pinManager.unpinCollection(priorVersion);
                }

                @Override
                public void onFailure(Operation op) throws Exception {

                }
            });
        }
        return ops;
    }

    @Override
    protected OperationListItem[] getItems() {
        OperationListItem setPinInProgress = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                // Runs only from NONE or PINNED_WITH_ERROR. A retry after an error therefore
                // re-enters the in-progress state, while a collection already in progress or
                // pinned skips this step.
                return _collection.isPinStateSet(FilteredCollection.PinState.NONE) || _collection
                        .isPinStateSet(FilteredCollection.PinState.PINNED_WITH_ERROR);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                Operation<OperationProgress> op = _collection
                        .getOrCreateSetPinInProgressOperation(_isSilent);
                op.resume();
                return op;
            }
        };
        OperationListItem downloadCollectionPagedChunks = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                // This step and the next two are gated on either in-progress state, so they do
                // work only once the collection is in one of those states. For a collection that
                // is already PINNED they are skipped.
                return _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS)
                        || _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS_SILENT);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                Operation<OperationProgress> op = _collection.getOrCreatePinPagedChunksOperation();
                op.resume();
                return op;
            }

            @Override
            public void onFailure(Operation op) throws Exception {
                // Qualified with the outer class because this override has the same name and would
                // otherwise call itself recursively.
                PinCollectionOperationList.this.onFailure(op);
            }
        };
        OperationListItem downloadCollectionElements = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                return _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS)
                        || _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS_SILENT);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {

                // Unlike the collection's own getOrCreate operations, this one is built by the
                // factory on each submit and is started rather than resumed.
                Operation<OperationProgress> op =
                        _operationFactory.createCollectionElementsDownloadOperationBucket(_collectionElement, _collection);
                op.start();
                return op;
            }

            @Override
            public void onFailure(Operation op) throws Exception {
                PinCollectionOperationList.this.onFailure(op);
            }
        };
        OperationListItem setPinned = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                return _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS)
                        || _collection.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS_SILENT);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                Operation<OperationProgress> op = _collection.getOrCreateSetPinnedOperation();
                op.resume();
                return op;
            }
        };

        // The clear-flags list is the base that the other steps are appended to, which fixes the
        // order: clears, in-progress, chunks, elements, pinned, unpins. With no prior pinned
        // versions, the array holds only the four middle steps.
        List<OperationListItem> operationListItems = clearPinFlagsOnPriorVersions();
        operationListItems.add(setPinInProgress);
        operationListItems.add(downloadCollectionPagedChunks);
        operationListItems.add(downloadCollectionElements);
        operationListItems.add(setPinned);
        operationListItems.addAll(unpinPriorVersions());

        return operationListItems.toArray(new OperationListItem[operationListItems.size()]);
    }

    /**
     * Only a DistributionException that PinUtils judges non-recoverable marks the collection
     * PINNED_WITH_ERROR. Any other throwable, a null one, or a recoverable one is ignored here.
     * The marking operation is waited on, so it has finished before this method returns.
     */
    private void onFailure(Operation op) throws Exception {
        Throwable throwable = op.getThrowable();
        if (throwable instanceof DistributionException) {
            DistributionException distributionException = (DistributionException) throwable;
            if (!_pinUtils.isRecoverableException(distributionException)) {
                Operation<OperationProgress> operation =
                        _collection.getOrCreateSetPinnedWithErrorOperation();
                operation.start();
                operation.waitForCompletion();
            }
        }
    }

    //// OperationList

    @Override
    public String getThreadDescription() {
        // Uses the collection name rather than its id, which the sibling operations use.
        return _collection.getName();
    }
}
