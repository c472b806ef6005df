/*
 * Refreshes a Collection through the shared entity refresh flow and, once the new descriptor is
 * parsed, hands it to CollectionDependencyHelper to update the entities the collection depends on.
 */
package br.com.normerio.revvipnoandroid3.operation.refresh;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.operation.helpers.CollectionDependencyHelper;

import javax.inject.Inject;

public class CollectionRefreshOperation extends EntityRefreshOperation {

    @Inject
    CollectionDependencyHelper _helper;

    /**
     * Kept typed as a Collection so the helper receives it without a cast.
     */
    private final Collection _collection;

    public CollectionRefreshOperation(Collection collection) {
        super(collection);
        _collection = collection;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        CollectionDescriptor cd = (CollectionDescriptor) newDesc;
        // The last argument is true when the response brought no visibility map, whether the
        // response object itself or its map is null.
        _helper.updateDependencies(cd,
                                   _collection,
                                   false,
                                   cd.contentVisibilityResponse == null || cd.contentVisibilityResponse.contentVisibilityMap == null);
    }
}
