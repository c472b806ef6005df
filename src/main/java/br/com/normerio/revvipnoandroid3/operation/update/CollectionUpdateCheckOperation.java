/*
 * Extends the entity update check. processDependencies hands each new descriptor to the dependency
 * helper for the current collection. After the base doWork, a visibility check runs on the same
 * thread when it is forced or when the reference asks for one. That check is started and waited
 * for, and any ending state other than COMPLETED rethrows its failure, so this operation fails
 * too.
 */
package br.com.normerio.revvipnoandroid3.operation.update;

import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.helpers.CollectionDependencyHelper;

import javax.inject.Inject;

/**
 * Checks for a newer version of a collection, whose layout is made ready before the version is
 * taken; then, when asked or when the reader's entitlements changed, checks what of the collection
 * the reader may see.
 */
public class CollectionUpdateCheckOperation extends EntityUpdateCheckOperation<FilteredCollection>
{
    @Inject CollectionDependencyHelper _helper;
    @Inject OperationFactory _operationFactory;

    private final UnversionedReference<FilteredCollection> _collectionReference;
    private final boolean _isTopLevelCollection;
    private final boolean _forceVisibilityCheck;

    public CollectionUpdateCheckOperation(UnversionedReference<FilteredCollection> reference, boolean isTopLevelCollection, boolean forceVisibilityCheck)
    {
        super(reference);
        _collectionReference = reference;
        _isTopLevelCollection = isTopLevelCollection;
        _forceVisibilityCheck = forceVisibilityCheck;
    }

    @Override
    protected void doWork() throws Throwable
    {
        super.doWork();
        // Runs only after the base check returned normally; if the base check threw, no visibility
        // check happens.
        if (_forceVisibilityCheck || _collectionReference.shouldTryAutoVisibilityUpdate())
        {
            Operation<?> check = _operationFactory.createCollectionVisibilityCheckOperation(_collectionReference);
            check.start();
            check.waitForCompletion();
            if (check.getState() != OperationState.COMPLETED)
            {
                throw OperationList.failureOf(check);
            }
        }
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable
    {
        CollectionDescriptor desc = (CollectionDescriptor) newDesc;
        // The last argument is true when the descriptor has no visibility response or the response
        // has no visibility map, so both null cases are treated alike.
        _helper.updateDependencies(desc, _collectionReference.getCurrent(), true,
                desc.contentVisibilityResponse == null || desc.contentVisibilityResponse.contentVisibilityMap == null);
    }

    @Override
    public String getThreadDescription()
    {
        // Example: for a top-level collection the description reads "top-level " followed by the
        // base description; otherwise it is the base description alone.
        return (_isTopLevelCollection ? "top-level " : "") + super.getThreadDescription();
    }
}
