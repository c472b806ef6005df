package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadOperation;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

/**
 * Downloads files of a dynamic content (or of what it uses) from the delivery service, with the
 * edge-auth token of the content or its parent collection.
 */
public abstract class AbstractDynamicContentDownloadOperation extends FileListDownloadOperation
{
    @Inject EntitlementHelper _entitlementHelper;

    protected final DynamicContent _dynamicContent;
    protected final String _dynamicContentId;
    protected final Collection _parentCollection;
    protected final SettingsService _settingsService;

    protected AbstractDynamicContentDownloadOperation(DynamicContent dynamicContent, Collection parentCollection,
            DownloadTaskProgressListener progressListener, DpsDownloadManager downloadManager, ThreadUtils threadUtils,
            BackgroundExecutor executor, SettingsService settingsService, boolean isStateChanging) throws IOException
    {
        super(progressListener, downloadManager, isStateChanging);
        _dynamicContent = dynamicContent;
        _dynamicContentId = dynamicContent == null ? null : dynamicContent.getId();
        _parentCollection = parentCollection;
        _settingsService = settingsService;
    }

    /**
     * Starts the download of the URL into the file of that name under the root, by way of the
     * temp root. A file that is there already is kept unless it is to be replaced.
     *
     * @param headers         more request headers, or null
     * @param withToken       whether the request carries the token of the owner or the parent collection
     * @param replaceExisting whether a file that is there is downloaded again
     */
    protected void prepareAndStartDownload(String url, File tempRoot, File root, String fileName, Map<String, String> headers,
            boolean withToken, Entity owner, Collection parentCollection, boolean replaceExisting) throws Exception
    {
        File file = new File(root, fileName);
        if (!replaceExisting && file.isFile())
        {
            return;
        }
        startDownload(_entitlementHelper.createRequest(url, withToken ? owner : null, withToken ? parentCollection : null, headers),
                new File(tempRoot, fileName), file);
    }
}
