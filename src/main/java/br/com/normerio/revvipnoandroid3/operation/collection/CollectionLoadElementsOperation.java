/*
 * Operation that synchronously loads a collection's elements toward a given load target, then
 * persists the collection.
 */
package br.com.normerio.revvipnoandroid3.operation.collection;

import br.com.normerio.revvipnoandroid3.collectionview.controller.LoadAtTarget;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.operation.Operation;

public class CollectionLoadElementsOperation extends Operation<Void> {
    private final Collection _collection;

    private final LoadAtTarget _loadAtTarget;

    public CollectionLoadElementsOperation(Collection collection, LoadAtTarget loadAtTarget) {
        super(true);
        _collection = collection;
        _loadAtTarget = loadAtTarget;
    }

    @Override protected void doWork() throws Throwable {
        // Persist runs only after loadAtSync returns; if loading throws, nothing is persisted and
        // the throwable propagates out of doWork.
        _collection.loadAtSync(_loadAtTarget);
        _collection.persist();
    }
}
