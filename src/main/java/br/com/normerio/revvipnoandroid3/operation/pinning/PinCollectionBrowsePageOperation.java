/*
 * Pins a collection's browse page by walking its loaded chunks. Each element's content is
 * refreshed and waited on first if it is still a shell. Then its thumbnail, when it has one, is
 * queued as a download through the inherited prepareAndStartDownload. When the base operation's
 * work has finished, doWork records the browse page as a downloaded part of the collection and
 * persists it. A failed refresh or download throws before that point, so the part stays
 * unrecorded.
 */
package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.download.AbstractDynamicContentDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a collection's browse page for offline reading: the metadata of each loaded element's
 * content (refreshed while it is a shell) and its thumbnail, into the collection's root under the
 * content's local storage id.
 */
public class PinCollectionBrowsePageOperation extends AbstractDynamicContentDownloadOperation
{
    /**
     * The collection whose chunks are walked, which is also handed to the base class and marked
     * downloaded in doWork.
     */
    private final FilteredCollection _collection;

    public PinCollectionBrowsePageOperation(FilteredCollection collection, DownloadTaskProgressListener progressListener, DpsDownloadManager downloadManager,
            BackgroundExecutor executor, ThreadUtils threadUtils, SettingsService settingsService, DeviceUtils deviceUtils) throws IOException
    {
        super(null, collection, progressListener, downloadManager, threadUtils, executor, settingsService, true);
        _collection = collection;
    }

    /**
     * Where the browse page of the collection keeps the thumbnail of the content.
     */
    public static File getThumbnailFile(FilteredCollection collection, ContentElement<?> content)
    {
        // The file name is the content's local storage id alone. That is why startDownloads passes
        // only getName() and lets the download land in getRoot(): both sides resolve to the same
        // path.
        return new File(collection.getRoot(), content.getLocalStorageId());
    }

    @Override
    protected void startDownloads() throws Exception
    {
        // Only the elements in the chunks loaded at this moment are walked. Elements not yet paged
        // in get no thumbnail.
        for (ISignalingPagedChunk chunk : _collection.getChunks().getChunks())
        {
            for (CollectionElement element : chunk.getElementsClone())
            {
                ContentElement<?> content = element.getContentElement();
                // A shell is refreshed and waited on before its thumbnail href is read. Any ending
                // state other than COMPLETED aborts the whole browse page: the refresh's own
                // Exception is rethrown when it has one, and otherwise the ending state is wrapped
                // in an OperationException.
                if (content.isShell())
                {
                    Operation<?> refresh = content.refresh();
                    refresh.waitForCompletion();
                    if (refresh.getState() != OperationState.COMPLETED)
                    {
                        throw refresh.getThrowable() instanceof Exception ? (Exception) refresh.getThrowable()
                                : new OperationException("Refresh of " + content + " ended " + refresh.getState());
                    }
                }
                // Content without a thumbnail href is skipped and adds no download. The href is
                // turned into a delivery URL by the settings service. The file is fetched into the
                // collection's temp root and ends up in its root under the name getThumbnailFile
                // gives.
                if (content.getThumbnailHref() != null)
                {
                    prepareAndStartDownload(_settingsService.createDeliveryUrl(content.getThumbnailHref()), _collection.getTempRoot(), _collection.getRoot(),
                            getThumbnailFile(_collection, content).getName(), null, true, content, _collection, false);
                }
            }
        }
    }

    @Override
    public void doWork() throws Throwable
    {
        super.doWork();
        // Reached only when super.doWork returns normally. Marking comes before persist so that
        // the stored record includes the BROWSE_PAGE part, which PurgeManager.purge reads when it
        // picks collections as purge candidates.
        _collection.setDownloaded(_key, this, FilteredCollection.DownloadPart.BROWSE_PAGE);
        _collection.persist();
    }

    @Override
    protected void onOperationSuccess()
    {
        DpsLog.d(DpsLogCategory.PINNING, "Downloaded the browse page of %s", _collection.getId());
    }

    @Override
    protected void onOperationFailure()
    {
        DpsLog.w(DpsLogCategory.PINNING, "Failed browse page download of %s", _collection.getId());
    }

    @Override
    public String getThreadDescription()
    {
        return _collection.getId();
    }
}
