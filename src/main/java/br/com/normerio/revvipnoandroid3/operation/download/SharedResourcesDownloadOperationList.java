/*
 * Brings a dynamic content's shared resources up to date in four ordered steps, each an
 * OperationList item with its own needs check: download the manifest json, parse it, download the
 * shared resources that are not installed, and record them on the content. Sideloaded content
 * skips every step, and a prefetch run skips the last two. The resource-download check fills two
 * lists under a lock on _sharedResources and registers a purge blocker for each chosen resource.
 * triggerCompletion unregisters the blocker for every resource in _sharedResources once base
 * completion finishes or throws.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * This class handles the download of the SharedResources attached to the collection's DynamicContent
 *
 * 1. Download json
 * 2. Parse json
 * 3. Download shared resources (if needed)
 * 4. Set shared resources
 *
 */
public class SharedResourcesDownloadOperationList extends OperationList {

    @Inject
    NetworkUtils _networkUtils;
    @Inject
    OperationFactory _operationFactory;
    @Inject
    PurgeManager _purgeManager;
    @Inject
    SharedResourceUtils _sharedResourceUtils;

    /**
     * Holds every resource chosen for this content, installed or not. It is also the lock guarding
     * both lists and the set of purge blockers released at completion.
     */
    private final List<SharedResource> _sharedResources = new ArrayList<SharedResource>();
    /**
     * Subset of _sharedResources that is not installed; this list is handed to the download
     * bucket.
     */
    private final List<SharedResource> _sharedResourcesToDownload = new ArrayList<SharedResource>();
    private final CollectionElement _collectionElement;
    private final DynamicContent _dynamicContent;
    private final FileListDownloadOperation.DownloadTaskProgressListener _progressListener;
    private final boolean _isPrefetch;

    public SharedResourcesDownloadOperationList(DynamicContent dynamicContent, CollectionElement collectionElement, FileListDownloadOperation.DownloadTaskProgressListener progressListener, boolean isPrefetch) {
        this._collectionElement = collectionElement;
        this._dynamicContent = dynamicContent;
        this._progressListener = progressListener;
        this._isPrefetch = isPrefetch;
    }

    @Override
    public String getThreadDescription() {
        return _dynamicContent.getId();
    }

    @Override
    protected OperationListItem[] getItems() {
        OperationListItem manifestJsonDownload = new OperationListItem(){
            @Override
            public boolean needsToPerformOperation() {
                // Skipped once the shared-resource objects part is marked downloaded, the same
                // flag that gates the final step.
                return !_dynamicContent.isSideloaded()
                        && !_dynamicContent.isDownloaded(DynamicContent.DownloadPart.SHARED_RESOURCE_OBJECTS);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                Operation op =
                        _operationFactory.createManifestJsonDownloadOperation(_dynamicContent, _collectionElement.getCollection());
                op.start();
                return op;
            }
        };

        OperationListItem manifestJsonParse = new OperationListItem(){
            @Override
            public boolean needsToPerformOperation() {
                if (_dynamicContent.isSideloaded()) {
                    return false;
                } else if (_dynamicContent.getManifestJson() != null) {
                    // A count mismatch between manifest entries and the content's resources forces
                    // a parse, e.g. 4 manifest entries against 3 resources. Equal counts defer to
                    // the utilities' update check.
                    if (_dynamicContent.getManifestJson().sharedResourcesMap.size() == _dynamicContent.getSharedResources().size()) {
                        return _sharedResourceUtils.shouldTrySharedResourceUpdate(_dynamicContent);
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException {
                // Reuses the content's parse operation if one exists, which is why it is resumed
                // rather than started.
                Operation op = _dynamicContent.getOrCreateManifestJsonParseOperation(_collectionElement);
                op.resume();
                return op;
            }
        };

        OperationListItem sharedResourceDownloads = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                if (_dynamicContent.isSideloaded() || _isPrefetch) {
                    return false;
                } else {
                    // Read once before the loop, so every resource sees the same online state.
                    boolean isOnline = _networkUtils.isOnline();
                    synchronized (_sharedResources) {
                        // Example: three entries, one with no latest version, one whose latest is
                        // installed, and one whose latest is not. _sharedResources gets two,
                        // _sharedResourcesToDownload gets one, and the step runs.
                        for (DynamicContentSharedResource contentSharedResource : _dynamicContent.getManifestJson().sharedResourcesMap.values()) {
                            UnversionedReference<SharedResource> reference = contentSharedResource.getSharedResource();
                            SharedResource current = reference.getCurrent();
                            SharedResource resourceToDownload = reference.getLatest();
                            // A resource without a latest version has nothing to download or block.
                            if (resourceToDownload == null) {
                                continue;
                            }

                            // Offline: fall back to the installed current version
                            if(!isOnline && !resourceToDownload.isInstalled() && current.isInstalled()) {
                                resourceToDownload = current;
                            }

                            // Blocks purging of each chosen resource, installed or not, while this
                            // list runs; triggerCompletion removes the blocker.
                            _purgeManager.registerPurgeBlocker(resourceToDownload, SharedResourcesDownloadOperationList.this, false);
                            if (!resourceToDownload.isInstalled()) {
                                _sharedResourcesToDownload.add(resourceToDownload);
                            }
                            _sharedResources.add(resourceToDownload);
                        }
                        // The step runs only if at least one chosen resource still needs
                        // downloading.
                        return !_sharedResourcesToDownload.isEmpty();
                    }
                }
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Operation.DoubleStartException {
                // Passes the same list instance filled by the check above, so the bucket gets
                // exactly the resources queued there.
                Operation op = _operationFactory.createSharedResourcesDownloadOperationBucket(_collectionElement.getCollection(), _dynamicContent, _sharedResourcesToDownload, _progressListener);
                op.start();
                return op;
            }
        };

        OperationListItem setSharedResources = new OperationListItem() {
            @Override
            public boolean needsToPerformOperation() {
                // Skipped for prefetch as well as for sideloaded or already-recorded content, so a
                // prefetch run stops after parsing.
                return !_dynamicContent.isSideloaded() && !_isPrefetch && !_dynamicContent.isDownloaded(DynamicContent.DownloadPart.SHARED_RESOURCE_OBJECTS);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception {
                Operation op = _operationFactory.createSetSharedResourcesOperation(_dynamicContent);
                op.start();
                return op;
            }
        };

        // This array gives the OperationList base the steps in the order listed.
        return new OperationListItem[]{
                manifestJsonDownload,
                manifestJsonParse,
                sharedResourceDownloads,
                setSharedResources
        };
    }

    public List<SharedResource> getSharedResources() {
        synchronized (_sharedResources) {
            // Returns the live list, not a copy. The lock is held only while the reference is
            // fetched, so later reads or iteration by the caller are not guarded by it.
            return _sharedResources;
        }
    }

    @Override
    protected void triggerCompletion() throws OperationException {
        try {
            // The finally block releases the purge blockers even if base completion throws, so no
            // resource stays blocked after this list ends.
            super.triggerCompletion();
        } finally {
            synchronized (_sharedResources) {
                for (SharedResource sharedResource : _sharedResources) {
                    _purgeManager.unregisterPurgeBlocker(sharedResource, this, false, false);
                }
            }
        }
    }
}
