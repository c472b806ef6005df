/*
 * Starts CollectionActivity under Robolectric against a StandIn that serves a copy of the sample
 * publication in a temporary folder. Tests edit the copy's JSON before or during a run to shape
 * what the app loads. Each test calls start(), which clears the app's publication and makes the
 * copy and the StandIn, then launch(), which starts the activity and waits until a view controller
 * is in view; stop() shuts the StandIn down after each test. Helpers read results back from the
 * view tree: cards() and card() from the browse page in view, hudTitle() and drawerRows() from the
 * activity. Loading is asynchronous, so most checks poll through StandIn.waitFor.
 */
package br.com.normerio.revvipnoandroid3.collectionview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.StandIn;
import br.com.normerio.revvipnoandroid3.browseview.view.BrowseView;
import br.com.normerio.revvipnoandroid3.browseview.view.CardView;
import br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView;
import br.com.normerio.revvipnoandroid3.collectionview.controller.AbstractEntityViewController;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewController;
import br.com.normerio.revvipnoandroid3.collectionview.controller.LoadAt;
import br.com.normerio.revvipnoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.preflightview.PreflightDrawerActivity;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import com.adobe.mobile.Analytics;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main screen's jobs, with CollectionActivity started as the launcher starts it, against the
 * delivery stand-in serving a copy of the sample publication that each test changes.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest
{
    /**
     * A fresh root per test, so the edits one test makes to its copy of the sample never reach
     * another test.
     */
    @Rule public TemporaryFolder _folder = new TemporaryFolder();

    /**
     * Root of this test's copy of the sample; replace() and the StandIn.write calls resolve their
     * paths under it.
     */
    private File _data;
    private StandIn _standIn;
    private CollectionActivity _activity;

    private void start() throws Exception
    {
        // Clears the publication MainApplication holds, so the launch that follows doesn't start
        // from one set earlier in the process.
        MainApplication.setPublication(null);
        _data = StandIn.copySample(_folder.getRoot().toPath()).toFile();
        _standIn = new StandIn(_data.toPath());
    }

    /**
     * extras may be null for a plain launch. Each call replaces _activity, so the helpers always
     * read from the latest launch. Because it waits for a controller in view, callers can use
     * inView() right after it returns.
     */
    private ActivityController<CollectionActivity> launch(Intent extras) throws Exception
    {
        // The cast is unchecked; StandIn.launch is taken to start a CollectionActivity.
        ActivityController<CollectionActivity> controller = (ActivityController<CollectionActivity>) _standIn.launch(extras);
        _activity = controller.get();
        StandIn.waitFor(() -> inView() != null);
        return controller;
    }

    @After
    public void stop()
    {
        // _standIn is still null when start() failed before creating it, for example when copying
        // the sample threw.
        if (_standIn != null)
        {
            _standIn.stop();
        }
    }

    /**
     * path is relative to the copy's root, as in "publication/revvip/collection/top.json".
     */
    private void replace(String path, String from, String to) throws Exception
    {
        StandIn.replace(new File(_data, path), from, to);
    }

    /**
     * Null until the activity shows a controller; launch() waits on exactly this.
     */
    private AbstractEntityViewController inView()
    {
        return StandIn.inView(_activity);
    }

    /**
     * The cards of the browse page in view, in order.
     */
    private List<CardView> cards()
    {
        List<CardView> cards = new ArrayList<>();
        // With nothing in view, or with a page that has no browse_view (such as an article),
        // browseView is null. The instanceof test in the loop condition then fails at once, and
        // the result is an empty list.
        View browseView = inView() == null ? null : inView().getView().findViewById(R.id.browse_view);
        for (int i = 0; browseView instanceof BrowseView && i < ((ViewGroup) browseView).getChildCount(); i++)
        {
            // Only CardView children are kept; any other child of the browse view is passed over.
            if (((ViewGroup) browseView).getChildAt(i) instanceof CardView)
            {
                cards.add((CardView) ((ViewGroup) browseView).getChildAt(i));
            }
        }
        return cards;
    }

    private String title(CardView card)
    {
        return ((TextView) card.findViewById(R.id.card_title)).getText().toString();
    }

    private String hudTitle()
    {
        return ((TextView) _activity.findViewById(R.id.hud_title)).getText().toString();
    }

    /**
     * Returns the first non-HTML card whose title matches, or null. The null result is what the
     * waitFor calls poll on to mean "not shown yet". HtmlCardViews are passed over before title()
     * would read their card_title.
     */
    private CardView card(String title)
    {
        for (CardView card : cards())
        {
            if (!(card instanceof HtmlCardView) && title.equals(title(card)))
            {
                return card;
            }
        }
        return null;
    }

    private List<String> drawerRows()
    {
        return texts(_activity.findViewById(R.id.drawer_list));
    }

    private static List<String> texts(View view)
    {
        List<String> texts = new ArrayList<>();
        StandIn.texts(view, texts);
        return texts;
    }

    /**
     * Adds copies of Welcome to the top-level collection after its elements, then the article.
     */
    private void addToTop(int welcomes, String article) throws Exception
    {
        // %s takes the article's name, and %1$s reuses that same argument for the version. For
        // example, "late" gives "/publication/revvip/article/late;version=late-1". The leading
        // comma lets each item follow the existing last element.
        String item = ", { \"href\": \"/publication/revvip/article/%s;version=%1$s-1\", \"cardTemplate\": \"/publication/revvip/cardTemplate/article-card;version=article-card-1\" }";
        // The count goes from 3 to the 3 originals, plus the article, plus the copies. With
        // welcomes = 4 that is 8.
        replace("publication/revvip/collection/top.json", "\"totalNumberOfItems\": 3", "\"totalNumberOfItems\": " + (4 + welcomes));
        // The new items go just before the first newline that is followed by eight spaces and "]",
        // taken as the close of the items array. The copies of Welcome come first and the article
        // last.
        replace("publication/revvip/collection/top.json", "\n        ]", String.join("", Collections.nCopies(welcomes, String.format(item, "welcome")))
                + String.format(item, article) + "\n        ]");
    }

    /**
     * Adds more of Welcome to the top-level collection, then Late (with Welcome's thumbnail), whose card is out of sight.
     */
    private void addLateToTop(int welcomes) throws Exception
    {
        addToTop(welcomes, "late");
        // Late's JSON is Welcome's with both spellings of the name swapped. The last replace
        // points its images path back at Welcome's folder, so Late's thumbnail resolves to files
        // the copy already has.
        StandIn.write(new File(_data, "publication/revvip/article/late.json"), new String(Files.readAllBytes(
                new File(_data, "publication/revvip/article/welcome.json").toPath()), "UTF-8").replace("welcome", "late").replace("Welcome", "Late")
                .replace("late/contents/1/images", "welcome/contents/1/images"));
    }

    private static CollectionElement element(String contentElementId) throws Exception
    {
        // Takes the first stored CollectionElement with the given content id, such as
        // "Article::::late-1", or null if there is none.
        return CollectionElement.getDao().queryBuilder().where().eq("contentElementId", contentElementId).queryForFirst();
    }

    private View drawerRow(String text)
    {
        return StandIn.drawerRow(_activity, text);
    }

    @Test(timeout = 120000)
    public void startsOnTheTopLevelCollectionsCardsWithTitlesImagesAndTheBanner() throws Exception
    {
        start();
        // Renaming Welcome in its article JSON shows that the card's title is read from the
        // article.
        replace("publication/revvip/article/welcome.json", "\"Welcome\"", "\"Hello\"");
        // Analytics calls made before this point are left out of the checks at the end.
        int mark = Analytics.getCalls().size();
        launch(null);
        // The three top-level cards, in order: Welcome (now Hello), the banner, and More to read.
        StandIn.waitFor(() -> cards().size() == 3);
        // The splash screen (which stays while nothing can be shown, as below) is gone.
        assertNull(_activity.findViewById(R.id.splash_progress));
        assertEquals("Revvip", hudTitle());

        List<CardView> cards = cards();
        assertEquals("Hello", title(cards.get(0)));
        assertEquals("More to read", title(cards.get(2)));
        // For example, with width 1000 and density 2 the margin is (int) 8.0 = 8. The article card
        // is then 500 - 16 = 484 wide and 440 high, and the banner is 1000 - 16 = 984 wide.
        int width = _activity.findViewById(R.id.browse_view).getWidth();
        float density = _activity.getResources().getDisplayMetrics().density;
        // The article card spans one of the layout's two columns, the banner both.
        assertEquals(width / 2 - 2 * (int) (4 * density), cards.get(0).getWidth());
        assertEquals((int) (220 * density), cards.get(0).getHeight());
        assertEquals(width - 2 * (int) (4 * density), cards.get(1).getWidth());
        // A title measured without a height limit stays, and one hidden by a height too small shows again in one that fits it.
        View titleView = cards.get(0).findViewById(R.id.card_title);
        int anyWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        // An unbounded height first, then a zero exact height, which can hide the title, then the
        // card's own height, which should show it again.
        titleView.measure(anyWidth, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int unlimited = titleView.getVisibility();
        titleView.measure(anyWidth, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
        titleView.measure(anyWidth, View.MeasureSpec.makeMeasureSpec(cards.get(0).getHeight(), View.MeasureSpec.EXACTLY));
        assertEquals(View.VISIBLE + " " + View.VISIBLE, unlimited + " " + titleView.getVisibility());
        // The thumbnail arrives asynchronously, after the card is laid out.
        StandIn.waitFor(() -> ((ImageView) cards.get(0).findViewById(R.id.card_image)).getDrawable() != null);
        // The banner card holds a single WebView, which has to have loaded its index.html.
        StandIn.waitFor(() -> cards.get(1).getChildCount() == 1
                && String.valueOf(shadowOf((WebView) cards.get(1).getChildAt(0)).getLastLoadedUrl()).endsWith("/index.html"));
        // The banner's page takes its shared stylesheet from the shared resource's file.
        WebView banner = (WebView) cards.get(1).getChildAt(0);
        String page = shadowOf(banner).getLastLoadedUrl();
        // A non-null response means the client serves the stylesheet itself, rather than leaving
        // the WebView to fetch it.
        assertNotNull(shadowOf(banner).getWebViewClient().shouldInterceptRequest(banner, page.replace("index.html", "promo-style/style.css")));
        // The collection's opening, view and card impressions reach the analytics.
        List<String> calls = new ArrayList<>();
        for (Analytics.Call call : Analytics.getCalls().subList(mark, Analytics.getCalls().size()))
        {
            // Absent keys print as "null". bannerName and nestedName are joined with no space, so
            // "nullnull" means neither is set and "promonull" means the banner promo.
            calls.add(call.name + " " + call.contextData.get("collectionName") + " " + call.contextData.get("collectionOpenCount")
                    + " " + call.contextData.get("bannerName") + call.contextData.get("nestedName"));
        }
        // Only the first two calls are checked for order; the impressions only have to appear
        // somewhere.
        assertEquals("CollectionOpen top 1 nullnull", calls.get(0));
        assertEquals("CollectionView top null nullnull", calls.get(1));
        assertTrue(calls.contains("BannerImpression top null promonull"));
        assertTrue(calls.contains("CollectionImpression top null nullwelcome"));
    }

    @Test(timeout = 60000)
    public void withoutTheDeliveryServiceTheSplashScreenSaysSo() throws Exception
    {
        start();
        // Stopping the service before the launch makes the publication's load fail.
        _standIn.stop();
        // launch() is not used here, since it would wait for a controller in view, which never
        // comes.
        _activity = (CollectionActivity) _standIn.launch(null).get();
        TextView message = (TextView) _activity.findViewById(R.id.splash_message);
        StandIn.waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(_activity.getString(R.string.collection_load_error), message.getText().toString());
        // White on a dark colour.
        assertTrue(Color.luminance(((ColorDrawable) ((View) message.getParent()).getBackground()).getColor()) < 0.2f);
    }

    @Test(timeout = 120000)
    public void scrollingLoadsTheNextPageAndTheUpdatePillShowsANewerVersion() throws Exception
    {
        start();
        // Raising the total to 4 with a nextHref gives the browse page a fourth item, to be
        // fetched from a page the copy doesn't have yet.
        replace("publication/revvip/collection/top.json", "\"totalNumberOfItems\": 3,",
                "\"totalNumberOfItems\": 4, \"nextHref\": \"/publication/revvip/collection/top/elements/2\",");
        ActivityController<CollectionActivity> controller = launch(null);
        StandIn.waitFor(() -> cards().size() == 3);
        RecyclerView browseView = (RecyclerView) _activity.findViewById(R.id.browse_view);
        // Position 3 is past the three loaded items, which asks for the next page.
        browseView.scrollToPosition(3);
        // The service doesn't have the page yet; once it has, scrolling to the end again brings it.
        StandIn.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> "CollectionLoadMoreElementsOperation failed".equals(log.msg)));
        StandIn.write(new File(_data, "publication/revvip/collection/top/elements/2.json"), "{ \"totalNumberOfItems\": 4, \"items\": [ { \"href\": "
                + "\"/publication/revvip/article/guide;version=guide-1\", \"cardTemplate\": \"/publication/revvip/cardTemplate/article-card;version=article-card-1\" } ] }");
        // The counter is an array element because the lambda below can't assign to a local.
        int[] scrolls = { 0 };
        StandIn.waitFor(() ->
        {
            // scrolls[0]++ % 2 * 3 gives 0, 3, 0, 3 and so on. Leaving the end and coming back on
            // each poll asks for the next page again.
            browseView.scrollToPosition(scrolls[0]++ % 2 * 3);
            return card("The guide") != null;
        });
        assertEquals(4, browseView.getAdapter().getItemCount());

        View pill = inView().getView().findViewById(R.id.update_pill);
        // Version top-2 of the top-level collection puts the guide article where the More
        // collection was.
        replace("publication/revvip/collection/top.json", "top-1", "top-2");
        replace("publication/revvip/collection/top.json", "collection/more;version=more-1", "article/guide;version=guide-1");
        // The pill stays hidden until a check finds a newer version.
        assertEquals(View.GONE, pill.getVisibility());
        // Back in front, the browse page checks for a newer version (once the check of its start is over).
        StandIn.waitFor(() -> pill.getVisibility() == View.VISIBLE || controller.pause().resume() == null);
        // Until the pill is tapped, the old version is still on screen.
        assertNotNull(card("More to read"));
        pill.performClick();
        StandIn.waitFor(() -> card("More to read") == null && card("The guide") != null);
        assertEquals(View.GONE, pill.getVisibility());
        // The drawer, and load_at at a later start, follow the version in use.
        _activity.findViewById(R.id.hud_drawer_button).performClick();
        StandIn.waitFor(() -> drawerRows().contains("The guide") && !drawerRows().contains("More to read"));
        // Looks up the element that joins the guide to version top-2, so the load_at below names
        // the version now in use.
        CollectionElement guide = CollectionElement.getDao().queryBuilder().where().eq("collectionId", "Collection::::top-2")
                .and().eq("contentElementId", "Article::::guide-1").queryForFirst();
        launch(new Intent().putExtra("load_at", new LoadAt(LoadAt.Type.LOAD_VIA_TOP_LEVEL_CONTENT, guide.getId())));
        StandIn.waitFor(() -> inView() instanceof ArticleViewController);
        assertEquals("The guide", hudTitle());
    }

    @Test(timeout = 120000)
    public void aNewerPublicationThatTheTopLevelPageFindsIsShownAtTheNextStart() throws Exception
    {
        start();
        ActivityController<CollectionActivity> controller = launch(null);
        StandIn.waitFor(() -> card("More to read") != null);
        // The new version opens with another collection.
        StandIn.write(new File(_data, "publication/revvip/collection/other.json"), new String(Files.readAllBytes(
                new File(_data, "publication/revvip/collection/more.json").toPath()), "UTF-8").replace("More to read", "Other").replace("more", "other"));
        // Version revvip-2 of the publication points its top-level content at the new "other"
        // collection.
        replace("publication/revvip.json", "revvip-1", "revvip-2");
        replace("publication/revvip.json", "collection/top;version=top-1", "collection/other;version=other-1");
        // The same pause and resume polling as above, this time until the app records revvip-2 as
        // its latest publication.
        StandIn.waitFor(() -> MainApplication.getPublication().getLatest().getId().endsWith("revvip-2") || controller.pause().resume() == null);
        // Only at this next start is the newer version shown.
        launch(null);
        // other.json is a copy of more.json, so it shows the guide's card under the title Other.
        StandIn.waitFor(() -> card("The guide") != null);
        assertEquals("Other", hudTitle());
    }

    @Test(timeout = 120000)
    public void eachCardAndDrawerRowThatIsShownGetsItsContent() throws Exception
    {
        start();
        // Four more Welcomes, then Late, the article whose card is out of sight.
        addLateToTop(4);
        launch(null);
        // The drawer's row of an element that no card shows yet.
        _activity.findViewById(R.id.hud_drawer_button).performClick();
        StandIn.waitFor(() -> drawerRows().contains("Late"));
        // The drawer is closed so that the taps below reach the browse page.
        _activity.closeDrawer();
        // The cards of a nested collection opened after reading an article.
        card("Welcome").performClick();
        StandIn.waitFor(() -> inView() instanceof ArticleViewController);
        _activity.onBackPressed();
        StandIn.waitFor(() -> card("More to read") != null);
        card("More to read").performClick();
        StandIn.waitFor(() -> card("The guide") != null);
    }

    @Test(timeout = 120000)
    public void aCardWhoseContentComesBeforeTheCardIsAttachedShowsIt() throws Exception
    {
        start();
        // Out of the drawer's sight too.
        addLateToTop(12);
        launch(null);
        StandIn.waitFor(() -> card("Welcome") != null);
        // Late's card is bound as the browse page binds it; its content comes before the card is attached.
        RecyclerView browseView = (RecyclerView) _activity.findViewById(R.id.browse_view);
        // The element's stored index is used as its adapter position.
        int position = element("Article::::late-1").getIndex();
        // A holder is created and bound by hand, while nothing attaches it to the screen.
        RecyclerView.ViewHolder holder = browseView.getAdapter().createViewHolder(browseView, browseView.getAdapter().getItemViewType(position));
        // Before binding, Late's content hasn't been fetched and the element is still a shell.
        assertTrue(element("Article::::late-1").getContentElement().isShell());
        browseView.getAdapter().bindViewHolder(holder, position);
        // Binding starts the fetch; this waits until the content is stored, while the card is
        // still detached.
        StandIn.waitFor(() -> !element("Article::::late-1").getContentElement().isShell());
        ((ViewGroup) _activity.findViewById(android.R.id.content)).addView(holder.itemView);
        // The title has to be there as soon as the card is attached.
        assertEquals("Late", title((CardView) holder.itemView));
        StandIn.waitFor(() -> ((ImageView) holder.itemView.findViewById(R.id.card_image)).getDrawable() != null);
    }

    @Test(timeout = 120000)
    public void onAnUpgradedVersionOneDatabaseItShowsTheCardsAndANestedCollectionsNextPage() throws Exception
    {
        // Prepares a version-one database before the copy and launch, so the app runs its upgrade
        // on it.
        StandIn.versionOneDatabase();
        start();
        // The More collection gets a second page, which holds Welcome.
        replace("publication/revvip/collection/more.json", "\"totalNumberOfItems\": 1,",
                "\"totalNumberOfItems\": 2, \"nextHref\": \"/publication/revvip/collection/more/elements/2\",");
        StandIn.write(new File(_data, "publication/revvip/collection/more/elements/2.json"), "{ \"totalNumberOfItems\": 2, \"items\": [ { \"href\": "
                + "\"/publication/revvip/article/welcome;version=welcome-1\", \"cardTemplate\": \"/publication/revvip/cardTemplate/article-card;version=article-card-1\" } ] }");
        launch(null);
        StandIn.waitFor(() -> card("More to read") != null);
        card("More to read").performClick();
        StandIn.waitFor(() -> card("The guide") != null);
        ((RecyclerView) inView().getView().findViewById(R.id.browse_view)).scrollToPosition(1);
        StandIn.waitFor(() -> card("Welcome") != null);
    }

    @Test(timeout = 120000)
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCardOpensItsCollectionOrArticleAndBackReturns() throws Exception
    {
        start();
        // The new name is the title checked in full in the bar below.
        replace("publication/revvip/collection/more.json", "More to read", "Front Page");
        launch(null);
        StandIn.waitFor(() -> card("Front Page") != null);
        card("Front Page").performClick();
        StandIn.waitFor(() -> card("The guide") != null);
        assertEquals("Front Page", hudTitle());
        // On a phone's width the bar holds the menu, back, the whole title, pin and search.
        TextView title = (TextView) _activity.findViewById(R.id.hud_title);
        assertEquals(View.VISIBLE, _activity.findViewById(R.id.hud_back_button).getVisibility());
        assertEquals(View.VISIBLE, _activity.findViewById(R.id.pin_button).getVisibility());
        // Zero ellipsized characters on the first line means the whole title shows.
        assertEquals(0, title.getLayout().getEllipsisCount(0));
        card("The guide").performClick();
        StandIn.waitFor(() -> inView() instanceof ArticleViewController);
        assertEquals("The guide", ((ArticleViewController) inView()).getArticle().getTitle());
        assertEquals("The guide", hudTitle());

        // Each back press goes up one level: from the article to Front Page, then to the top
        // level.
        _activity.onBackPressed();
        StandIn.waitFor(() -> card("The guide") != null);
        assertEquals("Front Page", hudTitle());
        _activity.onBackPressed();
        StandIn.waitFor(() -> card("Front Page") != null);
        assertEquals("Revvip", hudTitle());
        // At the top level the back button is gone.
        assertEquals(View.GONE, _activity.findViewById(R.id.hud_back_button).getVisibility());
    }

    @Test(timeout = 120000)
    public void theDrawerListsTheTopLevelElementsAndSettingsAndOpensThem() throws Exception
    {
        start();
        launch(null);
        _activity.findViewById(R.id.hud_drawer_button).performClick();
        // A row's title may come after the row.
        StandIn.waitFor(() -> drawerRows().toString().equals("[Welcome, More to read, Sign In, Settings]"));

        drawerRow("Welcome").performClick();
        StandIn.waitFor(() -> inView() instanceof ArticleViewController);
        assertEquals("Welcome", hudTitle());
        // The row of the article in view stays selected.
        assertTrue(drawerRow("Welcome").isSelected());
        drawerRow("Settings").performClick();
        // Settings is a separate activity; Robolectric records the Intent that started it.
        assertEquals(SettingsActivity.class.getName(), shadowOf(_activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test(timeout = 120000)
    public void theHudTakesTheChromeAndASearchShowsItsResults() throws Exception
    {
        start();
        PreferencesService preferences = MainApplication.getApplication().getApplicationGraph().get(PreferencesService.class);
        // These chrome preferences are set before the launch, so the HUD reads them as it starts.
        preferences.setString("ChromeNavigationBarBackgroundColor", "#336699");
        preferences.setString("ChromeNavigationBarPrimaryColor", "#FFCC00");
        preferences.setString("ChromeNavigationBarFont", "monospace");
        preferences.setString("ChromeNavigationBarBackgroundOpacity", "0.8");
        launch(null);
        TextView title = (TextView) _activity.findViewById(R.id.hud_title);
        // Opacity 0.8 becomes the alpha: 0.8 × 255 = 204 = 0xCC, put before the background's
        // 336699.
        assertEquals(0xCC336699, ((ColorDrawable) _activity.findViewById(R.id.hud_bar).getBackground()).getColor());
        // The primary colour is applied fully opaque, with alpha FF.
        assertEquals(0xFFFFCC00, title.getCurrentTextColor());
        assertEquals(Typeface.create("monospace", Typeface.NORMAL), title.getTypeface());

        int mark = Analytics.getCalls().size();
        search("guide");
        StandIn.waitFor(() -> card("The guide") != null);
        assertEquals("guide", hudTitle());
        // The search for "guide" matches only the guide.
        assertEquals(1, cards().size());
        // A search's results are no collection's opening or view, and the next search refines it.
        search("welcome");
        StandIn.waitFor(() -> card("Welcome") != null);
        List<String> calls = new ArrayList<>();
        for (Analytics.Call call : Analytics.getCalls().subList(mark, Analytics.getCalls().size()))
        {
            // Impressions are left out, so only the execution and results-view calls are compared.
            if (!call.name.endsWith("Impression"))
            {
                // "refining" is added only when present; the second search carries the first
                // search's keyword in it.
                calls.add(call.name + (call.contextData.containsKey("refining") ? " " + call.contextData.get("refining") : ""));
            }
        }
        assertEquals("[SearchExecution, SearchResultsView, SearchExecution guide, SearchResultsView guide]", calls.toString());
    }

    private void search(String keyword)
    {
        // Opens the search field, types the keyword and fires the search action as the keyboard
        // would.
        _activity.findViewById(R.id.hud_search_button).performClick();
        TextView field = (TextView) _activity.findViewById(R.id.hud_search_field);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test(timeout = 120000)
    public void itOpensAtTheLoadAtElementOrThePreviewProjectInItsOrientation() throws Exception
    {
        start();
        // Eight more of Welcome, then the guide, whose drawer row is out of sight, and no card shows.
        addToTop(8, "guide");
        // The top-level collection is stored with its elements, which are shells until they are shown.
        StandIn.store(new String(Files.readAllBytes(new File(_data, "publication/revvip/collection/top.json").toPath()), "UTF-8"));
        // guide.json is read and then deleted, so the first attempt to open the article fails. Its
        // text is kept so the file can be written back later.
        File guide = new File(_data, "publication/revvip/article/guide.json");
        String guideJson = new String(Files.readAllBytes(guide.toPath()), "UTF-8");
        guide.delete();
        // The element is found here only because it was stored above, since the launch has not
        // loaded the collection yet.
        launch(new Intent().putExtra("load_at", new LoadAt(LoadAt.Type.LOAD_VIA_TOP_LEVEL_CONTENT, element("Article::::guide-1").getId())));
        // The article page is in view, but it shows the load error.
        StandIn.waitFor(() -> inView() instanceof ArticleViewController && texts(inView().getView()).contains(_activity.getString(R.string.article_load_error)));
        // The guide's details come after its page, and the bar's title with them.
        StandIn.write(guide, guideJson);
        ((ArticleViewController) inView()).getArticle().refresh();
        // The bar's title follows once the refreshed article arrives.
        StandIn.waitFor(() -> "The guide".equals(hudTitle()));
        // Back shows the browse page of the article's collection, as for an article opened from its card.
        _activity.onBackPressed();
        StandIn.waitFor(() -> card("More to read") != null);
        assertEquals("Revvip", hudTitle());
        // load_at a nested collection shows it over the top-level one, where back returns.
        launch(new Intent().putExtra("load_at", new LoadAt(LoadAt.Type.LOAD_VIA_TOP_LEVEL_CONTENT, element("Collection::::more-1").getId())));
        StandIn.waitFor(() -> card("The guide") != null);
        _activity.onBackPressed();
        StandIn.waitFor(() -> card("More to read") != null);
        assertEquals("Revvip", hudTitle());
        assertEquals(View.GONE, _activity.findViewById(R.id.hud_back_button).getVisibility());

        PreferencesService preferences = MainApplication.getApplication().getApplicationGraph().get(PreferencesService.class);
        // Preview mode with no publication id, and the publication cleared, so the preflight
        // extras choose what opens.
        preferences.setString("Preview", "true");
        preferences.setString("PublicationId", "none");
        MainApplication.setPublication(null);
        launch(new Intent().putExtra("PreflightPublication", "revvip").putExtra("PreflightOrientation", "LANDSCAPE"));
        // The launch sets the publication from the PreflightPublication extra.
        assertEquals("urn:revvip", MainApplication.getPublication().getEntityId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, _activity.getRequestedOrientation());
        RecyclerView drawer = (RecyclerView) _activity.findViewById(R.id.drawer_list);
        // Each poll scrolls to the drawer's last row, until the My Projects row is bound.
        StandIn.waitFor(() ->
        {
            drawer.scrollToPosition(drawer.getAdapter().getItemCount() - 1);
            return drawerRow("My Projects") != null;
        });
        drawerRow("My Projects").performClick();
        // My Projects opens the preflight drawer as another activity.
        assertEquals(PreflightDrawerActivity.class.getName(), shadowOf(_activity).getNextStartedActivity().getComponent().getClassName());
    }
}
