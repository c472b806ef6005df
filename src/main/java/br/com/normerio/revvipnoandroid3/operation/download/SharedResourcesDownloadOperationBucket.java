/*
 * Wraps a list of shared resources as bucket items so the OperationBucket base can download the
 * ones that are missing. getItems builds one item per resource, and an item is needed only when
 * its resource is not installed. Submitting an item asks the injected factory for a
 * shared-resource download operation and starts it. _operationFactory is set by member injection,
 * so it must be filled before any item is submitted. The success and failure hooks do nothing, and
 * no initial download progress is supplied.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadProgress;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationBucket;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A OperationBucket for downloading multiple SharedResources.
 *
 */
public class SharedResourcesDownloadOperationBucket extends OperationBucket {

    @Inject
    OperationFactory _operationFactory;

    private final Collection _collection;
    private final DynamicContent _dynamicContent;
    private final List<SharedResource> _sharedResources;
    private final FileListDownloadOperation.DownloadTaskProgressListener _progressListener;

    public SharedResourcesDownloadOperationBucket(Collection collection, DynamicContent dynamicContent, List<SharedResource> sharedResources, FileListDownloadOperation.DownloadTaskProgressListener progressListener) {
        this._collection = collection;
        this._dynamicContent = dynamicContent;
        this._sharedResources = sharedResources;
        this._progressListener = progressListener;
    }

    @Override
    public String getThreadDescription() {
        // The owning dynamic content's id labels this bucket's thread.
        return _dynamicContent.getId();
    }

    @Override
    protected OperationBucketItem[] getItems() {
        List<OperationBucketItem> itemList = new ArrayList<OperationBucketItem>();
        for (final SharedResource sharedResource : _sharedResources) {
            itemList.add(new OperationBucketItem(){
                @Override
                public boolean needsToPerformOperation() {
                    // Evaluated when called rather than when the item is built, so it reads the
                    // resource's install state at that moment.
                    return !sharedResource.isInstalled();
                }

                @Override
                public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener progressListener) throws Exception {
                    // Each item produces its own download operation, which is started here before
                    // being returned to the base.
                    Operation op = _operationFactory.createSharedResourceDownloadOperationList(_collection, _dynamicContent, sharedResource, _progressListener);
                    op.start();
                    return op;
                }
            });
        }
        // Copies the list into an array of the same size and order; an empty resource list yields
        // an empty array.
        OperationBucketItem[] items = new OperationBucketItem[itemList.size()];
        for (int i=0; i<items.length; i++) {
            items[i] = itemList.get(i);
        }
        return items;
    }

    @Override
    protected void onOperationSuccess() { }

    @Override
    protected void onOperationFailure() { }

    @Override
    protected FileListDownloadProgress getInitialDownloadProgress() {
        // Null means no initial progress is reported for this bucket.
        return null;
    }
}
