/*
 * Prepares one dynamic content in three ordered steps: download the manifest XML, parse it, then
 * download and parse the content's assets. Each step is skipped when the content's state shows it
 * is already done. Each step builds its operation through the factory passed to the constructor
 * and starts it before returning it. A prefetch stops after the manifest steps. Cancel, pause and
 * resume log the content's class and id, then defer to the base list.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

import java.io.IOException;

import static br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory.CONTENT_DOWNLOAD;
import static br.com.normerio.revvipnoandroid3.model.DynamicContent.DownloadPart.MANIFEST_XML;
import static br.com.normerio.revvipnoandroid3.model.DynamicContent.DownloadPart.PRE_DOWNLOADED_ASSETS;

/**
 * An operation list for downloading and parsing a {@link br.com.normerio.revvipnoandroid3.model.DynamicContent}. This list consists of
 * the following Operations which may or may not be run depending on policy:
 * - manifest XML download
 * - manifest XML parse
 * - content download and parse
 */
public class DynamicContentDownloadAndParseOperationList extends OperationList {

	private final CollectionElement _collectionElement;
	private final DynamicContent _dynamicContent;
	/**
	 * The class name and id are cached at construction for the log lines in cancel, pause and
	 * resume.
	 */
	private final String _dynamicContentClass;
	private final String _dynamicContentId;
	private final FileListDownloadOperation.DownloadTaskProgressListener _progressListener;
	private final boolean _isPrefetch;
	private final OperationFactory _operationFactory;

	public DynamicContentDownloadAndParseOperationList(DynamicContent dynamicContent, CollectionElement collectionElement, FileListDownloadOperation.DownloadTaskProgressListener progressListener, boolean isPrefetch, OperationFactory operationFactory) {
		_collectionElement = collectionElement;
		_dynamicContent = dynamicContent;
		_dynamicContentClass = dynamicContent.getClass().getSimpleName();
		_dynamicContentId = dynamicContent.getId();
		_progressListener = progressListener;
		_isPrefetch = isPrefetch;
		_operationFactory = operationFactory;
	}

	@Override
	protected OperationListItem[] getItems() {

		OperationListItem manifestDownload = new OperationListItem() {
			@Override
			public boolean needsToPerformOperation() {
				// Skipped once the MANIFEST_XML part is recorded as downloaded.
				return !_dynamicContent.isDownloaded(MANIFEST_XML);
			}

			@Override
			public Operation<OperationProgress> submitOperation() throws IOException, DoubleStartException {
				// The collection is taken from the collection element, so that element must be
				// non-null here.
				Operation operation = _operationFactory.createManifestXmlDownload(_dynamicContent, _collectionElement.getCollection());
				operation.start();
				return operation;
			}
		};

		OperationListItem manifestParse = new OperationListItem() {
			@Override
			public boolean needsToPerformOperation() {
				// Parses only when no manifest is loaded and the content is not a legacy-folio
				// Article. For example, an Article in legacy folio format with a null manifest
				// returns false and is never parsed here.
				return (_dynamicContent.getManifest() == null && !(_dynamicContent instanceof Article && ((Article) _dynamicContent).isLegacyFolioFormat()));
			}

			@Override
			public Operation<OperationProgress> submitOperation() throws DoubleStartException {
				Operation operation = _operationFactory.createManifestXmlParse(_dynamicContent);
				operation.start();
				return operation;
			}
		};

		OperationListItem articleDownloadAndParse = new OperationListItem() {
			@Override
			public boolean needsToPerformOperation() {
				// Prefetch never runs this step. Otherwise it runs if the pre-downloaded assets
				// are missing or the content is not parsed, so a parsed content missing only those
				// assets still runs it.
				return (!_isPrefetch && (!_dynamicContent.isDownloaded(PRE_DOWNLOADED_ASSETS) || !_dynamicContent.isParsed()));
			}

			@Override
			public Operation<OperationProgress> submitOperation() throws IOException, DoubleStartException {
				// The progress listener is passed only to this step, so progress reports cover the
				// asset download and not the manifest steps.
				Operation operation = _operationFactory.createDynamicContentDownloadAndParse(_dynamicContent, _collectionElement.getCollection(), _progressListener);
				operation.start();
				return operation;
			}
		};
		// This order matters because parsing needs the downloaded manifest, and the asset step
		// follows both.
		return new OperationListItem[]{manifestDownload, manifestParse, articleDownloadAndParse};
	}

	@Override
	public boolean cancel() {
		DpsLog.v(CONTENT_DOWNLOAD, "Cancelling download and parse OperationList for %s: %s", _dynamicContentClass, _dynamicContentId);
		return super.cancel();
	}

	@Override
	public boolean pause() {
		DpsLog.v(CONTENT_DOWNLOAD, "Pausing download and parse OperationList for %s: %s", _dynamicContentClass, _dynamicContentId);
		return super.pause();
	}

	@Override
	public boolean resume() {
		DpsLog.v(CONTENT_DOWNLOAD, "Resuming download and parse OperationList for %s: %s", _dynamicContentClass, _dynamicContentId);
		return super.resume();
	}

	@Override
	public String getThreadDescription() {
		// The content id labels the thread running this list.
		return _dynamicContent.getId();
	}
}
