/*
 * Downloads the manifest.xml of a single Article or DynamicBanner through the download machinery
 * of AbstractDynamicContentDownloadOperation, and records the download state on the content.
 * doWork resolves the delivery URL into _manifestXmlUrl, marks the content DOWNLOAD_INITIATED and
 * persists it, then calls the base class's doWork. startDownloads reads that URL, so it depends on
 * doWork having set it first. The success hook marks the MANIFEST_XML part and persists it, and
 * both hooks report problems to the logging service with an event chosen by content type.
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
import java.sql.SQLException;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Downloads the manifest.xml for a DynamicContent.
 */
public class ManifestXmlDownloadOperation extends AbstractDynamicContentDownloadOperation {
    
    /**
     * ManifestXmlDownloadOperation$$InjectAdapter injects these two fields and then the base
     * class's members.
     */
    @Inject ChromeCustomization _chromeCustomization;
    @Inject LoggingService _loggingService;
    
    /**
     * This field is set in doWork and read by startDownloads; it is null before doWork runs.
     */
    private String _manifestXmlUrl = null;

    public ManifestXmlDownloadOperation(final DynamicContent dynamicContent,
            final Collection parentCollection,
            final DpsDownloadManager downloadManager,
            final ThreadUtils threadUtils,
            final SettingsService settingsService) throws IOException {
        // Several base-class arguments are null or fixed here; the content, parent collection,
        // download manager, thread utilities and settings come from the caller.
        super(dynamicContent, parentCollection, null, downloadManager, threadUtils, null, settingsService, true);
    }

    @Override
    public void doWork() throws Throwable {
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Manifest Download: %s", DpsLog.getName(_dynamicContent));
        // The interruption check runs before any state is written to the content.
        checkForInterruption();
        
        _manifestXmlUrl = _settingsService.createDeliveryUrl(_dynamicContent.getManifestHref());
        
        // Failing here happens before DOWNLOAD_INITIATED is recorded, so content with no URL gets
        // no download state.
        if (_manifestXmlUrl == null) {
            throw new IllegalStateException("Missing manifest xml url. Was an article refresh operation performed?");
        }
        
        // The initiated state is persisted before the base class starts its work, so it stays
        // stored even if the download then fails.
        _dynamicContent.setDownloaded(_key, this, DynamicContent.DownloadPart.DOWNLOAD_INITIATED);
        _dynamicContent.persist();
        super.doWork();
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Manifest Download Done: %s", DpsLog.getName(_dynamicContent));
    }

    @Override
    protected OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads) {
        // No progress object is built, and updateProgress below ignores progress anyway, so this
        // single-file download reports none.
        return null;
    }

    @Override
    protected void updateProgress(final OperationProgress operationProgress) {
        // No progress updates for manifest xml downloads
    }

    @Override
    protected void startDownloads() throws Exception {
        DpsLog.d(DpsLogCategory.CONTENT_DOWNLOAD, "Beginning manifest xml download for %s. name: %s, id: %s, local storage: %s",
                _dynamicContent.getClass().getSimpleName(), DpsLog.getName(_dynamicContent), _dynamicContentId, _dynamicContent.getLocalStorageId());
        // The download uses the stored URL and passes the content's temp root and final root along
        // with the file name manifest.xml; the remaining arguments are base-class options.
        prepareAndStartDownload(_manifestXmlUrl, _dynamicContent.getTempRoot(), _dynamicContent.getRoot(), "manifest.xml", null, true, _dynamicContent, _parentCollection, false);
    }

    @Override
    protected void onOperationSuccess() {
        // The MANIFEST_XML part is set on the content before persisting, so it stays set in memory
        // even if persisting fails.
        _dynamicContent.setDownloaded(_key, this, DynamicContent.DownloadPart.MANIFEST_XML);

        try {
            _dynamicContent.persist();
        } catch (SQLException e) {
        // A failed persist is logged and reported but not rethrown, so the success hook still
        // completes and logs the download as successful.
        final String errorMessage = "Failed to persist " + _dynamicContent.getClass().getSimpleName() + " changes";
            DpsLog.e(DpsLogCategory.CONTENT_DOWNLOAD, e, errorMessage);

            // Articles and DynamicBanners each get their own manifest-error event; any other type
            // is only logged locally.
            if (_dynamicContent instanceof Article) {
                _loggingService.createLogBuilder()
                        .setEntityId(_dynamicContentId)
                        .setClientEvent(LoggingService.ClientEvent.ArticleManifestError)
                        .setMessage(errorMessage)
                        .send();
            } else if (_dynamicContent instanceof DynamicBanner) {
                _loggingService.createLogBuilder()
                        .setEntityId(_dynamicContentId)
                        .setClientEvent(LoggingService.ClientEvent.DynamicBannerManifestError)
                        .setMessage(errorMessage)
                        .send();
            } else {
                DpsLog.e(DpsLogCategory.CONTENT_DOWNLOAD, "Unexpected DynamicContent type: %s for: %s", _dynamicContent.getClass().getSimpleName(), DpsLog.getName(_dynamicContent));
            }
        }

        DpsLog.d(DpsLogCategory.CONTENT_DOWNLOAD, "Successful manifest xml download for %s: %s", _dynamicContent.getClass().getSimpleName(), DpsLog.getName(_dynamicContent));
    }

    @Override
    protected void onOperationFailure() {
        // The failure hook only logs and reports; it writes no download state to the content.
        final String errorMessage = "Failed manifest xml download for " + _dynamicContent.getClass().getSimpleName() + ": " + _dynamicContentId;
        DpsLog.w(DpsLogCategory.CONTENT_DOWNLOAD, errorMessage);
        
        // This uses the same type split as the success hook, with download-error events in place
        // of manifest-error events.
        if (_dynamicContent instanceof Article) {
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
            DpsLog.e(DpsLogCategory.CONTENT_DOWNLOAD, "Unexpected DynamicContent type: %s for: %s", _dynamicContent.getClass().getSimpleName(), DpsLog.getName(_dynamicContent));
        }
    }
}
