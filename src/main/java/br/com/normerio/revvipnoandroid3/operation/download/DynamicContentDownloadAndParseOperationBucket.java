/*
 * Downloads and parses one dynamic content and the shared resources it uses, as two bucket items.
 * The first item runs the content's download-and-parse list when the content is not installed or
 * not parsed. The second item gathers the latest version of each shared resource listed in the
 * manifest into a map keyed by entity id, and registers this bucket as a purge blocker for each
 * one. When the shared-resource download signals work done, the map is refreshed. Every blocker in
 * the map is released at completion. The map is guarded by synchronizing on itself.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.model.vo.ManifestJsonDescriptor;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadProgress;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationBucket;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * An operation bucket for downloading and parsing a {@link br.com.normerio.revvipnoandroid3.model.DynamicContent}. This bucket consists of
 * the following Operations which may or may not be run depending on policy:
 * - DynamicContentDownloadAndParseOperationList
 * - SharedResourcesDownloadOperationList
 */
public class DynamicContentDownloadAndParseOperationBucket extends OperationBucket {

	@Inject
	OperationFactory _operationFactory;

	@Inject
	PurgeManager _purgeManager;

	@Inject
	SharedResourceUtils _sharedResourceUtils;

	/**
	 * Entity id to the resource this bucket currently blocks from purge. Each value stays blocked
	 * until triggerCompletion, or until a different object with the same id replaces it.
	 */
	private final Map<String, SharedResource> _sharedResources = new HashMap<>();
	/**
	 * Filled by the shared-resource item's need check with latest versions that are not installed.
	 * Only its emptiness is read here.
	 */
	private final List<SharedResource> _resourcesToDownload = new ArrayList<>();
	private final CollectionElement _collectionElement;
	private final DynamicContent _dynamicContent;
	private final boolean _isPrefetch;

	public DynamicContentDownloadAndParseOperationBucket(CollectionElement collectionElement, DynamicContent dynamicContent, boolean isPrefetch) {
		_collectionElement = collectionElement;
		_dynamicContent = dynamicContent;
		_isPrefetch = isPrefetch;
	}

	@Override
	protected OperationBucketItem[] getItems() {

		OperationBucketItem downloadAndParse = new OperationBucketItem() {
			@Override
			public boolean needsToPerformOperation() {
				// Either a missing install or a missing parse is enough to run the whole content
				// operation list.
				return (!_dynamicContent.isInstalled() || !_dynamicContent.isParsed());
			}

			@Override
			public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception {
				Operation op = _operationFactory.createDynamicContentDownloadAndParseOperationList(_dynamicContent, _collectionElement, listener, _isPrefetch);
				op.start();
				return op;
			}
		};

		OperationBucketItem sharedResourceDownloadAndParse = new OperationBucketItem() {

			// Attached in submitOperation. The cast below assumes the operation is the
			// shared-resources list built by the factory.
			private final Signal.Handler<Operation<OperationProgress>> _workDoneHandler = new Signal.Handler<Operation<OperationProgress>>() {
				@Override
				public void onDispatch(Operation<OperationProgress> operation) {
					// Once the download's complete, update the references in the ManifestJsonDescriptor
					ManifestJsonDescriptor descriptor = _dynamicContent.getManifestJson();
					if (descriptor != null) {
						for (DynamicContentSharedResource contentSharedResource : _dynamicContent.getManifestJson().sharedResourcesMap.values()) {
							// If the latest shared resource is installed, update the reference to it right now
							SharedResource latest = contentSharedResource.getSharedResource().getLatest();
							if (latest != null && latest.isInstalled()) {
								// A reference is moved only when its latest version is installed,
								// so content never points at a resource that is not on disk yet.
								contentSharedResource.getSharedResource().update(false);
							}
						}
					}

					// Then get the SharedResource list from the operation and register them into the SharedResource map
					List<SharedResource> sharedResources = ((SharedResourcesDownloadOperationList) operation).getSharedResources();
					synchronized (_sharedResources) {
						for (SharedResource r : sharedResources) {
							// put returns the entry it displaced. The new object is registered
							// before the old one is released, so the id is never left unblocked in
							// between. For example, if id "x" maps to object A and the operation
							// returns B, B is blocked first and then A is released.
							SharedResource previousRegisteredResource = _sharedResources.put(r.getEntityId(), r);
							_purgeManager.registerPurgeBlocker(r, DynamicContentDownloadAndParseOperationBucket.this, false);
							if (previousRegisteredResource != null && previousRegisteredResource != r) {
								_purgeManager.unregisterPurgeBlocker(previousRegisteredResource, DynamicContentDownloadAndParseOperationBucket.this, false, false);
							}
						}
					}
				}
			};

			@Override
			public boolean needsToPerformOperation() {

				// If we should update the manifest, we should perform this operation
				if (_sharedResourceUtils.shouldUpdateManifestJson(_dynamicContent)) {
					return true;
				}

				// Prefetches never download shared resources
				if (_isPrefetch)
					return false;

				synchronized (_sharedResources) {
					for (DynamicContentSharedResource dynamicContentSharedResource : _dynamicContent.getManifestJson().sharedResourcesMap.values()) {
						SharedResource resource = dynamicContentSharedResource.getSharedResource().getLatest();
						// A resource without a latest version has nothing to download or block.
						if (resource == null) {
							continue;
						}
						// Installed resources are blocked too, so a purge cannot remove them while
						// this bucket is running.
						_purgeManager.registerPurgeBlocker(resource, DynamicContentDownloadAndParseOperationBucket.this, false);

						if (!resource.isInstalled()) {
							_resourcesToDownload.add(resource);
						}

						_sharedResources.put(resource.getEntityId(), resource);
					}
				}

				// True only if at least one latest version still has to be downloaded.
				return !_resourcesToDownload.isEmpty();
			}

			@Override
			public Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception {
				OperationList op = _operationFactory.createDynamicContentSharedResourcesDownloadOperationList(_dynamicContent, _collectionElement, listener, _isPrefetch);
				// The handler is attached before start so it is in place before the operation can
				// dispatch work done.
				op.getWorkDoneSignal().add(_workDoneHandler);
				op.start();
				return op;
			}
		};
		return new OperationBucketItem[]{downloadAndParse, sharedResourceDownloadAndParse};
	}

	@Override
	protected FileListDownloadProgress getInitialDownloadProgress() {
		return null;
	}

	@Override
	protected void onOperationSuccess() {
		return;
	}

	@Override
	protected void onOperationFailure() {
		return;
	}

	public Map<String, SharedResource> getSharedResources() {
		synchronized (_sharedResources) {
			// Returns the live map itself, and the lock covers only this read. Callers that
			// iterate it should synchronize on the returned map.
			return _sharedResources;
		}
	}

	@Override
	protected void triggerCompletion() throws OperationException {
		try {
			// The finally block releases every purge blocker whether the base completion succeeds
			// or throws.
			super.triggerCompletion();
		} finally {
			synchronized (_sharedResources) {
				for (SharedResource sharedResource : _sharedResources.values()) {
					_purgeManager.unregisterPurgeBlocker(sharedResource, this, false, false);
				}
			}
		}
	}

	@Override
	public String getThreadDescription() {
		return _dynamicContent.getId();
	}
}
