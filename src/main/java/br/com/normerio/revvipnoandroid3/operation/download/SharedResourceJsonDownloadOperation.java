/*
 * Fetches the single manifest.json from the folder that the shared resource's self href names,
 * into the resource's temp root and then its root. Unlike SharedResourceDownloadOperation, it
 * hands the base the dynamic content and collection that use the resource and passes them with the
 * download. Its last download argument is true, where the file downloads pass false. It has no
 * doWork of its own; the parse step that follows reads the file from the root.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import java.io.IOException;

/**
 * Downloads the manifest.json of a shared resource's version, in the folder its self href names,
 * with the token of the content that uses it.
 */
public class SharedResourceJsonDownloadOperation extends AbstractDynamicContentDownloadOperation
{
    /**
     * Package-visible so the list can test for the file and the parse operation can open it under
     * the same name.
     */
    static final String MANIFEST_JSON = "manifest.json";

    private final SharedResource _sharedResource;

    public SharedResourceJsonDownloadOperation(Collection collection, DynamicContent dynamicContent, SharedResource sharedResource,
            DpsDownloadManager downloadManager, ThreadUtils threadUtils, BackgroundExecutor executor, SettingsService settingsService) throws IOException
    {
        // The base gets no progress listener here, while the file download step passes one.
        super(dynamicContent, collection, null, downloadManager, threadUtils, executor, settingsService, true);
        _sharedResource = sharedResource;
    }

    @Override
    protected void startDownloads() throws Exception
    {
        // The self href ends in a folder slash, as the trim in SharedResourceDownloadOperation
        // relies on, so appending the name gives the manifest's URL.
        prepareAndStartDownload(_settingsService.createDeliveryUrl(_sharedResource.getSelfHref() + MANIFEST_JSON), _sharedResource.getTempRoot(),
                _sharedResource.getRoot(), MANIFEST_JSON, null, true, _dynamicContent, _parentCollection, true);
    }

    @Override
    protected void onOperationSuccess()
    {
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Downloaded the manifest json of %s", _sharedResource);
    }

    @Override
    protected void onOperationFailure()
    {
        DpsLog.w(DpsLogCategory.SHARED_RESOURCE, "Failed manifest json download of %s", _sharedResource);
    }

    @Override
    public String getThreadDescription()
    {
        return _sharedResource.getId();
    }
}
