package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

import java.io.FileNotFoundException;
import java.util.List;

import javax.inject.Inject;

/**
 * An {@link br.com.normerio.revvipnoandroid3.operation.OperationList} which consists of the following components:
 * - dynamic content update operation list
 * - DynamicContentDownloadAndParseOperationBucket
 * <p/>
 * Its purpose is to update, download and parse a {@link br.com.normerio.revvipnoandroid3.model.DynamicContent} if needed.
 */
public class DynamicContentUpdateAndDownloadOperationList extends OperationList {

	@Inject
	OperationFactory _operationFactory;

	@Inject
	ArticleViewUtils _articleViewUtils;

	private final Collection _collection;
	private final CollectionElement _collectionElement;
	private final DynamicContent _dynamicContent;
	private final boolean _isPrefetch;

	public DynamicContentUpdateAndDownloadOperationList(Collection collection, CollectionElement collectionElement, DynamicContent dynamicContent, boolean isPrefetch) {
		_collection = collection;
		_collectionElement = collectionElement;
		_dynamicContent = dynamicContent;
		_isPrefetch = isPrefetch;
	}

	/**
	 * Update comes first, then download and parse.
	 */
	@Override
	protected OperationListItem[] getItems() {
		OperationListItem update = new OperationListItem() {

			@Override
			public boolean needsToPerformOperation() {
				// && binds tighter than ||. Shell content always needs the update, and an article
				// needs it only when ArticleViewUtils says so.
				return _dynamicContent.isShell()
						|| _dynamicContent instanceof Article && _articleViewUtils.needsUpdateOperation((Article) _dynamicContent, _collection);
			}

			@Override
			public Operation<OperationProgress> submitOperation() throws DoubleStartException, FileNotFoundException {
				Operation op = _operationFactory.createDynamicContentUpdateOperationList(_dynamicContent, _collection);
				op.start();
				return op;
			}
		};

		OperationListItem downloadAndParse = new OperationListItem() {

			@Override
			public boolean needsToPerformOperation() {

				// Will not download assets of non-entitled content for prefetch
				if (_isPrefetch && !_dynamicContent.isEntitled())
					return false;

				// If the DynamicContent is not installed or not parsed, don't ever return false
				boolean shouldPerformOperation = !_dynamicContent.isInstalled() || !_dynamicContent.isParsed();

				// If the DynamicContent is installed, check to see if we should try to update any of the shared resources or if we need to download some
				// of the shared resources if they're not installed
				if(!shouldPerformOperation) {
					// Reached only when the content is both installed and parsed.
					List<DynamicContentSharedResource> contentSharedResources = _dynamicContent.getSharedResources();
					boolean allSharedResourcesInstalled = true;
					// The first resource that needs an auto-update or whose current version is
					// uninstalled decides it. An empty list leaves the result false.
					for(DynamicContentSharedResource contentSharedResource : contentSharedResources) {
						// should try to update OR not installed is the same as this statement (if not installed, we want to download!)
						if(contentSharedResource.getSharedResource().shouldTryAutoUpdate() || !contentSharedResource.getSharedResource().getCurrent().isInstalled()) {
							allSharedResourcesInstalled = false;
							break;
						}
					}
					shouldPerformOperation = !allSharedResourcesInstalled;
				}

				return shouldPerformOperation;
			}

			@Override
			public Operation<OperationProgress> submitOperation() throws DoubleStartException, FileNotFoundException {
				// The bucket then decides for itself which of its own items actually run.
				Operation op = _operationFactory.createDynamicContentDownloadAndParseOperationBucket(_dynamicContent, _collectionElement, _isPrefetch);
				op.start();
				return op;
			}
		};
		return new OperationListItem[]{update, downloadAndParse};
	}
}
