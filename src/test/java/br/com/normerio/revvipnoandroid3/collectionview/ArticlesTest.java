package br.com.normerio.revvipnoandroid3.collectionview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.StandIn;
import br.com.normerio.revvipnoandroid3.articlemodel.PdfAsset;
import br.com.normerio.revvipnoandroid3.browseview.view.CardView;
import br.com.normerio.revvipnoandroid3.collectionview.controller.AbstractEntityViewController;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewController;
import br.com.normerio.revvipnoandroid3.content.ScrollView2D;
import br.com.normerio.revvipnoandroid3.content.overlays.FullscreenVideoActivity;
import br.com.normerio.revvipnoandroid3.content.overlays.VideoOverlayView;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.webview.DpsAbstractWebView;
import br.com.normerio.revvipnoandroid3.webview.DpsWebViewJavascriptInterface;

import com.adobe.mobile.Analytics;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The articles' jobs, each opening an article from the main screen as a reader does, against the
 * delivery stand-in serving a copy of the sample publication that the test changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest
{
    /**
     * JUnit makes a new folder before each test and deletes it afterwards, so each test edits its
     * own copy of the sample.
     */
    @Rule public TemporaryFolder _folder = new TemporaryFolder();

    private File _data;
    private StandIn _standIn;
    private CollectionActivity _activity;

    @After
    public void stop()
    {
        // Stays null when a test fails before launch(), and then there is no process to stop.
        if (_standIn != null)
        {
            _standIn.stop();
        }
    }

    private void start() throws Exception
    {
        MainApplication.setPublication(null);
        // copySample returns the folder it was given, so _data is the temporary root that holds
        // publication/revvip.
        _data = StandIn.copySample(_folder.getRoot().toPath()).toFile();
    }

    private void launch() throws Exception
    {
        _standIn = new StandIn(_data.toPath());
        // The cast holds only while the manifest's launcher activity is a CollectionActivity.
        _activity = (CollectionActivity) _standIn.launch(null).get();
    }

    private void replace(String path, String from, String to) throws Exception
    {
        // Every path the helpers take is relative to publication/revvip in the copy.
        StandIn.replace(new File(_data, "publication/revvip/" + path), from, to);
    }

    private String read(String path) throws Exception
    {
        return new String(Files.readAllBytes(new File(_data, "publication/revvip/" + path).toPath()), "UTF-8");
    }

    private void write(String path, String text) throws Exception
    {
        StandIn.write(new File(_data, "publication/revvip/" + path), text);
    }

    private AbstractEntityViewController inView()
    {
        return StandIn.inView(_activity);
    }

    private String title()
    {
        // Null while the view in view is not an article, such as a browse page; the callers
        // compare with "x".equals(title()), so null is handled.
        return inView() instanceof ArticleViewController ? ((ArticleViewController) inView()).getArticle().getTitle() : null;
    }

    /**
     * Taps the card of the title on the browse page in view, once it is there.
     */
    private void open(String title) throws Exception
    {
        List<View> cards = new ArrayList<>();
        // The list is shared across polls and find keeps adding to it, so it can hold a card more
        // than once; only the first matching card is tapped, so duplicates do no harm.
        StandIn.waitFor(() -> find(_activity.getWindow().getDecorView(), CardView.class, cards) && cards.stream().anyMatch(card -> card.isShown() && title.equals(text(card))));
        // isShown leaves out cards that sit on pages off screen or hidden, so the tap lands on the
        // card the reader can see.
        cards.stream().filter(card -> card.isShown() && title.equals(text(card))).findFirst().get().performClick();
    }

    private static String text(View card)
    {
        View view = card.findViewById(R.id.card_title);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /**
     * Adds the views of the type under the view, the first first; true when there are any.
     */
    private static <T extends View> boolean find(View view, Class<T> type, List<? super T> found)
    {
        // Each view is added before its children, so the list runs in tree order with the
        // outermost match first.
        if (type.isInstance(view))
        {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        // The result counts what the caller's list already held before this call, not only what
        // this call added.
        return !found.isEmpty();
    }

    private static <T extends View> T first(View view, Class<T> type) throws Exception
    {
        List<T> found = new ArrayList<>();
        // Waits until at least one view of the type is present; later polls may add the same views
        // again, but only the first is used.
        StandIn.waitFor(() -> find(view, type, found));
        return found.get(0);
    }

    /**
     * The guide as a fixed-layout article of two PDF pages and the cover; the first PDF page links
     * to the second, and has a video and a web overlay.
     */
    private void fixedLayoutGuide() throws Exception
    {
        // Makes the guide fit each page to the screen; left as it is, the sample's guide shows at
        // the screen's width, which is the case
        // aPdfFitWidthArticleShowsItsPagesAtTheScreensWidthAndScrolls checks.
        replace("article/guide.json", "\"isFitToScreen\": false", "\"isFitToScreen\": true");
        String folder = "article/guide/contents/1/";
        // A two-page PDF with pages 600 by 800. PDF coordinates start at the bottom left, so the
        // link Rect [100 50 300 150] covers y 650 to 750 from the top of the first page; a tap at
        // page point (200, 700) falls inside it and leads to page 4 0 R, the second page.
        write(folder + "book.pdf", "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
                + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 600 800] /Annots [5 0 R] >> endobj\n"
                + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 600 800] >> endobj\n"
                + "5 0 obj << /Type /Annot /Subtype /Link /Rect [100 50 300 150] /Dest [4 0 R /Fit] >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n");
        // Only the file's presence matters; the overlay just needs a file at that href.
        write(folder + "clip.mp4", "a video");
        // The article's 600 by 800 matches the PDF pages. The autoplaying video covers the top 250
        // of the first page, and the web overlay sits at 50, 300.
        write(folder + "article.xml", "<article width=\"600\" height=\"800\"><page type=\"pdf\" href=\"book.pdf\" index=\"0\">"
                + "<overlay type=\"video\" id=\"clip\" x=\"0\" y=\"0\" width=\"600\" height=\"250\" href=\"clip.mp4\" autoplay=\"true\"/>"
                + "<overlay type=\"webview\" id=\"map\" x=\"50\" y=\"300\" width=\"500\" height=\"300\" href=\"map.html\"/></page>"
                + "<page type=\"pdf\" href=\"book.pdf\" index=\"1\"/><page type=\"raster\" href=\"images/cover.png\"/></article>");
        // Lists the new PDF and video among the manifest's resources, next to the article's other
        // files.
        replace(folder + "manifest.xml", "<resources>", "<resources><resource href=\"/publication/revvip/" + folder + "book.pdf\"/>"
                + "<resource href=\"/publication/revvip/" + folder + "clip.mp4\"/>");
    }

    private ScrollView2D openGuide() throws Exception
    {
        // The guide's card is on the browse page of "More to read", so that card is opened first.
        open("More to read");
        open("The guide");
        StandIn.waitFor(() -> "The guide".equals(title()));
        ScrollView2D scrollView = first(inView().getView(), ScrollView2D.class);
        // Waits for the page container to be laid out and for the first page's PDF links to be
        // read, because the tests' sizes and link taps depend on both.
        StandIn.waitFor(() -> scrollView.getChildAt(0).getWidth() > 0 && ((PdfAsset) ((ArticleViewController) inView()).getArticle().getPages().get(0)).hyperLinks != null);
        return scrollView;
    }

    private static float[] onScreen(View view, float x, float y)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Adds the view's on-screen top left to a point inside the view, because the events are
        // dispatched to the decor view in screen coordinates.
        return new float[] { location[0] + x, location[1] + y };
    }

    /**
     * A finger (or two) moved on the screen through the points, each point the fingers' places.
     */
    private void touch(float[]... points)
    {
        // All events of one gesture share its down time.
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++)
        {
            // Each point holds an x and y pair for each finger.
            int fingers = points[i].length / 2;
            // With two fingers, the second one goes down at the second point and lifts at the
            // point before last. For the seven points of the pinch, that gives DOWN, POINTER_DOWN,
            // three MOVEs, POINTER_UP, and UP with one finger. The pointer index 1 is shifted into
            // the action bits.
            boolean second = fingers == 2 && (i == 1 || i == points.length - 2);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP
                    : second ? (i == 1 ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_POINTER_UP) | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : MotionEvent.ACTION_MOVE;
            MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
            for (int f = 0; f < fingers; f++)
            {
                properties[f] = new MotionEvent.PointerProperties();
                properties[f].id = f;
                properties[f].toolType = MotionEvent.TOOL_TYPE_FINGER;
                coords[f] = new MotionEvent.PointerCoords();
                coords[f].x = points[i][2 * f];
                coords[f].y = points[i][2 * f + 1];
            }
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
            _activity.getWindow().getDecorView().dispatchTouchEvent(event);
            // Dispatch runs synchronously, so the event can be returned to its pool at once.
            event.recycle();
            // Lets 10 ms pass on the main looper between events, so the gesture has time in it.
            // The 500 ms at the end lets posted scrolls and settling run before the test checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test(timeout = 120000)
    public void anHtmlArticleShowsItsPageWhoseLinksGoWhereTheViewerSendsThem() throws Exception
    {
        start();
        // The guide comes only on the collection's second page of elements, which nothing has loaded yet.
        replace("collection/more.json", "article/guide;version=guide-1", "article/welcome;version=welcome-1");
        // Raises the count from 3 to 4 and adds a next page, so the app has to fetch the second
        // page of elements to find the guide.
        replace("collection/top.json", "\"totalNumberOfItems\": 3,", "\"totalNumberOfItems\": 4, \"nextHref\": \"/publication/revvip/collection/top/elements/2\",");
        write("collection/top/elements/2.json", "{ \"totalNumberOfItems\": 4, \"items\": [ { \"href\": \"/publication/revvip/article/guide;version=guide-1\", "
                + "\"cardTemplate\": \"/publication/revvip/cardTemplate/article-card;version=article-card-1\" } ] }");
        launch();
        open("Welcome");
        StandIn.waitFor(() -> "Welcome".equals(title()));
        WebView web = first(inView().getView(), WebView.class);
        // An HTML article loads the index.html under its root on disk through a file URL.
        assertEquals("file://" + new File(((ArticleViewController) inView()).getArticle().getRoot(), "index.html").getPath(), shadowOf(web).getLastLoadedUrl());

        // The object that the page's JavaScript calls under the app's interface name.
        DpsWebViewJavascriptInterface bridge = (DpsWebViewJavascriptInterface) shadowOf(web).getJavascriptInterface(DpsAbstractWebView.JAVASCRIPT_INTERFACE_NAME);
        // A web page, and a file of the content, open in the in-app browser.
        for (String link : new String[] { "http://example.com/page", shadowOf(web).getLastLoadedUrl() })
        {
            bridge.openInNewWindow(link);
            // Lets the fragment transaction that shows the in-app browser commit before it is
            // looked up by tag.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment browser = (DialogFragment) _activity.getSupportFragmentManager().findFragmentByTag("InAppBrowserFragment");
            assertEquals(link, shadowOf((WebView) browser.getView().findViewById(R.id.in_app_browser_web_view)).getLastLoadedUrl());
            browser.dismissAllowingStateLoss();
            // Lets the dismissal complete, so the next pass finds the new browser and not this
            // one.
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A link the page follows: to another article of the collection, once its page is loaded, and back.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "navto://guide"));
        StandIn.waitFor(() -> "The guide".equals(title()));
        _activity.onBackPressed();
        StandIn.waitFor(() -> "Welcome".equals(title()));
        bridge.openInNewWindow("goto://collection/more");
        StandIn.waitFor(() -> _activity.getCurrentCollectionFragment().getCollectionElement().getContentElement().getName().equals("more"));
    }

    @Test(timeout = 120000)
    public void readingAnArticleKeepsItAndLeavingTheScreenPurgesWhatIsNoLongerNeeded() throws Exception
    {
        start();
        _standIn = new StandIn(_data.toPath());
        ActivityController<? extends Activity> controller = _standIn.launch(null);
        _activity = (CollectionActivity) controller.get();
        open("Welcome");
        StandIn.waitFor(() -> "Welcome".equals(title()));
        Article welcome = ((ArticleViewController) inView()).getArticle();
        _activity.onBackPressed();
        // Read over a week ago, it is noted as read again when it is opened.
        age(welcome);
        open("Welcome");
        // The accessed time is back above 0, which shows that the second opening recorded it.
        StandIn.waitFor(() -> welcome.getAccessedTime() > 0);
        _activity.onBackPressed();
        age(welcome);
        // Leaving the screen with the article aged is expected to uninstall it and delete its
        // files.
        controller.pause().stop();
        StandIn.waitFor(() -> !welcome.isInstalled() && !new File(welcome.getRoot(), "index.html").exists());
    }

    private static void age(Article article) throws Exception
    {
        // Sets the accessed time to 0, as old as a time can be, and blocks until the operation
        // completes so the change is in place before the test goes on.
        Operation<?> operation = MainApplication.getApplication().getApplicationGraph().get(OperationFactory.class).createUpdateAccessedTimeOperation(article, 0);
        operation.start();
        operation.waitForCompletion();
    }

    @Test(timeout = 120000)
    public void aFixedLayoutArticlePagesZoomsAndFollowsItsPdfLinks() throws Exception
    {
        start();
        fixedLayoutGuide();
        launch();
        ScrollView2D scrollView = openGuide();
        View pages = scrollView.getChildAt(0);
        // Each page fits the screen.
        float scale = Math.min(scrollView.getWidth() / 600f, scrollView.getHeight() / 800f);
        // Three pages, each 800 high at the fitted scale. For a 480 by 800 view, the scale is
        // min(0.8, 1.0) = 0.8 and the height is round(3 * 800 * 0.8) = 1920.
        assertEquals(Math.round(3 * 800 * scale), pages.getHeight());

        // The link on the first page shows the second.
        touch(onScreen(pages, 200 * scale, 700 * scale), onScreen(pages, 200 * scale, 700 * scale));
        // The second page starts at round(800 * scale), which is 640 at a scale of 0.8.
        StandIn.waitFor(() -> scrollView.getScrollY() == Math.round(800 * scale));
        // A swipe up moves to the next page.
        float[] from = onScreen(scrollView, scrollView.getWidth() / 2, scrollView.getHeight() / 2);
        // A 60 px drag upward is expected to move a whole page, from the second page's top to the
        // third's at round(1600 * scale).
        touch(from, new float[] { from[0], from[1] - 20 }, new float[] { from[0], from[1] - 40 }, new float[] { from[0], from[1] - 60 });
        StandIn.waitFor(() -> scrollView.getScrollY() == Math.round(1600 * scale));
        // Two fingers spread zoom in.
        float x = from[0];
        float y = from[1];
        // Seven points: one finger down, a second finger joins 20 px away, the two spread to 320
        // apart, and then they lift one at a time.
        touch(new float[] { x, y - 10 }, new float[] { x, y - 10, x, y + 10 }, new float[] { x, y - 60, x, y + 60 }, new float[] { x, y - 110, x, y + 110 },
                new float[] { x, y - 160, x, y + 160 }, new float[] { x, y - 160, x, y + 160 }, new float[] { x, y - 160 });
        // A width beyond the fitted 600 * scale shows that the pages were zoomed.
        assertTrue(pages.getWidth() > Math.round(600 * scale));
    }

    @Test(timeout = 120000)
    public void aLinkToAPageOfAnotherCollectionsArticleOpensItAndLeavesTheArticleInViewAtItsPage() throws Exception
    {
        start();
        fixedLayoutGuide();
        launch();
        ScrollView2D scrollView = openGuide();
        WebView map = first(scrollView, WebView.class);
        // The "#1" after the article name is the page to open it at.
        assertTrue(shadowOf(map).getWebViewClient().shouldOverrideUrlLoading(map, "navto://welcome#1"));
        StandIn.waitFor(() -> "Welcome".equals(title()));
        // Back shows the browse page of Welcome's collection, then the guide.
        _activity.onBackPressed();
        _activity.onBackPressed();
        StandIn.waitFor(() -> "The guide".equals(title()) && !scrollView.isLayoutRequested());
        // The guide comes back at the scroll it had, the top of its first page.
        assertEquals(0, scrollView.getScrollY());
    }

    @Test(timeout = 120000)
    public void aPdfFitWidthArticleShowsItsPagesAtTheScreensWidthAndScrolls() throws Exception
    {
        start();
        launch();
        ScrollView2D scrollView = openGuide();
        View pages = scrollView.getChildAt(0);
        assertEquals(scrollView.getWidth(), pages.getWidth());
        // The PDF page (612 by 792) and the cover's 800 are both scaled by the view width over
        // 612. For a width of 480, that is round(480 / 612 * 1592) = 1249.
        assertEquals(Math.round(scrollView.getWidth() / 612f * (792 + 800)), pages.getHeight());
        float[] from = onScreen(scrollView, scrollView.getWidth() / 2, scrollView.getHeight() - 10);
        touch(from, new float[] { from[0], from[1] - 100 }, new float[] { from[0], from[1] - 200 }, new float[] { from[0], from[1] - 200 });
        // The 200 px drag is expected to scroll at least 150, a bound below the full distance
        // dragged.
        assertTrue(scrollView.getScrollY() >= 150);
    }

    @Test(timeout = 120000)
    public void swipingMovesBetweenTheArticlesAndReleasesFarOnes() throws Exception
    {
        start();
        for (String name : new String[] { "second", "third" })
        {
            // Clones welcome.json under the new name, changing its version, hrefs and title to
            // match.
            write("article/" + name + ".json", read("article/welcome.json")
                    .replace("welcome-1", name + "-1").replace("article/welcome;", "article/" + name + ";").replace("article/welcome\"", "article/" + name + "\"")
                    .replace("\"Welcome\"", "\"" + name + "\""));
            // Raises the collection's item count to match each article added: 3 to 4, then 4 to 5.
            replace("collection/top.json", "\"totalNumberOfItems\": " + (name.equals("second") ? 3 : 4), "\"totalNumberOfItems\": " + (name.equals("second") ? 4 : 5));
            // Puts each new article's element just before the dynamic banner's in the collection's
            // list.
            replace("collection/top.json", "            { \"href\": \"/publication/revvip/dynamicBanner", "            { \"href\": \"/publication/revvip/article/" + name + ";version=" + name
                    + "-1\", \"cardTemplate\": \"/publication/revvip/cardTemplate/article-card;version=article-card-1\" },\n            { \"href\": \"/publication/revvip/dynamicBanner");
        }
        launch();
        open("Welcome");
        StandIn.waitFor(() -> "Welcome".equals(title()));
        View welcome = inView().getView();
        // The article views are pages of this ViewPager, which the swipes move.
        ViewPager pager = (ViewPager) welcome.getParent();
        // Waits until the welcome page has its web view before any swipe.
        first(welcome, WebView.class);
        for (String next : new String[] { "second", "third", "second" })
        {
            // By the third step the pager is at item 2 with "third" in view, so the swipe has to
            // go right to return to "second".
            boolean back = pager.getCurrentItem() == 2;
            // The finger starts 20 px from the edge it moves away from, and moves 250 px in all.
            float[] from = onScreen(pager, back ? 20 : pager.getWidth() - 20, 300);
            float step = back ? 100 : -100;
            touch(from, new float[] { from[0] + step, from[1] }, new float[] { from[0] + 2 * step, from[1] }, new float[] { from[0] + 2.5f * step, from[1] });
            // The pages settle frame by frame, as drawing has them do.
            StandIn.waitFor(() -> { pager.computeScroll(); return next.equals(title()) && pager.getScrollX() == pager.getCurrentItem() * pager.getWidth(); });
            // The welcome page, two away, keeps no web view; back beside the one in view it has it again.
            assertEquals(!next.equals("third"), find(welcome, WebView.class, new ArrayList<>()));
        }
    }

    @Test(timeout = 120000)
    public void aVideoOverlayShowsItsControlsAndOpensFullScreenAndAWebOverlayLoadsOnTap() throws Exception
    {
        start();
        fixedLayoutGuide();
        launch();
        // Taken before the guide opens, so the autoplay start is among the calls read below.
        int mark = Analytics.getCalls().size();
        ScrollView2D scrollView = openGuide();
        VideoOverlayView video = first(scrollView, VideoOverlayView.class);
        // It plays by itself, and stops when the reader pauses it.
        StandIn.waitFor(() -> ((VideoView) video.findViewById(R.id.video_view)).isPlaying());
        video.findViewById(R.id.video_play_pause).performClick();
        List<String> calls = new ArrayList<>();
        for (Analytics.Call call : Analytics.getCalls().subList(mark, Analytics.getCalls().size()))
        {
            if (call.name.startsWith("Overlay"))
            {
                calls.add(call.name + " " + call.contextData.get("overlayId") + " " + call.contextData.get("engagement"));
            }
        }
        // Pausing is expected to record an OverlayStop with no engagement value.
        assertEquals(Arrays.asList("OverlayStart clip Auto Play", "OverlayStop clip null"), calls);
        View controls = video.findViewById(R.id.video_controls);
        assertEquals(View.GONE, controls.getVisibility());
        touch(onScreen(video, 20, 20), onScreen(video, 20, 20));
        // A tap on the video brings back its controls, which were hidden.
        assertEquals(View.VISIBLE, controls.getVisibility());
        video.findViewById(R.id.video_fullscreen).performClick();
        Intent fullscreen = shadowOf(_activity).getNextStartedActivity();
        // The full-screen button starts an activity whose data is the video's file.
        assertTrue(fullscreen.getDataString().endsWith("/clip.mp4"));
        // Builds the full-screen activity from that intent, to check that it plays the same URI
        // and shows its controls.
        FullscreenVideoActivity activity = Robolectric.buildActivity(FullscreenVideoActivity.class, fullscreen).setup().get();
        assertEquals(fullscreen.getDataString(), shadowOf((VideoView) activity.findViewById(R.id.fullscreen_video_view)).getVideoURIString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_controls).getVisibility());

        WebView map = first(scrollView, WebView.class);
        // The web overlay loads nothing until it is tapped.
        assertNull(shadowOf(map).getLastLoadedUrl());
        touch(onScreen(map, 20, 20), onScreen(map, 20, 20));
        assertEquals(View.VISIBLE, map.getVisibility());
        assertTrue(shadowOf(map).getLastLoadedUrl().endsWith("/map.html"));
    }

    @Test(timeout = 120000)
    public void anArticleWhoseFilesDontComeSaysItCantBeShown() throws Exception
    {
        start();
        new File(_data, "publication/revvip/article/welcome/contents/1/index.html").delete();
        launch();
        open("Welcome");
        StandIn.waitFor(() -> "Welcome".equals(title()));
        // The first TextView under the article's view is expected to be the load error message.
        TextView message = first(inView().getView(), TextView.class);
        assertEquals(_activity.getString(R.string.article_load_error), message.getText().toString());
    }
}
