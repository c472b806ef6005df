/*
 * Builds the unpin as an ordered list of items: first the unpin operation, then one purge item for
 * the collection and one for each article or banner in its loaded chunks. Each item runs only when
 * its needsToPerformOperation says so. The unpin is skipped if the collection already has pin
 * state NONE. Each purge is left to PurgeManager.isPurgeable, with the last-access time ignored
 * exactly when the unpin came from the reader.
 */
package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.Purgeable;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Operation that unpins a collection, then purges its browse page and the files of its articles
 * and banners that nothing else keeps. When the reader unpinned it, what was read lately goes too.
 */
public class UnpinCollectionOperationList extends OperationList
{
    @Inject OperationFactory _operationFactory;
    @Inject PurgeManager _purgeManager;

    private final FilteredCollection _collection;
    /**
     * True when the reader unpinned the collection; passed as ignoreAccessedTime to every purge
     * check in the list.
     */
    private final boolean _isPinActionUserInitiated;

    public UnpinCollectionOperationList(FilteredCollection collection, boolean isPinActionUserInitiated)
    {
        _collection = collection;
        _isPinActionUserInitiated = isPinActionUserInitiated;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        List<OperationListItem> items = new ArrayList<>();
        items.add(new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                // A collection already at pin state NONE skips the operation, so the list can run
                // again without unpinning twice.
                return !_collection.isPinStateSet(FilteredCollection.PinState.NONE);
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception
            {
                Operation<OperationProgress> operation = _operationFactory.createUnpinCollectionOperation(_collection);
                operation.start();
                return operation;
            }
        });
        // The purgeable list is fixed here, from the chunks that are loaded when getItems runs.
        // The collection comes first, and elements whose content is not DynamicContent get no
        // purge item.
        List<Purgeable> purgeables = new ArrayList<>();
        purgeables.add(_collection);
        for (ISignalingPagedChunk chunk : _collection.getChunks().getChunks())
        {
            for (CollectionElement element : chunk.getElementsClone())
            {
                ContentElement<?> content = element.getContentElement();
                if (content instanceof DynamicContent)
                {
                    purgeables.add((DynamicContent) content);
                }
            }
        }
        for (final Purgeable purgeable : purgeables)
        {
            items.add(new OperationListItem()
            {
                @Override
                public boolean needsToPerformOperation()
                {
                    // Example: an article read yesterday is still within KEEP_MILLIS. After a
                    // reader unpin its access time is ignored, and it is purged if it is unblocked
                    // and not in another pinned collection. After an automatic unpin it stays
                    // until the week is past.
                    return _purgeManager.isPurgeable(purgeable, _isPinActionUserInitiated);
                }

                @Override
                public Operation<OperationProgress> submitOperation() throws Exception
                {
                    Operation<OperationProgress> operation = _operationFactory.createPurgeOperation(purgeable);
                    operation.start();
                    return operation;
                }
            });
        }
        return items.toArray(new OperationListItem[0]);
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
