package br.com.normerio.revvipnoandroid3.analytics;

import static br.com.normerio.revvipnoandroid3.StandIn.store;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

import com.adobe.mobile.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import dagger.ObjectGraph;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventsTest
{
    /**
     * The application's own graph, so the SearchEvents and AnalyticsTracker taken from it are the
     * instances the app itself uses.
     */
    private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
    /**
     * The recorded calls build up across tests, so the count at construction marks where this
     * test's calls begin; JUnit builds a new instance for each test method, so each test gets its
     * own mark.
     */
    private final int _mark = Analytics.getCalls().size();

    /** The calls the analytics stand-in was given in this test, each as "name {context data}". */
    private List<String> calls()
    {
        List<String> calls = new ArrayList<>();
        for (Analytics.Call call : Analytics.getCalls().subList(_mark, Analytics.getCalls().size()))
        {
            // The TreeMap sorts the keys, so the printed "{key=value, ...}" has a fixed order and
            // the expected strings below can list their keys alphabetically.
            calls.add(call.name + " " + new TreeMap<>(call.contextData));
        }
        return calls;
    }

    @Test
    public void searchAndOverlayEventsReachTheAnalyticsWithTheirValuesAndNoneAfterAnOptOut() throws Exception
    {
        Collection found = (Collection) store("{'entityType':'collection','version':'1','title':'Found','isSearch':true,"
                + "'_links':{'self':{'href':'/publication/pub/collection/found;version=1'}}}");
        Article article = (Article) store("{'entityType':'article','version':'2','title':'A',"
                + "'_links':{'self':{'href':'/publication/pub/article/a;version=2'}}}");
        // The first result of the search.
        CollectionElement result = new CollectionElement(found, 0, article, null);
        VideoOverlay video = new VideoOverlay();
        video.id = "v1";

        SearchEvents search = _graph.get(SearchEvents.class);
        search.setSearchTerm("cats");
        search.trackSearchExecution(result);
        search.trackSearchViewResults(result, 3);
        // The second term counts as a refinement of the first, so its SearchExecution is expected
        // to carry refining=cats and collectionSearchTerm=cats.
        search.setSearchTerm("dogs");
        search.trackSearchExecution(result);
        OverlayTracker overlay = new OverlayTracker(video, article, result);
        overlay.trackStart(true);
        overlay.trackUrlClick("https://example.com/", AnalyticsTracker.UrlDestination.IN_WEB_VIEWER);
        // Once the privacy status is off, trackStop and trackEmptySearchViewResults are expected
        // to record nothing, which is why the expected list ends at URLClick.
        _graph.get(AnalyticsTracker.class).setPrivacyStatus(false);
        overlay.trackStop();
        search.trackEmptySearchViewResults();

        String collection = "collectionId=" + found.getEntityId() + ", collectionName=found, collectionTitle=Found, ";
        String overlayData = "articleId=" + article.getEntityId() + ", articleName=a, articleTitle=A, " + collection;
        List<String> expected = new ArrayList<>();
        expected.add("SearchExecution {" + collection + "searchTerm=cats, type=STATIC}");
        expected.add("SearchResultsView {pageName=Search Results, searchResultCount=3, searchTerm=cats}");
        // Inserts collectionSearchTerm just before collectionTitle, which keeps the keys in the
        // sorted order that calls() produces.
        expected.add("SearchExecution {" + collection.replace("collectionTitle", "collectionSearchTerm=cats, collectionTitle")
                + "refining=cats, searchTerm=dogs, type=STATIC}");
        expected.add("OverlayStart {" + overlayData + "engagement=Auto Play, overlayId=v1, overlayType=VideoOverlay, type=STATIC}");
        expected.add("URLClick {" + overlayData + "destination=IN_WEB_VIEWER, overlayId=v1, overlayType=VideoOverlay, type=STATIC, url=https://example.com/}");
        assertEquals(expected, calls());
    }

    @Test
    public void anInstallReferrerReachesTheReferralMetricsAndTheNextEvent()
    {
        SearchEvents search = _graph.get(SearchEvents.class);
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers; it is delivered on the main
        // looper, hence the idle that follows.
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
                .putExtra("referrer", "utm_source=news&utm_campaign=spring"));
        ShadowLooper.idleMainLooper();

        assertEquals("spring", search._referralMetrics.getMapForObject().get("utm_campaign"));
        search.trackEmptySearchViewResults();
        List<String> calls = calls();
        // Only the last call is compared, because that is the one trackEmptySearchViewResults just
        // made, and it should now carry both utm values.
        assertEquals("SearchResultsView {pageName=Search Results, searchResultCount=0, utm_campaign=spring, utm_source=news}",
                calls.get(calls.size() - 1));
    }
}
