/*
 * Runs two phases in turn on this operation's thread. First comes the bucket that checks all the
 * shared resources of the collection's banners. Then, banner by banner, the update-and-download
 * list runs for each banner that SharedResourceUtils says should be tried. Each sub-operation is
 * started and waited for, and the first one that does not complete ends this operation with its
 * failure.
 */
package br.com.normerio.revvipnoandroid3.operation.update;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;

/**
 * Checks the shared resources of a collection's loaded dynamic banners for newer versions, then
 * brings each banner that has one up to date.
 */
public class CollectionSharedResourceUpdateCheckOperation extends Operation<OperationProgress>
{
    private final Collection _collection;
    private final OperationFactory _operationFactory;
    private final SharedResourceUtils _sharedResourceUtils;

    public CollectionSharedResourceUpdateCheckOperation(Collection collection, OperationFactory operationFactory, SharedResourceUtils sharedResourceUtils)
    {
        _collection = collection;
        _operationFactory = operationFactory;
        _sharedResourceUtils = sharedResourceUtils;
        // Lets a cancel reach checkForInterruption in the loop in doWork.
        _isCancelable = true;
    }

    @Override
    protected void doWork() throws Throwable
    {
        waitFor(_operationFactory.createCollectionSharedResourceUpdateCheckOperationBucket(_collection));
        // The banner elements are gathered again from the chunks loaded after the bucket has
        // finished. Checking for interruption between banners lets a cancel stop the remaining
        // updates.
        for (CollectionElement element : CollectionSharedResourceUpdateCheckOperationBucket.getDynamicBannerElements(_collection))
        {
            checkForInterruption();
            DynamicBanner banner = (DynamicBanner) element.getContentElement();
            if (_sharedResourceUtils.shouldTrySharedResourceUpdate(banner))
            {
                waitFor(_operationFactory.createDynamicContentUpdateAndDownloadOperationList(_collection, element, banner, false));
            }
        }
    }

    private static void waitFor(Operation<?> operation) throws Throwable
    {
        operation.start();
        operation.waitForCompletion();
        if (operation.getState() != OperationState.COMPLETED)
        {
            // OperationList.failureOf turns the sub-operation's ending into the throwable rethrown
            // here, which also stops the banner loop.
            throw OperationList.failureOf(operation);
        }
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
