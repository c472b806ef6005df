/*
 * Drives CollectionActivity against a StandIn serving a copy of the sample, to test the paywall
 * dialog, native and web sign-in, sign-out and metered reading. launch() makes the copy and the
 * StandIn only if the test hasn't made them already, clears the publication, starts the activity,
 * and waits until "More to read" is visible. The helpers find views by their visible text with
 * view() and tap them with tap(). Dialogs are found by their fragment tag. Preferences set before
 * launch() choose the sign-in mode or the metering rules, and EntitlementService answers whether
 * the reader is signed in and entitled.
 */
package br.com.normerio.revvipnoandroid3.collectionview.paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.StandIn;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewController;
import br.com.normerio.revvipnoandroid3.collectionview.controller.LoadAt;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Path;
import java.util.Collections;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Locked content, sign-in and sign-out, purchases and metering, from the main screen as the
 * launcher starts it, against the stand-ins: the delivery stand-in serving a copy of the sample
 * (whose "More to read" collection is sold as revvip.more, and whose reader, password secret, is
 * entitled to it) and the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest
{
    @Rule public TemporaryFolder _folder = new TemporaryFolder();

    private Path _data;
    private StandIn _standIn;
    private CollectionActivity _activity;
    /**
     * Both services are taken from the application graph when the test object is built. The tests
     * use them to set preferences and to check sign-in and entitlement.
     */
    private final PreferencesService _preferences = MainApplication.getApplication().getApplicationGraph().get(PreferencesService.class);
    private final EntitlementService _entitlementService = MainApplication.getApplication().getApplicationGraph().get(EntitlementService.class);

    private void launch() throws Exception
    {
        MainApplication.setPublication(null);
        // The metering test makes its own edited copy and StandIn first, and this launch reuses
        // them.
        if (_standIn == null)
        {
            _data = StandIn.copySample(_folder.getRoot().toPath());
            _standIn = new StandIn(_data);
        }
        _activity = (CollectionActivity) _standIn.launch(null).get();
        StandIn.waitFor(() -> view(screen(), "More to read") != null);
    }

    @After
    public void stop()
    {
        _standIn.stop();
    }

    /**
     * The visible view under the root that shows the text.
     */
    private static View view(View root, String text)
    {
        // Hidden views and their subtrees are skipped. The search is depth-first and returns the
        // first match in child order, or null.
        if (root.getVisibility() != View.VISIBLE)
        {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
        {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
        {
            View view = view(((ViewGroup) root).getChildAt(i), text);
            if (view != null)
            {
                return view;
            }
        }
        return null;
    }

    /**
     * A tap on the view of the text under the root: on it, or on the nearest of its parents that
     * takes taps.
     */
    private static void tap(View root, String text)
    {
        View view = view(root, text);
        // Climbs to the nearest clickable ancestor. If there is none, the topmost view reached
        // gets the click.
        while (!view.isClickable() && view.getParent() instanceof View)
        {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private View screen()
    {
        // The decor view takes in the whole window, including the drawer and the HUD.
        return _activity.getWindow().getDecorView();
    }

    private DialogFragment dialog(String tag)
    {
        // Null while no dialog with that tag is shown.
        return (DialogFragment) _activity.getFragmentManager().findFragmentByTag(tag);
    }

    private View dialogView(String tag, int id)
    {
        // Searches the dialog's own window, which is not part of the activity's view tree.
        return dialog(tag).getDialog().findViewById(id);
    }

    private void openMore() throws Exception
    {
        tap(screen(), "More to read");
        StandIn.waitFor(() -> view(screen(), "The guide") != null);
    }

    private void openDrawerRow(String text) throws Exception
    {
        _activity.findViewById(R.id.hud_drawer_button).performClick();
        StandIn.waitFor(() -> view(_activity.findViewById(R.id.drawer_list), text) != null);
        tap(_activity.findViewById(R.id.drawer_list), text);
    }

    private boolean isEntitledToMore() throws Exception
    {
        // Asks about the product id under which More to read is sold.
        return _entitlementService.isEntitled(Collections.singletonList("revvip.more"));
    }

    @Test(timeout = 120000)
    public void aLockedCollectionShowsThePaywallWithItsOffersAndAnUnpaidPurchaseKeepsItLocked() throws Exception
    {
        launch();
        openMore();
        // Waits for the dialog and for its one offer row to be bound.
        StandIn.waitFor(() -> dialog("PaywallDialog") != null
                && ((RecyclerView) dialogView("PaywallDialog", R.id.paywall_offers)).getChildCount() == 1);
        TextView offer = (TextView) ((RecyclerView) dialogView("PaywallDialog", R.id.paywall_offers)).getChildAt(0);
        assertEquals("Buy revvip.more", offer.getText().toString());
        assertEquals(View.VISIBLE, dialogView("PaywallDialog", R.id.paywall_sign_in).getVisibility());

        // The purchase this starts goes unpaid; the dialog stays open and says so, and no
        // entitlement follows.
        offer.performClick();
        StandIn.waitFor(() -> ((TextView) dialogView("PaywallDialog", R.id.paywall_message)).getText().toString()
                .equals("The purchase was not completed."));
        assertTrue(dialog("PaywallDialog").isAdded());
        assertFalse(isEntitledToMore());
    }

    @Test(timeout = 120000)
    public void theNativeSignInSignsAGoodUserInAndOpensTheCollectionAndTellsEachFailure() throws Exception
    {
        launch();
        openMore();
        StandIn.waitFor(() -> dialog("PaywallDialog") != null);
        dialogView("PaywallDialog", R.id.paywall_sign_in).performClick();
        String form = "NativeAuthenticationFragment";
        EditText authId = (EditText) dialogView(form, R.id.auth_id);
        EditText password = (EditText) dialogView(form, R.id.auth_password);
        TextView error = (TextView) dialogView(form, R.id.auth_error);

        // With both fields empty, both of them show an error.
        dialogView(form, R.id.auth_sign_in).performClick();
        assertEquals("Enter your user ID", authId.getError().toString());
        assertEquals("Enter your password", password.getError().toString());
        authId.setText("reader");
        // Typing into a field clears its own error only.
        assertNull(authId.getError());
        assertEquals("Enter your password", password.getError().toString());

        password.setText("wrong");
        dialogView(form, R.id.auth_sign_in).performClick();
        StandIn.waitFor(() -> error.isShown() && dialog("AuthProgressDialog") == null);
        assertEquals("Sign in failed. Check your user ID and password.", error.getText().toString());

        String endpoint = _preferences.getString("AuthEndpoint");
        // Points sign-in at an address where the request can't complete, so the error differs from
        // the one for a wrong password.
        _preferences.setString("AuthEndpoint", "http://127.0.0.1:9/auth");
        dialogView(form, R.id.auth_sign_in).performClick();
        StandIn.waitFor(() -> error.isShown() && error.getText().toString().startsWith("Unable"));
        assertFalse(_entitlementService.isAuthenticated());

        _preferences.setString("AuthEndpoint", endpoint);
        password.setText("secret");
        dialogView(form, R.id.auth_sign_in).performClick();
        // On success both the form and the paywall close, and the collection opens.
        StandIn.waitFor(() -> dialog(form) == null && dialog("PaywallDialog") == null);
        assertTrue(_entitlementService.isAuthenticated());
        assertTrue(isEntitledToMore());
        assertEquals("More to read", ((TextView) _activity.findViewById(R.id.hud_title)).getText().toString());
        assertNotNull(view(screen(), "The guide"));
    }

    /**
     * The web view's page, fetched as the web view would (the answer's redirect unfollowed), with
     * the form's fields posted when there are any.
     */
    private Response browse(String url, String authId, String password) throws Exception
    {
        // A GET when no id is given; otherwise a POST of the form fields.
        Request.Builder request = new Request.Builder().url(url);
        if (authId != null)
        {
            request.post(new FormBody.Builder().add("authId", authId).add("password", password).build());
        }
        // Redirects are not followed, so the answer's Location header can be read.
        return new OkHttpClient.Builder().followRedirects(false).build().newCall(request.build()).execute();
    }

    /**
     * Opens the web sign-in from the drawer and hands its web view the redirect that the page ends
     * at, after posting the user id and password, or after its cancel link.
     */
    private void signInOnTheWeb(String authId, String password) throws Exception
    {
        openDrawerRow("Sign In");
        StandIn.waitFor(() -> dialog("WebViewAuthenticationFragment") != null);
        WebView webView = (WebView) dialogView("WebViewAuthenticationFragment", R.id.authentication_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL is passed as the message, so a failed check shows what was loaded.
        assertTrue(url, url.startsWith(_preferences.getString("AuthEndpoint") + "/signin?projectId=revvip&uuid="));
        String page = browse(url, null, null).body().string();
        // With credentials, the Location header of the posted form. Without them, the Cancel
        // link's href is taken from the page and &amp; is turned back into &, as a browser would.
        String redirect = authId != null ? browse(url, authId, password).header("Location")
                : page.replaceFirst("(?s).*<a href=\"([^\"]*)\">Cancel.*", "$1").replace("&amp;", "&");
        // Hands the redirect to the WebView's client, as the WebView would when it navigates.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);
        StandIn.waitFor(() -> dialog("WebViewAuthenticationFragment") == null);
    }

    @Test(timeout = 120000)
    public void theWebSignInEndsAtItsRedirectAndRefreshesTheEntitlementsAnErrorShowsItsAlertACancelOnlyCloses() throws Exception
    {
        // Set before launch, so Sign In opens the web sign-in instead of the native form.
        _preferences.setString("AuthenticationUsingWebView", "true");
        launch();
        signInOnTheWeb(null, null);
        // A cancel only closes the sign-in; it raises no alert.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        signInOnTheWeb("reader", "wrong");
        StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Sign in failed. Please try again later.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(_entitlementService.isAuthenticated());

        signInOnTheWeb("reader", "secret");
        StandIn.waitFor(() -> _entitlementService.isAuthenticated() && isEntitledToMore());
    }

    @Test(timeout = 120000)
    public void signingOutUnpinsTheCollectionsNoLongerEntitledAndReturnsToTheTopLevelContent() throws Exception
    {
        launch();
        // Signs in through the service directly, without the sign-in screens.
        assertTrue(_entitlementService.authenticate("reader", "secret", null));
        openMore();
        CollectionElement more = _activity.getCurrentCollectionFragment().getCollectionElement();
        FilteredCollection collection = (FilteredCollection) more.getContentElement();
        // Pins the collection and waits for the pin to finish before the check.
        MainApplication.getApplication().getApplicationGraph().get(PinManager.class).pinCollection(more, collection, false).waitForCompletion();
        assertTrue(collection.isPinStateSet(FilteredCollection.PinState.PINNED));

        openDrawerRow("Sign Out");
        StandIn.waitFor(() -> collection.isPinStateSet(FilteredCollection.PinState.NONE));
        assertFalse(_entitlementService.isAuthenticated());
        assertFalse(isEntitledToMore());
        // The restart Intent is recorded on the application, not on the activity.
        Intent restart = shadowOf(MainApplication.getApplication()).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), restart.getComponent().getClassName());
        // The restart's load_at names the top-level content of the current publication.
        assertEquals(MainApplication.getPublication().getCurrent().getTopLevelContent().getId(),
                ((LoadAt) restart.getSerializableExtra("load_at")).getCollectionElementId());
    }

    @Test(timeout = 120000)
    public void meteredReadingShowsThePaywallOnceTheFreeArticlesAreRead() throws Exception
    {
        // One free article, and zero seconds of reading before an article counts.
        _preferences.setString("MeteringFreeArticles", "1");
        _preferences.setString("MeteringDwellSeconds", "0");
        _data = StandIn.copySample(_folder.getRoot().toPath());
        File more = _data.resolve("publication/revvip/collection/more.json").toFile();
        // Puts Welcome before the guide in More, so two articles can be read in turn.
        StandIn.replace(more, "\"totalNumberOfItems\": 1,", "\"totalNumberOfItems\": 2,");
        StandIn.replace(more, "\"items\": [", "\"items\": [ { \"href\": \"/publication/revvip/article/welcome;version=welcome-1\", \"cardTemplate\": "
                + "\"/publication/revvip/cardTemplate/article-card;version=article-card-1\" },");
        // This test's own StandIn, which launch() then keeps.
        _standIn = new StandIn(_data);
        launch();
        openMore();
        tap(screen(), "The guide");
        StandIn.waitFor(() -> StandIn.inView(_activity) instanceof ArticleViewController);
        // Reading the guide has been counted once the metered articles are stored.
        StandIn.waitFor(() -> _preferences.getString("MeteredArticles") != null);
        // The first article is free, so no paywall appears.
        assertNull(dialog("PaywallDialog"));

        _activity.onBackPressed();
        StandIn.waitFor(() -> view(screen(), "Welcome") != null);
        tap(screen(), "Welcome");
        // The second article is over the free count, so the paywall opens.
        StandIn.waitFor(() -> dialog("PaywallDialog") != null);
    }
}
