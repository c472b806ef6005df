/*
 * Gathers the distinct shared resource references of the collection's loaded dynamic banners and
 * makes one bucket item per reference. Each item starts a shared resource update check tied to the
 * collection. CollectionSharedResourceUpdateCheckOperation also calls the static
 * getDynamicBannerElements, so both walk the same loaded chunks. The bucket supplies no initial
 * download progress and does nothing extra on success or failure.
 */
package br.com.normerio.revvipnoandroid3.operation.update;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadProgress;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationBucket;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks at once each shared resource that the loaded dynamic banners of a collection use for a
 * newer version, unless one is known of already.
 */
public class CollectionSharedResourceUpdateCheckOperationBucket extends OperationBucket
{
    private final Collection _collection;
    private final OperationFactory _operationFactory;
    private final SharedResourceUtils _sharedResourceUtils;

    public CollectionSharedResourceUpdateCheckOperationBucket(Collection collection, OperationFactory operationFactory, SharedResourceUtils sharedResourceUtils)
    {
        _collection = collection;
        _operationFactory = operationFactory;
        _sharedResourceUtils = sharedResourceUtils;
    }

    /**
     * The loaded elements of the collection whose content is a dynamic banner.
     */
    static List<CollectionElement> getDynamicBannerElements(Collection collection)
    {
        // Only chunks that are already loaded count. The order follows the chunks and then the
        // elements within each chunk.
        List<CollectionElement> elements = new ArrayList<>();
        for (ISignalingPagedChunk chunk : collection.getChunks().getChunks())
        {
            for (CollectionElement element : chunk.getElementsClone())
            {
                if (element.getContentElement() instanceof DynamicBanner)
                {
                    elements.add(element);
                }
            }
        }
        return elements;
    }

    @Override
    protected OperationBucketItem[] getItems()
    {
        // References are made distinct with contains, which compares with equals, so a resource
        // shared by two banners is checked once. Example: banner A with resources X and Y and
        // banner B with Y and Z give three items, for X, Y and Z.
        List<UnversionedReference<SharedResource>> references = new ArrayList<>();
        for (CollectionElement element : getDynamicBannerElements(_collection))
        {
            // Reads the banner's stored joins, not its parsed manifest, which
            // PurgeManager.getSharedResources prefers when present.
            for (DynamicContentSharedResource join : ((DynamicBanner) element.getContentElement()).getSharedResources())
            {
                if (!references.contains(join.getSharedResource()))
                {
                    references.add(join.getSharedResource());
                }
            }
        }
        List<OperationBucketItem> items = new ArrayList<>();
        for (final UnversionedReference<SharedResource> reference : references)
        {
            items.add(new OperationBucketItem<FileListDownloadProgress>()
            {
                @Override
                public boolean needsToPerformOperation()
                {
                    // An item runs only when the reference's shouldTryAutoUpdate is false;
                    // otherwise no check is submitted for it.
                    return !reference.shouldTryAutoUpdate();
                }

                @Override
                public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception
                {
                    Operation operation = _operationFactory.createSharedResourceUpdateCheckOperation(reference, _collection);
                    operation.start();
                    return operation;
                }
            });
        }
        return items.toArray(new OperationBucketItem[0]);
    }

    @Override
    protected FileListDownloadProgress getInitialDownloadProgress()
    {
        // No initial progress is supplied; the bucket tracks no download progress of its own.
        return null;
    }

    @Override
    protected void onOperationSuccess()
    {
    }

    @Override
    protected void onOperationFailure()
    {
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
