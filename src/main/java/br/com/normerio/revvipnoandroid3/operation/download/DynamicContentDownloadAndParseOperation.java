/*
 * Builds on the shared dynamic-content download base. startDownloads() queues one download per
 * resource in the content's manifest, plus folio.xml for a legacy folio article; each file is
 * fetched into the temp root and placed in the root under its path relative to the manifest's
 * folder. doWork() runs the base work first and stops if interrupted. It then reads pages from
 * folio.xml or, for a non-HTML article, from the index file, marks the content PARSED, stamps its
 * access time and persists it. The success hook adds the PRE_DOWNLOADED_ASSETS and INSTALLED
 * parts. Its state lives in the inherited _dynamicContent, _parentCollection and _key fields.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.articlemodel.parser.ArticleXmlReader;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.FolioXmlReader;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.vo.DynamicContentManifestDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.Resource;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.StreamFactory;

import java.io.File;
import java.io.IOException;

/**
 * Downloads the files that a dynamic content's manifest.xml lists (for an article in the legacy
 * folio format, its folio.xml) into its root, skipping those there already; then reads an
 * article that isn't HTML into its pages.
 */
public class DynamicContentDownloadAndParseOperation extends AbstractDynamicContentDownloadOperation
{
    private static final String FOLIO_XML = "folio.xml";

    private final FileUtils _fileUtils;
    private final ArticleXmlReader _articleXmlReader;
    private final FolioXmlReader _folioXmlReader;
    private final ArticleViewUtils _articleViewUtils;

    public DynamicContentDownloadAndParseOperation(DynamicContent dynamicContent, Collection parentCollection,
            DownloadTaskProgressListener progressListener, DpsDownloadManager downloadManager, ThreadUtils threadUtils,
            SettingsService settingsService, FileUtils fileUtils, StreamFactory streamFactory, ArticleXmlReader articleXmlReader,
            FolioXmlReader folioXmlReader, ArticleViewUtils articleViewUtils) throws IOException
    {
        // The base gets no executor (null), while the shared-resource operations pass theirs.
        super(dynamicContent, parentCollection, progressListener, downloadManager, threadUtils, null, settingsService, true);
        _fileUtils = fileUtils;
        _articleXmlReader = articleXmlReader;
        _folioXmlReader = folioXmlReader;
        _articleViewUtils = articleViewUtils;
    }

    /**
     * Only articles can be legacy folios; any other dynamic content never takes the folio path.
     */
    private boolean isLegacyFolio()
    {
        return _dynamicContent instanceof Article && ((Article) _dynamicContent).isLegacyFolioFormat();
    }

    @Override
    protected void startDownloads() throws Exception
    {
        DynamicContentManifestDescriptor manifest = _dynamicContent.getManifest();
        // The manifest href is a folder ending in "/", as the folio.xml URL below shows; the trim
        // keeps that last slash. With href "/a/b/" (length 5), frontTrim is 4, and
        // "/a/b/img/x.png".substring(4) gives "/img/x.png".
        int frontTrim = _dynamicContent.getManifestHref().length() - 1;
        // A null manifest gives an empty array, so only folio.xml (for a legacy folio) is queued.
        // The resources are copied into an array before the loop runs.
        for (Resource resource : manifest == null ? new Resource[0] : manifest.resources.values().toArray(new Resource[0]))
        {
            prepareAndStartDownload(_settingsService.createDeliveryUrl(resource.href), _dynamicContent.getTempRoot(), _dynamicContent.getRoot(),
                    resource.href.substring(frontTrim), null, true, _dynamicContent, _parentCollection, false);
        }
        if (isLegacyFolio())
        {
            // folio.xml sits in the manifest's folder, so its URL is the manifest href plus the
            // name, and it lands at the top of the root.
            prepareAndStartDownload(_settingsService.createDeliveryUrl(_dynamicContent.getManifestHref() + FOLIO_XML), _dynamicContent.getTempRoot(),
                    _dynamicContent.getRoot(), FOLIO_XML, null, true, _dynamicContent, _parentCollection, false);
        }
    }

    @Override
    public void doWork() throws Throwable
    {
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Content Download: %s", DpsLog.getName(_dynamicContent));
        // The base download work runs first; the parsing below reads files that it places in the
        // root.
        super.doWork();
        // An interruption during download stops here, before any parsing or state change.
        checkForInterruption();
        // Folio articles read pages from folio.xml, and non-HTML articles from their index file;
        // HTML articles get no pages set here.
        if (isLegacyFolio())
        {
            ((Article) _dynamicContent).setPages(_key, this, _folioXmlReader.readFolioXml(new File(_dynamicContent.getRoot(), FOLIO_XML)));
        }
        else if (_dynamicContent instanceof Article && !_articleViewUtils.isHtmlArticle(_dynamicContent))
        {
            File index = _fileUtils.createFile(_articleViewUtils.getIndexFile(_dynamicContent).getPath());
            ((Article) _dynamicContent).setPages(_key, this, _articleXmlReader.readArticleXml(index));
        }
        // Every path reaches this point, so an HTML article or non-article content is still marked
        // PARSED with no pages read.
        _dynamicContent.setDownloaded(_key, this, DynamicContent.DownloadPart.PARSED);
        _dynamicContent.setAccessedTime(_key, System.currentTimeMillis());
        // Persisting after both changes stores the parse state and the access time together.
        _dynamicContent.persist();
        DpsLog.d(DpsLogCategory.CONTENT_PROCESSING, "Installed and parsed %s", _dynamicContentId);
    }

    @Override
    protected void onOperationSuccess()
    {
        // These two parts are set only by the success hook, while PARSED is set in doWork.
        _dynamicContent.setDownloaded(_key, this, DynamicContent.DownloadPart.PRE_DOWNLOADED_ASSETS);
        _dynamicContent.setDownloaded(_key, this, DynamicContent.DownloadPart.INSTALLED);
    }

    @Override
    protected void onOperationFailure()
    {
        DpsLog.w(DpsLogCategory.CONTENT_DOWNLOAD, "Failed content download for %s", _dynamicContentId);
    }

    @Override
    public String getThreadDescription()
    {
        return _dynamicContentId;
    }
}
