/*
 * Checks, under Robolectric, that delivery-service documents become model entities which survive a
 * round trip through the database, using the application's own object graph. Each test feeds
 * single-quoted JSON documents to the statically imported store and casts the entity it returns.
 * Reads are then made either from memory or, after forget empties the shared object cache, from
 * the database. Operations are run through run, which injects them, gives them an owner, starts
 * them and waits. The cases are every document kind, an upgrade of a version-one database, paged
 * element loading with change signals, the move from latest to current version, and documents that
 * must be refused.
 */
package br.com.normerio.revvipnoandroid3.model;

import static br.com.normerio.revvipnoandroid3.StandIn.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.StandIn;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revvipnoandroid3.model.vo.Resource;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationOwner;
import br.com.normerio.revvipnoandroid3.operation.collection.CollectionLoadMoreElementsOperation;
import br.com.normerio.revvipnoandroid3.operation.pinning.SetPinInProgressOperation;
import br.com.normerio.revvipnoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revvipnoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class ModelTest
{
    /**
     * Common prefix of every href below; entity ids asserted later are built from the part after
     * it, so "collection/home;version=2" gives "urn:pub:collection:home".
     */
    private static final String P = "/publication/pub/";

    /**
     * The graph and the factory come from the running application, so entities made here share the
     * DAOs and caches that the model code uses.
     */
    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    private final EntityFactory _factory = _graph.get(EntityFactory.class);

    /**
     * Closes the "self" object but leaves "_links" open, so callers can append more links and must
     * close it themselves. For example, self("banner/b;version=8") + "}}" closes "_links" and then
     * the document.
     */
    private static String self(String path)
    {
        return "'_links':{'self':{'href':'" + P + path + "'}";
    }

    /** Drops every object the DAOs hold, so the next reads come from the database. */
    private static void forget() throws Exception
    {
        ((ModelObjectCache) Publication.getDao().getObjectCache()).clearAll();
    }

    /**
     * Injection has to come before start so the operation has its dependencies when its work
     * begins. Setting the owner lets the owner accept the changes the operation makes, and the
     * operation is returned so the caller can read its state.
     */
    private <O extends Operation<?>> O run(O operation, OperationOwner owner) throws Exception
    {
        _graph.inject(operation);
        operation.setOwner(owner, true);
        operation.start();
        operation.waitForCompletion();
        return operation;
    }

    @Test
    public void eachKindOfDocumentIsStoredAndReadBack() throws Exception
    {
        // A publication whose top-level content links to version 2 of the home collection. That
        // collection is stored next, so the link resolves to a full entity rather than a shell.
        store("{'entityType':'publication','version':'1','title':'Pub','_links':{'self':{'href':'/publication/pub;version=1'},"
                + "'topLevelContent':{'href':'" + P + "collection/home;version=2'}}}");
        // Three items in order: an article that names card template 5, a dynamic banner (version
        // 6) and a banner (version 8). The layout link points to version 3.
        store("{'entityType':'collection','version':'2','title':'Home'," + self("collection/home;version=2")
                + ",'layout':{'href':'" + P + "layout/grid;version=3'}},'elements':{'totalNumberOfItems':3,'items':["
                + "{'href':'" + P + "article/a;version=4','cardTemplate':'" + P + "cardTemplate/t;version=5'},"
                + "{'href':'" + P + "dynamicBanner/d;version=6'},{'href':'" + P + "banner/b;version=8'}]}}");
        // One card template is given only by href and the other is embedded as a full document, so
        // both ways of naming a template are exercised.
        store("{'entityType':'layout','version':'3'," + self("layout/grid;version=3") + ",'cardTemplates':{'cardTemplates':["
                + "{'href':'" + P + "cardTemplate/t;version=5'},{'entityType':'cardTemplate','version':'7'," + self("cardTemplate/u;version=7") + "}}]}}}");
        store("{'entityType':'cardTemplate','version':'5','title':'T'," + self("cardTemplate/t;version=5") + "}}");
        // The 'protected' access state is what makes isEntitled false further down. The contentUrl
        // is the base from which the manifest href is derived.
        Article article = (Article) store("{'entityType':'article','version':'4','title':'A','accessState':'protected','isFitToScreen':true,"
                + "'productIds':['p1']," + self("article/a;version=4") + ",'contentUrl':{'href':'" + P + "article/a/4/'}}}");
        store("{'entityType':'banner','version':'8','title':'B'," + self("banner/b;version=8") + "}}");
        store("{'entityType':'dynamicBanner','version':'6','title':'D'," + self("dynamicBanner/d;version=6") + ",'contentUrl':{'href':'" + P + "d/6/'}}}");
        SharedResource resource = (SharedResource) store("{'entityType':'sharedResource','version':'9','lastModified':'Mon',"
                + self("sharedResource/s;version=9") + "}}");
        Resource file = new Resource();
        file.href = "s/style.css";
        // The join is made and persisted by hand through the factory. The shared resource is
        // reached through its unversioned reference, keyed by its entity id.
        _factory.createArticleSharedResource(article, file, _factory.getOrCreateUnversionedReference(resource.getEntityId(), resource)).persist();
        // From here on every read has to come from the database, which proves the stored rows hold
        // the data.
        forget();

        // Stored ids have the form Type::::version, and the entity id is taken from the self href
        // without its version, giving "urn:pub".
        Publication publication = Publication.getDao().queryForId("Publication::::1");
        assertEquals("urn:pub", publication.getEntityId());
        Collection home = _graph.get(DatabaseUtils.class).getCollection("Collection::::2");
        // After the cache has been cleared, the lookup through DatabaseUtils and the one through
        // the publication's link must give back the same instance, not two copies.
        assertSame(home, publication.getTopLevelContent().getContentElement());
        assertEquals("Home", home.getTitle());
        assertEquals("urn:pub:collection:home", home.getEntityId());
        assertFalse(home.isShell());
        assertEquals(Arrays.asList("Layout::::3"), ids(Arrays.asList(home.getLayout())));
        assertEquals(Arrays.asList("CardTemplate::::5", "CardTemplate::::7"), ids(home.getLayout().getCardTemplates()));

        // Asks for the elements in the range 0 to 3 of the home collection, which must come back
        // in the order of the document's items.
        List<CollectionElement> elements = CollectionElement.getElements(home.getId(), 0, 3);
        assertEquals(Arrays.asList("Article::::4", "DynamicBanner::::6", "Banner::::8"), ids(contents(elements)));
        assertEquals("CardTemplate::::5", elements.get(0).getCardTemplateId());
        article = (Article) elements.get(0).getContentElement();
        assertFalse(article.isShell());
        assertEquals("A", article.getTitle());
        assertEquals(Arrays.asList("p1"), article.getProductIds());
        assertTrue(article.isFitToScreen());
        assertFalse(article.isEntitled());
        // The content href is the contentUrl with "manifest.json" appended.
        assertEquals(P + "article/a/4/manifest.json", article.getContentHref());
        assertEquals("D", ((DynamicBanner) elements.get(1).getContentElement()).getTitle());
        assertEquals("B", elements.get(2).getContentElement().getTitle());
        // The symbolic link's source is the Resource href given when the join was made, and the
        // shared resource's fields are read through its reference's current version.
        assertEquals(new java.io.File("s/style.css"), article.getSharedResources().get(0).getSymbolicLinkFrom());
        assertEquals("Mon", article.getSharedResources().get(0).getSharedResource().getCurrent().getLastModified());
    }

    @Test
    public void aVersionOneDatabaseGetsTypedIdsAndReferencesToTheLatestVersions() throws Exception
    {
        // Loads a database in the old schema and lets the app upgrade it. The assertions then
        // check that ids gained their Type:::: prefix and that each reference points to the newest
        // version.
        StandIn.versionOneDatabase();

        UnversionedReference<Publication> pub = (UnversionedReference<Publication>) UnversionedReference.getDao().queryForId("urn:revvip");
        assertEquals("Publication::::2", pub.getCurrent().getId());
        assertSame(pub, pub.getCurrent().getPublication());
        // getLatest and getCurrent are both checked, one on each reference, so both columns must
        // survive the upgrade.
        assertEquals("Collection::::10", UnversionedReference.getDao().queryForId("urn:home").getLatest().getId());
        Collection news = (Collection) UnversionedReference.getDao().queryForId("urn:news").getCurrent();
        assertEquals("Collection::::12", news.getId());
        assertSame(pub, news.getPublication());
        CollectionElement element = CollectionElement.getDao().queryForId(1);
        assertEquals("CardTemplate::::50", element.getCardTemplateId());
        Layout layout = element.getCollection().getLayout();
        assertEquals(Arrays.asList("CardTemplate::::50"), ids(layout.getCardTemplates()));
        // The paged chunk's stored collection id has to be rewritten to the typed form too.
        assertEquals(Arrays.asList("Collection::::10"), Arrays.asList(PagedChunk.getDao().queryForAll().get(0)._collectionId));
        assertEquals(1, Article.getDao().queryForId("Article::::40").getSharedResources().size());
        SQLiteDatabase db = _graph.get(ApplicationOpenHelper.class).getReadableDatabase();
        // Raw rows in five tables are joined into one string so that one assertion covers them
        // all. The last value is the row count of unversionedreference, which must be 3.
        assertEquals("Article::::40 SharedResource::::60 Banner::::70 urn:revvip 3", value(db, "SELECT articleId FROM tile") + " "
                + value(db, "SELECT sharedResource FROM articlesharedresource") + " " + value(db, "SELECT id FROM banner") + " "
                + value(db, "SELECT publicationId FROM sharedresource") + " " + value(db, "SELECT count(*) FROM unversionedreference"));
    }

    /**
     * Expects the query to yield at least one row. The first column is read as a string even for
     * count(*).
     */
    private static String value(SQLiteDatabase db, String sql)
    {
        android.database.Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        return value;
    }

    @Test
    public void elementsLoadInPagesAndChangesReachTheirHandlers() throws Exception
    {
        StringBuilder items = new StringBuilder();
        // Builds 25 article items, a0 to a24, at versions 100 to 124.
        for (int i = 0; i < 25; i++)
        {
            items.append(i == 0 ? "" : ",").append("{'href':'" + P + "article/a" + i + ";version=" + (100 + i) + "'}");
        }
        // The collection states all 25 as its total, so paging must end once 25 are loaded.
        FilteredCollection home = (FilteredCollection) store("{'entityType':'collection','version':'2'," + self("collection/home;version=2")
                + "},'elements':{'totalNumberOfItems':25,'items':[" + items + "]}}");
        // The listener logs how many elements each load adds to the leading chunk.
        ISignalingPagedChunk chunk = home.getLeadingChunk();
        final List<String> changes = new ArrayList<>();
        chunk.getElementsAddedSignal().add(data -> changes.add("added " + data.elements.size()));
        // The isComplete() part of each entry is evaluated before run, while the "added" entry is
        // logged during run, and the entry itself is added after run. So the first page gives
        // "added 20" and then "false COMPLETED", the second gives "added 5" with the chunk still
        // reported incomplete, and the third finds the chunk complete and fails.
        for (int page = 0; page < 3; page++)
        {
            changes.add(chunk.isComplete() + " " + run(new CollectionLoadMoreElementsOperation(chunk, ISignalingPagedChunk.LoadMoreOption.NEXT), chunk).getState());
        }
        assertEquals(Arrays.asList("added 20", "false COMPLETED", "added 5", "false COMPLETED", "true FAILED"), changes);
        assertEquals("urn:pub:article:a24", chunk.getViewableElement(24).getContentElement().getEntityId());
        // A loadMore made with a fresh key, not one taken from an owning operation, must be
        // refused with IllegalStateException.
        try
        {
            chunk.loadMore(new ModificationKey(), ISignalingPagedChunk.LoadMoreOption.PREVIOUS);
            fail("A change without an operation's key");
        }
        catch (IllegalStateException expected)
        {
        }

        changes.clear();
        // Each listener logs the property name and new value of the first change in the list it
        // receives.
        home.getChangedSignal().add(list -> changes.add(list.get(0).getPropertyName() + " " + list.get(0).getNewValue()));
        run(new SetPinInProgressOperation(home, false), home);
        CollectionElement first = chunk.getViewableElement(0);
        first.getChangedSignal().add(list -> changes.add(list.get(0).getPropertyName() + " " + list.get(0).getNewValue()));
        // The expected entry shows how a scroll position prints: the range 0..1, the focus index
        // and the focus name, as "[0..1, focus 0 a0]".
        first.setScrollPosition(new CollectionScrollPosition(0, 1, 0, "a0", chunk, chunk.getViewableElements()), null, false);
        UnversionedReference<Collection> reference = _factory.getOrCreateUnversionedReference(home.getEntityId(), (Collection) home);
        reference.getChangedSignal().add(list -> changes.add(list.get(0).getPropertyName() + " " + list.get(0).getNewValue()));
        reference.setTryAutoUpdate(true);
        // The three entries are expected in call order, one for each object whose property
        // changed.
        assertEquals(Arrays.asList("pinState PIN_IN_PROGRESS", "scrollPosition [0..1, focus 0 a0]", "tryAutoUpdate true"), changes);

        // After the cache is cleared, a new instance must be read back with the pin state and all
        // 25 elements still in place.
        forget();
        FilteredCollection stored = _graph.get(DatabaseUtils.class).getFilteredCollection(home.getId());
        assertTrue(stored != home && stored.isPinStateSet(FilteredCollection.PinState.PIN_IN_PROGRESS));
        assertEquals(25, stored.getLeadingChunk().currentSize());
    }

    @Test
    public void aLatestVersionBecomesCurrentAtOnceOnlyOverAShellAndWhenInstalled() throws Exception
    {
        // A preview project's publication is looked up by "urn:" + its id, so it is made under that.
        UnversionedReference<Publication> publication = new PreflightPublication("pub", "Pub", "pub", null, new ArrayList<String>()).getEdsPublication();
        // The preview publication's reference must already be under "urn:pub", the id under which
        // a stored version 1 document of "/publication/pub" will be found.
        assertEquals("urn:pub", publication.getEntityId());
        final List<String> changes = new ArrayList<>();
        publication.getChangedSignal().add(list -> changes.add(list.get(0).getPropertyName() + " " + list.get(0).getNewValue()));
        // Setting the first latest version on an empty reference also makes it current. The log
        // then expects version 2 to become both latest and current, with nothing more added by
        // update(false).
        publication.setLatest((Publication) store("{'entityType':'publication','version':'1','_links':{'self':{'href':'/publication/pub;version=1'}}}"));
        publication.setLatest((Publication) store("{'entityType':'publication','version':'2','_links':{'self':{'href':'/publication/pub;version=2'}}}"));
        publication.update(false);
        assertEquals(Arrays.asList("latestVersion Publication::::1", "currentVersion Publication::::1", "latestVersion Publication::::2",
                "currentVersion Publication::::2"), changes);

        // The second version of this shared resource is never installed, so update(false) must
        // leave the first version current.
        SharedResource resource = (SharedResource) store("{'entityType':'sharedResource','version':'1'," + self("sharedResource/s;version=1") + "}}");
        UnversionedReference<SharedResource> reference = _factory.getOrCreateUnversionedReference(resource.getEntityId(), resource);
        reference.setLatest((SharedResource) store("{'entityType':'sharedResource','version':'2'," + self("sharedResource/s;version=2") + "}}"));
        reference.update(false);
        assertSame(resource, reference.getCurrent());
    }

    @Test
    public void documentsOfNoKnownShapeAreRefused() throws Exception
    {
        // Four documents to refuse: an unknown entity type, an article whose self href names a
        // banner, an article with no version, and a bare href with no entity type. fail(json)
        // names whichever one was let through.
        for (String json : new String[] { "{'entityType':'poster','version':'1'}", "{'entityType':'article','version':'1'," + self("banner/b;version=1") + "}}",
                "{'entityType':'article'," + self("article/a;version=1") + "}}", "{'href':'/issue/x'}" })
        {
            try
            {
                store(json);
                fail(json);
            }
            catch (EntityDeliveryServiceParserException expected)
            {
            }
        }
    }

    /**
     * Lists entity ids in order, so whole lists can be compared in one assertion.
     */
    private static List<String> ids(List<? extends Entity<?>> entities)
    {
        List<String> ids = new ArrayList<>();
        for (Entity<?> entity : entities)
        {
            ids.add(entity.getId());
        }
        return ids;
    }

    /**
     * Unwraps each join to the content element it points to, keeping the order.
     */
    private static List<ContentElement<?>> contents(List<CollectionElement> elements)
    {
        List<ContentElement<?>> contents = new ArrayList<>();
        for (CollectionElement element : elements)
        {
            contents.add(element.getContentElement());
        }
        return contents;
    }
}
