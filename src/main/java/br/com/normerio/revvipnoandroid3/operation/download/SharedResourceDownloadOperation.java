/*
 * Downloads the files of one shared resource version, the last step in
 * SharedResourceDownloadOperationList. startDownloads() reads getManifestJson() directly, so the
 * parse step must have stored the manifest first. Each file is fetched into the version's temp
 * root and placed under its root. doWork() then marks the version installed, stamps its access
 * time and persists it. The base gets null content and collection, so the resource itself is
 * passed as the owner of each download.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.articlemodel.parser.ManifestJsonReader;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.vo.Resource;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.StreamFactory;

import java.io.IOException;

/**
 * Downloads the files that a shared resource version's manifest.json lists into its root (a file
 * is its href less the version's self href), and marks the version installed.
 */
public class SharedResourceDownloadOperation extends AbstractDynamicContentDownloadOperation
{
    private final SharedResource _sharedResource;

    public SharedResourceDownloadOperation(SharedResource sharedResource, DownloadTaskProgressListener progressListener, DpsDownloadManager downloadManager,
            BackgroundExecutor executor, ThreadUtils threadUtils, SettingsService settingsService, DatabaseUtils databaseUtils, FileUtils fileUtils,
            StreamFactory streamFactory, ManifestJsonReader manifestJsonReader) throws IOException
    {
        // There is no dynamic content or parent collection here: the base gets nulls, and the
        // resource is passed with each download instead.
        super(null, null, progressListener, downloadManager, threadUtils, executor, settingsService, true);
        _sharedResource = sharedResource;
    }

    @Override
    protected void startDownloads() throws Exception
    {
        // This is the same trim as for content manifests. With self href "/sr/v1/" (length 7),
        // frontTrim is 6, and "/sr/v1/css/a.css".substring(6) gives "/css/a.css".
        int frontTrim = _sharedResource.getSelfHref().length() - 1;
        for (Resource resource : _sharedResource.getManifestJson().resources)
        {
            prepareAndStartDownload(_settingsService.createDeliveryUrl(resource.href), _sharedResource.getTempRoot(), _sharedResource.getRoot(),
                    resource.href.substring(frontTrim), null, true, _sharedResource, null, false);
        }
    }

    @Override
    public void doWork() throws Throwable
    {
        super.doWork();
        // Installed is set only after the base work returns. A throw there leaves it unset, so the
        // list's check runs this step again next time.
        _sharedResource.setInstalled(_key, this, true);
        _sharedResource.setAccessedTime(_key, System.currentTimeMillis());
        _sharedResource.persist();
    }

    @Override
    protected void onOperationSuccess()
    {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Downloaded the files of %s", _sharedResource);
    }

    @Override
    protected void onOperationFailure()
    {
        DpsLog.w(DpsLogCategory.SHARED_RESOURCE, "Failed file download of %s", _sharedResource);
    }

    @Override
    public String getThreadDescription()
    {
        return _sharedResource.getId();
    }
}
