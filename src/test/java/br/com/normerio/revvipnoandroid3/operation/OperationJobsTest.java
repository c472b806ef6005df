/*
 * Drives the real operations from OperationFactory and the model against a StandIn serving a copy
 * of the sample publication in a temporary folder. Each test must call start first. It then edits
 * files under _data through write, replace or delete to change what is served between runs. run
 * resumes an operation, waits, and returns its state with the throwable's class name so each
 * outcome fits in one string. loadTop brings the publication and its top-level collection up to
 * date, and download fetches one element's dynamic content.
 */
package br.com.normerio.revvipnoandroid3.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.StandIn;
import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.articlemodel.PdfAsset;
import br.com.normerio.revvipnoandroid3.articlemodel.RasterAsset;
import br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revvipnoandroid3.collectionview.controller.LoadAtTarget;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.CardTemplate;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionBrowsePageOperation;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dagger.ObjectGraph;

/**
 * The jobs of the operations, as OperationFactory makes them and the model starts them, against
 * the delivery stand-in serving a copy of the sample publication.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationJobsTest
{
    /**
     * Holds each test's own copy of the sample, so edits made to it in one test cannot reach
     * another.
     */
    @Rule public TemporaryFolder _folder = new TemporaryFolder();

    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    private final OperationFactory _operationFactory = _graph.get(OperationFactory.class);
    private final EntityFactory _entityFactory = _graph.get(EntityFactory.class);
    /**
     * Root of the copied sample; a path under it mirrors the href that serves it.
     */
    private File _data;
    private StandIn _standIn;

    /**
     * Copies the sample first and then points the app at a StandIn serving that copy.
     */
    private void start() throws Exception
    {
        _data = StandIn.copySample(_folder.getRoot().toPath()).toFile();
        _standIn = new StandIn(_data.toPath()).point();
    }

    /**
     * A StandIn is stopped only if the test actually made one.
     */
    @After
    public void stop()
    {
        if (_standIn != null)
        {
            _standIn.stop();
        }
    }

    private void write(String path, String text) throws Exception
    {
        StandIn.write(new File(_data, path), text);
    }

    private void replace(String path, String from, String to) throws Exception
    {
        StandIn.replace(new File(_data, path), from, to);
    }

    /**
     * Runs (starts when not started) and waits; returns the state, with the throwable if any.
     */
    private static String run(Operation<?> operation) throws Exception
    {
        // resume also starts an operation that has not been started, so one call serves both
        // cases.
        operation.resume();
        operation.waitForCompletion();
        // For example "COMPLETED", or "FAILED DistributionException".
        return operation.getState() + (operation.getThrowable() == null ? "" : " " + operation.getThrowable().getClass().getSimpleName());
    }

    /**
     * The cast is unchecked, so the caller's expected type is trusted.
     */
    private static <E> E reference(String entityId) throws Exception
    {
        return (E) UnversionedReference.getDao().queryForId(entityId);
    }

    private static CollectionElement element(Collection collection, int index) throws Exception
    {
        // Asks for the range index to index + 1, which holds the single element at that index.
        return CollectionElement.getElements(collection.getId(), index, index + 1).get(0);
    }

    /**
     * The publication refreshed from its shell as the app makes it, then its top-level collection.
     */
    private FilteredCollection loadTop() throws Exception
    {
        // The shell has to be persisted before refresh. The refreshed version is then reached
        // through the "urn:revvip" reference, not through the shell.
        Publication shell = _entityFactory.createPublication("revvip", "/publication/revvip");
        shell.persist();
        assertEquals("COMPLETED", run(shell.refresh()));
        FilteredCollection top = (FilteredCollection) ((UnversionedReference<Publication>) reference("urn:revvip")).getCurrent().getTopLevelContent().getContentElement();
        assertEquals("COMPLETED", run(top.refresh()));
        return top;
    }

    private String download(Collection collection, int index) throws Exception
    {
        CollectionElement element = element(collection, index);
        // Updates and downloads the element's content as the collection view would.
        return run(_operationFactory.createDynamicContentUpdateAndDownloadOperationList(collection, element, (DynamicContent) element.getContentElement(), false));
    }

    @Test(timeout = 60000)
    public void refreshBringsEachKindUpToDateAndANewVersionReplacesTheOldOneThroughItsReference() throws Exception
    {
        start();
        FilteredCollection top = loadTop();
        assertEquals("Publication::::revvip-1", ((UnversionedReference<Publication>) reference("urn:revvip")).getCurrent().getId());
        assertFalse(top.isShell());
        assertEquals(3, top.getTotalNumberOfItems());
        assertFalse(top.getLayout().isShell());
        for (CardTemplate template : top.getLayout().getCardTemplates())
        {
            assertFalse(template.isShell());
        }
        Article welcome = (Article) element(top, 0).getContentElement();
        assertEquals("COMPLETED", run(welcome.refresh()));
        assertEquals("Welcome", welcome.getTitle());

        // A search collection is described by its href with the query, and it is marked as a
        // search with its keyword before it is made.
        CollectionDescriptor search = (CollectionDescriptor) EntityDeliveryServiceParser.createShellDescriptor("/publication/revvip/collection/search?q=GUIDE");
        search.isSearch = true;
        search.searchKeyword = "GUIDE";
        FilteredCollection results = _entityFactory.getOrCreateFilteredCollection(search);
        results.persist();
        assertEquals("COMPLETED", run(results.refresh()));
        assertEquals("urn:revvip:article:guide", element(results, 0).getContentElement().getEntityId());
        // Once only the served guide's title text changes, another refresh of the search results
        // fails with ModelObjectException.
        replace("publication/revvip/article/guide.json", "The guide", "The manual");
        assertEquals("FAILED ModelObjectException", run(results.refresh()));

        // Serving version top-2 makes a refresh record it as the reference's latest version. It
        // becomes current only after update(false).
        replace("publication/revvip/collection/top.json", "top-1", "top-2");
        assertEquals("COMPLETED", run(top.refresh()));
        UnversionedReference<FilteredCollection> topReference = reference(top.getEntityId());
        assertEquals("Collection::::top-2", topReference.getLatest().getId());
        topReference.update(false);
        assertEquals(3, topReference.getCurrent().getTotalNumberOfItems());
    }

    @Test(timeout = 60000)
    public void aBadStatusOrAWrongContentTypeEndsInADistributionException() throws Exception
    {
        start();
        // No document is served for this href, so the refresh fails with BAD_RESPONSE.
        Article gone = (Article) _entityFactory.getOrCreateEntity(EntityDeliveryServiceParser.createShellDescriptor("/publication/revvip/article/gone;version=gone-1"));
        Operation<?> refresh = gone.refresh();
        assertEquals("FAILED DistributionException", run(refresh));
        assertEquals(ViewerExceptionCode.BAD_RESPONSE, ((DistributionException) refresh.getThrowable()).getErrorCode());

        // The self href is pointed at an image, so the response has the wrong content type and the
        // refresh fails.
        ArticleDescriptor odd = (ArticleDescriptor) EntityDeliveryServiceParser.createShellDescriptor("/publication/revvip/article/odd;version=odd-1");
        odd.selfHref = "/publication/revvip/logo.png";
        assertEquals("FAILED DistributionException", run(((Article) _entityFactory.getOrCreateEntity(odd)).refresh()));
    }

    @Test(timeout = 60000)
    public void updateChecksFindNewVersionsOfAnEntityAndOfThePublicationAndOfASharedResourceByItsDate() throws Exception
    {
        start();
        FilteredCollection top = loadTop();
        Article welcome = (Article) element(top, 0).getContentElement();
        assertEquals("COMPLETED", run(welcome.refresh()));
        UnversionedReference<Article> article = _entityFactory.getOrCreateUnversionedReference(welcome.getEntityId(), welcome);
        // Changing the served version makes the update check record welcome-2 as the latest
        // version.
        replace("publication/revvip/article/welcome.json", "welcome-1", "welcome-2");
        assertEquals("COMPLETED", run(article.checkForUpdate(false, false)));
        assertEquals("Article::::welcome-2", article.getLatest().getId());

        // Both the publication's version and its top-level link are changed, so the latest
        // publication must point at top-2.
        replace("publication/revvip.json", "revvip-1", "revvip-2");
        replace("publication/revvip.json", "top-1", "top-2");
        UnversionedReference<Publication> publication = reference("urn:revvip");
        assertEquals("COMPLETED", run(publication.checkForUpdate(false, false)));
        assertEquals("Collection::::top-2", publication.getLatest().getTopLevelContent().getContentElement().getId());

        // The banner has to be downloaded first so its shared resource is known.
        assertEquals("COMPLETED", download(top, 1));
        UnversionedReference<SharedResource> style = ((DynamicBanner) element(top, 1).getContentElement()).getSharedResources().get(0).getSharedResource();
        assertEquals("COMPLETED", run(_operationFactory.createSharedResourceUpdateCheckOperation(style, top)));
        assertFalse(style.shouldTryAutoUpdate());
        // A version-2 manifest dated five seconds ahead is served, and the next check must find it
        // and mark the resource for auto-update.
        write("publication/revvip/sharedResource/promo-style/2/manifest.json", "{ \"resources\": [] }");
        new File(_data, "publication/revvip/sharedResource/promo-style/2/manifest.json").setLastModified(System.currentTimeMillis() + 5000);
        assertEquals("COMPLETED", run(_operationFactory.createSharedResourceUpdateCheckOperation(style, top)));
        assertTrue(style.shouldTryAutoUpdate());
    }

    @Test(timeout = 60000)
    public void elementsLoadAtATargetAndPageByPageFromTheServiceAndTheirChunksMerge() throws Exception
    {
        start();
        // 25 entries that all name the welcome article except index 22, which names the guide.
        List<String> items = new ArrayList<>(Collections.nCopies(25, "{ \"href\": \"/publication/revvip/article/welcome;version=welcome-1\" }"));
        items.set(22, "{ \"href\": \"/publication/revvip/article/guide;version=guide-1\" }");
        // The total becomes 35 and a next page is linked. The original item list is moved under
        // "before", and the 25 entries become the items. Page 2 holds the last 10.
        replace("publication/revvip/collection/top.json", "\"totalNumberOfItems\": 3,", "\"totalNumberOfItems\": 35, \"nextHref\": \"/publication/revvip/collection/top/elements/2\",");
        replace("publication/revvip/collection/top.json", "\"items\": [", "\"items\": [" + String.join(",", items) + "], \"before\": [");
        write("publication/revvip/collection/top/elements/2.json", "{ \"totalNumberOfItems\": 35, \"items\": [" + String.join(",", items.subList(0, 10)) + "] }");
        FilteredCollection top = loadTop();

        // Loading at the "guide" target makes a separate chunk around the guide.
        assertEquals("COMPLETED", run(_operationFactory.createCollectionLoadElementsOperation(top, new LoadAtTarget("guide"))));
        CollectionElement topElement = ((UnversionedReference<Publication>) reference("urn:revvip")).getCurrent().getTopLevelContent();
        // Puts the reader on the guide so the manager has a position to move when chunks merge.
        topElement.setScrollPosition(new CollectionScrollPosition(0, 0, 0, "guide", null, null), null, false);
        CollectionScrollPositionManager manager = _graph.get(ViewControllerFactory.class).createCollectionScrollPositionManager(topElement, top,
                CollectionScrollPositionManager.ScrollPositionManagerMode.PINNING, false);
        final List<String> merges = new ArrayList<>();
        // Each merge is logged as the old chunk's size and the name of the element at index 22 of
        // the chunk it merged into.
        top.getChunks().getChunkMergedSignal().add(change -> merges.add(((ISignalingPagedChunk) change.getOldValue()).currentSize() + " into "
                + ((ISignalingPagedChunk) change.getNewValue()).getViewableElement(22).getContentElement().getName()));
        ISignalingPagedChunk leading = top.getLeadingChunk();
        // Loading the next page from the leading chunk reaches the guide's chunk. The 5 elements
        // of that chunk merge in, and the leading chunk holds 25 of the 35.
        assertEquals("COMPLETED", run(top.loadMoreElements(leading, ISignalingPagedChunk.LoadMoreOption.NEXT)));
        assertEquals("[5 into guide]", merges.toString());
        assertEquals(25, leading.currentSize());
        assertFalse(leading.isComplete());
        // The reader's position follows the guide into the chunk that took it, and leaves that chunk with the manager.
        CollectionScrollPosition position = manager.getScrollPosition();
        assertSame(leading, position.getChunk());
        assertEquals(22, position.getFocusIndex());
        // Once the manager is destroyed, the next merge must leave its position unchanged.
        manager.onDestroy();
        // Page 2 adds the last 10, so 25 + 10 = 35. One complete chunk remains and no next href is
        // left.
        assertEquals("COMPLETED", run(top.loadMoreElements(leading, ISignalingPagedChunk.LoadMoreOption.NEXT)));
        assertSame(position, manager.getScrollPosition());
        assertTrue(leading.isComplete());
        assertEquals(1, top.getChunks().getChunks().size());
        assertNull(top.getElementsNextHref());
    }

    @Test(timeout = 60000)
    public void anArticleOrBannerDownloadsWithItsManifestsFilesAndSharedResourcesIntoTheModel() throws Exception
    {
        start();
        FilteredCollection top = loadTop();
        assertEquals("COMPLETED", download(top, 0));
        Article welcome = (Article) element(top, 0).getContentElement();
        // The download must install and parse the article, and its image files must be in place
        // under its root.
        assertTrue(welcome.isInstalled() && welcome.isParsed() && welcome.getManifest().isHtmlIndexType());
        assertTrue(new File(welcome.getRoot(), "images/photo.png").isFile());

        assertEquals("COMPLETED", download(top, 1));
        DynamicBanner promo = (DynamicBanner) element(top, 1).getContentElement();
        // The banner's shared resource is downloaded with it and installed under its own root.
        assertTrue(promo.isInstalled() && promo.isDownloaded(DynamicContent.DownloadPart.SHARED_RESOURCE_OBJECTS));
        SharedResource style = promo.getSharedResources().get(0).getSharedResource().getCurrent();
        assertTrue(style.isInstalled() && new File(style.getRoot(), "style.css").isFile());

        Collection more = (Collection) element(top, 2).getContentElement();
        assertEquals("COMPLETED", run(more.refresh()));
        assertEquals("COMPLETED", download(more, 0));
        Article guide = (Article) element(more, 0).getContentElement();
        // The guide's first page is a PDF asset and its second a raster asset, as the manifest
        // describes them.
        assertTrue(guide.getPages().get(0) instanceof PdfAsset && guide.getPages().get(1) instanceof RasterAsset);
        assertEquals("COMPLETED", run(guide.refreshProductIds()));
        assertEquals("[revvip.guide]", guide.getProductIds().toString());
    }

    @Test(timeout = 60000)
    public void aNewVersionOfAnArticleTakesTheFilesThatAnOlderOneHasFromIt() throws Exception
    {
        start();
        FilteredCollection top = loadTop();
        assertEquals("COMPLETED", download(top, 0));
        // Version 2 has the same photo, which the service no longer serves.
        File contents = new File(_data, "publication/revvip/article/welcome/contents");
        // Version 2 gets only the text files of version 1, and the photo is left out of what is
        // served.
        for (String file : new String[] { "index.html", "manifest.json", "manifest.xml" })
        {
            write("publication/revvip/article/welcome/contents/2/" + file, new String(Files.readAllBytes(new File(contents, "1/" + file).toPath()), "UTF-8"));
        }
        // The version-2 manifest and the article document are moved to the contents/2 paths.
        replace("publication/revvip/article/welcome/contents/2/manifest.xml", "/contents/1/", "/contents/2/");
        replace("publication/revvip/article/welcome.json", "welcome-1", "welcome-2");
        replace("publication/revvip/article/welcome.json", "\"/publication/revvip/article/welcome/contents/1/\"", "\"/publication/revvip/article/welcome/contents/2/\"");
        // As at a later start, the older version's manifest is no longer in memory.
        ((ModelObjectCache) Article.getDao().getObjectCache()).clearAll();
        Article welcome = (Article) element(top, 0).getContentElement();
        UnversionedReference<Article> article = _entityFactory.getOrCreateUnversionedReference(welcome.getEntityId(), welcome);
        // The update check has to run before the latest version can be downloaded.
        assertEquals("COMPLETED", run(article.checkForUpdate(false, false)));
        Article latest = article.getLatest();
        assertEquals("COMPLETED", run(_operationFactory.createDynamicContentUpdateAndDownloadOperationList(top, element(top, 0), latest, false)));
        // The photo can only have come from the installed version 1.
        assertTrue(new File(latest.getRoot(), "images/photo.png").isFile());
    }

    @Test(timeout = 60000)
    public void aCollectionPinsWithItsPagesBrowsePageBannersAndArticlesUnpinsAndPinsWithErrorWhenAFileIsMissing() throws Exception
    {
        start();
        FilteredCollection top = loadTop();
        PinManager pinManager = _graph.get(PinManager.class);
        CollectionElement topElement = ((UnversionedReference<Publication>) reference("urn:revvip")).getCurrent().getTopLevelContent();
        // Pinning the top collection must install its article and banner and write a browse-page
        // thumbnail for the article.
        assertEquals("COMPLETED", run(pinManager.pinCollection(topElement, top, false)));
        assertTrue(top.isPinStateSet(FilteredCollection.PinState.PINNED));
        Article welcome = (Article) element(top, 0).getContentElement();
        assertTrue(welcome.isInstalled() && ((DynamicContent) element(top, 1).getContentElement()).isInstalled());
        assertTrue(PinCollectionBrowsePageOperation.getThumbnailFile(top, welcome).isFile());

        // Unpinning with true must remove the installed files and the browse-page download.
        assertEquals("COMPLETED", run(_operationFactory.createUnpinCollectionOperationList(top, true)));
        assertTrue(top.isPinStateSet(FilteredCollection.PinState.NONE));
        assertFalse(welcome.isInstalled() || welcome.getRoot().exists() || top.isDownloaded(FilteredCollection.DownloadPart.BROWSE_PAGE));

        // With the article's index missing from what is served, pinning again fails and the
        // collection is marked PINNED_WITH_ERROR.
        new File(_data, "publication/revvip/article/welcome/contents/1/index.html").delete();
        assertEquals("FAILED DistributionException", run(pinManager.pinCollection(topElement, top, false)));
        assertTrue(top.isPinStateSet(FilteredCollection.PinState.PINNED_WITH_ERROR));
    }

    @Test(timeout = 60000)
    public void thePurgeDeletesTheFilesOfContentNoLongerUsedReadOrPinned() throws Exception
    {
        start();
        FilteredCollection top = loadTop();
        assertEquals("COMPLETED", download(top, 0));
        assertEquals("COMPLETED", download(top, 1));
        PurgeManager purgeManager = _graph.get(PurgeManager.class);
        // Content that has just been downloaded yields no purge operations.
        assertTrue(purgeManager.purge().isEmpty());

        Article welcome = (Article) element(top, 0).getContentElement();
        DynamicBanner promo = (DynamicBanner) element(top, 1).getContentElement();
        // An accessed time of 0 makes both items candidates for the purge.
        assertEquals("COMPLETED", run(_operationFactory.createUpdateAccessedTimeOperation(welcome, 0)));
        assertEquals("COMPLETED", run(_operationFactory.createUpdateAccessedTimeOperation(promo, 0)));
        // Registering a blocker with this test as owner keeps the banner out of the purge.
        purgeManager.registerPurgeBlocker(promo, this, false);
        // purge() only returns operations, so each one has to be run here.
        for (Operation<?> purge : purgeManager.purge())
        {
            assertEquals("COMPLETED", run(purge));
        }
        // The article's files are deleted, while the blocked banner stays installed.
        assertFalse(welcome.isInstalled() || new File(welcome.getRoot(), "index.html").exists());
        assertTrue(promo.isInstalled() && new File(promo.getRoot(), "index.html").exists());
    }
}
