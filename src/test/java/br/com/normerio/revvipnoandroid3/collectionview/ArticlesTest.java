package br.com.normerio.revvipnoandroid3.collectionview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.StandIn;
import br.com.normerio.revvipnoandroid3.browseview.view.CardView;
import br.com.normerio.revvipnoandroid3.collectionview.controller.AbstractEntityViewController;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewController;
import br.com.normerio.revvipnoandroid3.webview.DpsAbstractWebView;
import br.com.normerio.revvipnoandroid3.webview.DpsWebViewJavascriptInterface;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The articles' jobs, each opening an article from the main screen as a reader does, against the
 * delivery stand-in serving a copy of the sample publication that the test changes.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest
{
    @Rule public TemporaryFolder _folder = new TemporaryFolder();

    private File _data;
    private StandIn _standIn;
    private CollectionActivity _activity;

    @After
    public void stop()
    {
        if (_standIn != null)
        {
            _standIn.stop();
        }
    }

    private void start() throws Exception
    {
        MainApplication.setPublication(null);
        _data = StandIn.copySample(_folder.getRoot().toPath()).toFile();
    }

    private void launch() throws Exception
    {
        _standIn = new StandIn(_data.toPath());
        _activity = (CollectionActivity) _standIn.launch(null).get();
    }

    private void replace(String path, String from, String to) throws Exception
    {
        File file = new File(_data, "publication/revvip/" + path);
        String text = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
        Files.write(file.toPath(), text.replace(from, to).getBytes("UTF-8"));
    }

    private AbstractEntityViewController inView()
    {
        CollectionFragment fragment = _activity.getCurrentCollectionFragment();
        return fragment == null || fragment.getCollectionViewController() == null ? null : fragment.getCollectionViewController().getEntityViewControllerInView();
    }

    private String title()
    {
        return inView() instanceof ArticleViewController ? ((ArticleViewController) inView()).getArticle().getTitle() : null;
    }

    /**
     * Taps the card of the title on the browse page in view, once it is there.
     */
    private void open(String title) throws Exception
    {
        List<View> cards = new ArrayList<>();
        StandIn.waitFor(() -> find(_activity.getWindow().getDecorView(), CardView.class, cards) && cards.stream().anyMatch(card -> title.equals(text(card))));
        cards.stream().filter(card -> title.equals(text(card))).findFirst().get().performClick();
        StandIn.waitFor(() -> title.equals(title()));
    }

    private static String text(View card)
    {
        View view = card.findViewById(R.id.card_title);
        return view == null ? null : ((android.widget.TextView) view).getText().toString();
    }

    /**
     * The views of the type under the view, the first first; true when there is one.
     */
    static <T extends View> boolean find(View view, Class<T> type, List<? super T> found)
    {
        if (type.isInstance(view) && view.isShown())
        {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return !found.isEmpty();
    }

    private static <T extends View> T first(View view, Class<T> type) throws Exception
    {
        List<T> found = new ArrayList<>();
        StandIn.waitFor(() -> find(view, type, found));
        return found.get(0);
    }

    @Test(timeout = 120000)
    public void anHtmlArticleShowsItsPageWhoseLinksGoWhereTheViewerSendsThem() throws Exception
    {
        start();
        replace("collection/top.json", "\"totalNumberOfItems\": 3,", "\"totalNumberOfItems\": 4,");
        replace("collection/top.json", "            { \"href\": \"/publication/revvip/collection/more", "            { \"href\": \"/publication/revvip/article/guide;version=guide-1\", "
                + "\"cardTemplate\": \"/publication/revvip/cardTemplate/article-card;version=article-card-1\" },\n            { \"href\": \"/publication/revvip/collection/more");
        launch();
        open("Welcome");
        WebView web = first(inView().getView(), WebView.class);
        assertEquals("file://" + new File(((ArticleViewController) inView()).getArticle().getRoot(), "index.html").getPath(), shadowOf(web).getLastLoadedUrl());

        DpsWebViewJavascriptInterface bridge = (DpsWebViewJavascriptInterface) shadowOf(web).getJavascriptInterface(DpsAbstractWebView.JAVASCRIPT_INTERFACE_NAME);
        bridge.openInNewWindow("http://example.com/page");
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com/page", browser.getDataString());
        // A file of the content goes nowhere outside the app.
        bridge.openInNewWindow("file:///sdcard/page.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A link the page follows: to another article of the collection, and back.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "navto://guide"));
        StandIn.waitFor(() -> "The guide".equals(title()));
        _activity.onBackPressed();
        StandIn.waitFor(() -> "Welcome".equals(title()));
        bridge.openInNewWindow("goto://collection/more");
        StandIn.waitFor(() -> _activity.getCurrentCollectionFragment().getCollectionElement().getContentElement().getName().equals("more"));
    }
}
