/*
 * Operation that updates a shell collection in place from a descriptor, but only when both the
 * descriptor and the stored collection are shells.
 */
package br.com.normerio.revvipnoandroid3.operation.collection;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

public class CollectionShellInPlaceUpdateOperation extends Operation<OperationProgress> {

    private final Collection _collection;

    private final CollectionDescriptor _descriptor;

    public CollectionShellInPlaceUpdateOperation(Collection collection, CollectionDescriptor descriptor) {
        super(true);
        _collection = collection;
        _descriptor = descriptor;
    }

    @Override protected void doWork() throws Throwable {
        // If either side is not a shell, doWork returns without changing anything; for example, a
        // full descriptor for a shell collection is ignored here. The update receives the
        // inherited _key.
        if (_descriptor.isShell && _collection.isShell()) {
            _collection.updateWith(_key, null, _descriptor, false);
        }
    }
}
