/*
 * Downloads the manifest.json of one dynamic content item into that item's root, reusing the
 * download flow of AbstractDynamicContentDownloadOperation. doWork derives the delivery URL from
 * the content href through SettingsService, stores it, then runs the inherited work.
 * startDownloads queues a single download of that URL. Success only writes a debug log, while
 * failure also sends a client event through the injected LoggingService for articles and dynamic
 * banners.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadTask;
import br.com.normerio.revvipnoandroid3.logging.LoggingService;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Download operation which downloads a given {@link DynamicContent} manifest
 * json.
 */
public class ManifestJsonDownloadOperation extends AbstractDynamicContentDownloadOperation {

    @Inject LoggingService _loggingService;
    @Inject ChromeCustomization _chromeCustomization;

    /**
     * Null until doWork sets it; startDownloads reads it.
     */
    private String _manifestJsonUrl = null;

    public ManifestJsonDownloadOperation(
            DynamicContent dynamicContent, Collection parentCollection,
            DpsDownloadManager elementResourceDownloadManager,
            ThreadUtils threadUtils, SettingsService settingsService)
            throws IOException {
        super(dynamicContent, parentCollection, null,
                elementResourceDownloadManager, threadUtils, null, settingsService,
                false);
    }

    /**
     * Returns null whatever downloads are pending, so this operation reports no progress object of
     * its own.
     */
    @Override
    protected OperationProgress getOperationProgress(
            HashMap<File, DpsDownloadTask> pendingDownloads) {
        return null;
    }

    @Override
    public void doWork() throws Throwable {
        checkForInterruption();
        // Built from the content href on each run, so a changed href gives a new URL.
        _manifestJsonUrl = _settingsService.createDeliveryUrl(_dynamicContent.getContentHref());
        // A null URL ends the operation with an exception before any download starts.
        if (_manifestJsonUrl == null) {
            throw new IllegalStateException("Missing manifest json url. Was a content refresh operation performed?");
        }
        // Called only after the URL is known, so the inherited flow never runs with a null URL.
        super.doWork();
    }

    @Override
    protected void startDownloads() throws Exception {

        DpsLog.d(DpsLogCategory.SHARED_RESOURCE,
                "Beginning manifest json download for %s", _dynamicContentId);

        // The single download uses the delivery URL, the content's temp root and root, and the
        // file name manifest.json.
        prepareAndStartDownload(_manifestJsonUrl,
                _dynamicContent.getTempRoot(), _dynamicContent.getRoot(),
                "manifest.json", null, true, _dynamicContent,
                _parentCollection, false);
    }

    @Override
    protected void onOperationSuccess() {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE,
                "Successful manifest json download for %s", _dynamicContentId);
    }

    @Override
    protected void onOperationFailure() {
        String errorMessage = "Failed manifest json download for "
                + _dynamicContentId;
        DpsLog.w(DpsLogCategory.SHARED_RESOURCE, errorMessage);
        // Articles and dynamic banners are each reported with their own client event; the warning
        // above is logged for every type.
        if(_dynamicContent instanceof Article) {
            _loggingService.createLogBuilder()
                    .setEntityId(_dynamicContentId)
                    .setClientEvent(LoggingService.ClientEvent.ArticleDownloadError)
                    .setMessage(errorMessage)
                    .send();
        } else if (_dynamicContent instanceof DynamicBanner) {
            _loggingService.createLogBuilder()
                    .setEntityId(_dynamicContentId)
                    .setClientEvent(LoggingService.ClientEvent.DynamicBannerDownloadError)
                    .setMessage(errorMessage)
                    .send();
        } else {
            // Any other content type is not sent to LoggingService and is only logged locally as
            // an error.
            DpsLog.e(DpsLogCategory.SHARED_RESOURCE,"Unexpected DynamicContent type: %s for: %s",_dynamicContent.getClass().getSimpleName(),DpsLog.getName(_dynamicContent));
        }

    }

}
