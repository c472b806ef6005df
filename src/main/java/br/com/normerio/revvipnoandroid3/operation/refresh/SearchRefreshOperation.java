/*
 * Refreshes a search collection by reusing the collection dependency update, then rejects a
 * response with no results and marks the descriptor with this collection's search keyword and self
 * href so that those values are saved along with it.
 */
package br.com.normerio.revvipnoandroid3.operation.refresh;

import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.analytics.SearchEvents;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.operation.exceptions.ModelObjectException;

public class SearchRefreshOperation extends CollectionRefreshOperation {

    private final Collection _collection;

    private SearchEvents _searchEvents;
    private CollectionEvents _collectionEvents;

    public SearchRefreshOperation(Collection collection, SearchEvents searchEvents,
            CollectionEvents collectionEvents) {
        super(collection);
        _collection = collection;
        _searchEvents = searchEvents;
        _collectionEvents = collectionEvents;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        // Dependencies are updated first, so they are processed even when the empty-result check
        // below then throws.
        super.processDependencies(newDesc);
        CollectionDescriptor cd = (CollectionDescriptor) newDesc;

        // A total of zero or less records an empty-search event, clears cached collection metrics
        // and throws, which stops the base refresh before the descriptor is persisted.
        if (cd.elements.totalNumberOfItems.intValue() <= 0) {
            _searchEvents.trackEmptySearchViewResults();
            _collectionEvents.clearCachedCollectionMetrics();

            throw new ModelObjectException(ViewerExceptionCode.SEARCH_COLLECTION_NO_RESULTS,
                    "Elements list contain zero results", null);
        }

        // The keyword and self href come from the local collection and replace whatever the
        // response supplied.
        cd.isSearch = true;
        cd.searchKeyword = _collection.getSearchKeyword();
        cd.selfHref = _collection.getSelfHref();
    }
}
