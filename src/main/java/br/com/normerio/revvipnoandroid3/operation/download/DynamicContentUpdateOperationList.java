/*
 * Builds the ordered list of refresh steps for one dynamic content item and, for articles, its
 * collection and entitlements. getItems returns anonymous OperationListItem objects. Their
 * needsToPerformOperation checks ask the injected ArticleViewUtils whether a step is due, and
 * their submitOperation calls start the matching refresh on the model. Non-article content gets
 * only the metadata refresh, while articles get four steps in a fixed order. Both fields are fixed
 * at construction and read by the items.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

import java.io.FileNotFoundException;

import javax.inject.Inject;

/**
 * Operation list to check for and update all relevant dynamic content metadata
 * for a given dynamic content item.  Operations performed include:
 * 
 * 1) Refresh the dynamic content metadata if needed.
 * 
 * 2) If the dynamic content is an article, refresh the parent collection
 * entitlements, the article product ids and the article entitlements if
 * needed.
 */
public class DynamicContentUpdateOperationList extends OperationList {

    /**
     * Set by the generated injector after construction; the items read it only when they are
     * asked, so it must be injected before the results of getItems are used.
     */
    @Inject ArticleViewUtils _articleViewUtils;

    /**
     * Read only by the article items; for other content it is stored but no item reads it.
     */
    private final Collection _collection;
    private final DynamicContent _dynamicContent;

    public DynamicContentUpdateOperationList(DynamicContent dynamicContent,
            Collection collection) {

        _collection = collection;
        _dynamicContent = dynamicContent;
    }

    @Override
    protected OperationListItem[] getItems() {
        OperationListItem refreshDynamicContentOperation = new OperationListItem() {

            @Override
            public boolean needsToPerformOperation() {
                // Decides from the content alone; for a non-article this is the whole list.
                return _articleViewUtils.needsRefresh(_dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation()
                    throws Operation.DoubleStartException, FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE,
                        "Updating article metadata for %s", _dynamicContent.getId());

                return _dynamicContent.refresh();
            }
        };

        // Any content that is not an Article stops here with a one-item array, which also keeps
        // the Article casts below from failing.
        if (!(_dynamicContent instanceof Article)) {
            return new OperationListItem[] { refreshDynamicContentOperation };
        }

        OperationListItem refreshCollectionEntitlements = new OperationListItem() {

            @Override
            public boolean needsToPerformOperation() {
                // The cast holds because non-Article content returned above; the check needs both
                // the collection and the article.
                return _articleViewUtils.needsSynchronousEntitlementRefresh(_collection, (Article) _dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation()
                    throws Operation.DoubleStartException,
                    FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE,
                        "Synchronously updating collection entitlements for %s",
                        _collection.getId());

                return _collection.refreshEntitlements();
            }
        };

        // Has the same due-check as the entitlement step below, so the two are due together or not
        // at all.
        OperationListItem refreshArticleProductIds = new OperationListItem() {

            @Override
            public boolean needsToPerformOperation() {
                return _articleViewUtils.needsEntitlementRefresh(_collection) &&
                        _articleViewUtils.needsEntitlementRefresh(_dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation()
                    throws Operation.DoubleStartException,
                    FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE,
                        "Synchronously updating article product ids for %s",
                        _dynamicContent.getId());

                return ((Article) _dynamicContent).refreshProductIds();
            }

            // Only this item overrides isFailureTerminal, returning false; the other three keep
            // the inherited answer.
            @Override
            public boolean isFailureTerminal() {
                return false;
            }
        };

        OperationListItem refreshArticleEntitlements = new OperationListItem() {

            @Override
            public boolean needsToPerformOperation() {
                return _articleViewUtils.needsEntitlementRefresh(_collection) &&
                        _articleViewUtils.needsEntitlementRefresh(_dynamicContent);
            }

            @Override
            public Operation<OperationProgress> submitOperation()
                    throws Operation.DoubleStartException,
                    FileNotFoundException {
                DpsLog.d(DpsLogCategory.ARTICLE_UPDATE,
                        "Synchronously updating article entitlements for %s",
                        _dynamicContent.getId());

                return _dynamicContent.refreshEntitlements();
            }
        };

        // Order: content metadata, collection entitlements, article product ids, article
        // entitlements.
        return new OperationListItem[] { refreshDynamicContentOperation,
                refreshCollectionEntitlements, refreshArticleProductIds,
                refreshArticleEntitlements };
    }

    /**
     * The content id labels the thread running this list.
     */
    @Override
    public String getThreadDescription() {
        return _dynamicContent.getId();
    }
}
