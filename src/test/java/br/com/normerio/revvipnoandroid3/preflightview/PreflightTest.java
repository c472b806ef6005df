/*
 * Robolectric tests for preview mode. Each test signs in through PreflightLoginActivity, launched
 * like the launcher does it, then checks PreflightDrawerActivity, the profile screen and
 * PreflightModel against a StandIn server. The server serves a temporary copy of the sample, and
 * each user's accounts come from `accounts/<user>.json` in that folder, rewritten by
 * `writeAccounts`. Before each test the setup clears MasterAccount's static DAO, points
 * preferences at the server, turns preview on, signs out and writes the default accounts for
 * "publisher". The helpers walk view trees for texts, poll the main looper until a condition
 * holds, and count signal handlers through reflection.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.StandIn;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revvipnoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.j256.ormlite.table.TableUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Preview mode from its sign-in screen, as the launcher starts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PreflightTest
{
    /**
     * Goes into the `%s` of ACCOUNTS with a trailing comma; formatting with "" instead gives the
     * same accounts without News.
     */
    private static final String NEWS = "{ \"id\": \"news\", \"title\": \"News\", \"permissions\": [\"producer_content_view\"] }";
    /**
     * Alpha holds News (producer_content_view), Revvip (producer_preview) and Hidden (reader
     * only); Beta has no publications. Only News and Revvip are expected on screen, each with a
     * logo.
     */
    private static final String ACCOUNTS = "{ \"masterAccounts\": [ { \"id\": \"b\", \"title\": \"Beta\", \"permissions\": [], \"publications\": [] },"
            + " { \"id\": \"a\", \"title\": \"Alpha\", \"permissions\": [], \"publications\": [ %s"
            + " { \"id\": \"revvip\", \"title\": \"Revvip\", \"permissions\": [\"producer_preview\"] },"
            + " { \"id\": \"hidden\", \"title\": \"Hidden\", \"permissions\": [\"reader\"] } ] } ] }";

    /**
     * Set up once for the class; `_folder` is the temporary copy the server serves and
     * `writeAccounts` writes into.
     */
    private static StandIn _standIn;
    private static Path _folder;

    private PreferencesService _preferences;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // A copy of the sample publication, with a logo for the second project.
        _folder = StandIn.copySample(Files.createTempDirectory("preflight"));
        // News gets a copy of Revvip's logo, so both listed projects show one; the first test
        // expects exactly two logos.
        Files.createDirectories(_folder.resolve("publication/news"));
        Files.copy(_folder.resolve("publication/revvip/logo.png"), _folder.resolve("publication/news/logo.png"));
        // Serving the copy lets the tests rewrite account files without touching the sample.
        _standIn = new StandIn(_folder);
    }

    @AfterClass
    public static void stopServer()
    {
        _standIn.stop();
    }

    @Before
    public void pointAtServer() throws Exception
    {
        // MasterAccount keeps its DAO in a static field, and each test has an application and a
        // database of its own.
        Field dao = MasterAccount.class.getDeclaredField("_dao");
        dao.setAccessible(true);
        dao.set(null, null);
        _preferences = MainApplication.getApplication().getApplicationGraph().get(PreferencesService.class);
        // Preview is on and the user signed out before each test, so `signIn` always goes through
        // the sign-in screen.
        _standIn.point();
        _preferences.setString("Preview", "true");
        AdobeAuthManager.sharedAuthManager().logout();
        // The default answer lists the News project.
        writeAccounts("publisher", String.format(ACCOUNTS, NEWS + ","));
    }

    @Test
    public void signInListsEachAccountWithItsProjectsAndLogos() throws Exception
    {
        ActivityController<PreflightDrawerActivity> controller = signIn("publisher");
        PreflightDrawerActivity drawer = controller.get();
        // Accounts by title; projects by title, the one without a preview permission left out.
        assertEquals("[My Projects, Alpha, News, Revvip, Beta, " + text(R.string.preflight_error_no_projects)
                + ", My Projects, My Account]", texts(drawer.getWindow().getDecorView()).toString());
        // Passes only when every logo view holds a Glide bitmap and there are exactly two of them.
        // The size check keeps an empty list from passing.
        waitFor(() ->
        {
            for (ImageView logo : logos(drawer))
            {
                if (!(logo.getDrawable() instanceof GlideBitmapDrawable))
                {
                    return false;
                }
            }
            return logos(drawer).size() == 2;
        });
        // The projects' publications outlive the screen, and keep none of its views once it is gone.
        assertEquals(2, adapterHandlers(drawer._preflightModel));
        controller.pause().stop().destroy();
        assertEquals(0, adapterHandlers(drawer._preflightModel));

        // The user is signed out first so a second sign-in runs; "nobody" gets no accounts file
        // here, and the screen shows the no-accounts text.
        AdobeAuthManager.sharedAuthManager().logout();
        assertTrue(texts(signIn("nobody").get().getWindow().getDecorView()).contains(text(R.string.preflight_error_no_accounts)));
    }

    @Test
    public void pullToRefreshReloadsAndARemovedProjectShowsTheAccessRemovedDialog() throws Exception
    {
        ActivityController<PreflightDrawerActivity> drawer = signIn("publisher");
        // News is remembered as the open project, then dropped from the server's answer.
        _preferences.setString("PreflightPublication", "news");
        writeAccounts("publisher", String.format(ACCOUNTS, ""));

        // A pull ends in the spinner's animation, which Robolectric leaves unfinished: its listener is
        // told here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(drawer.get().findViewById(R.id.projects_recycler_view).getParent())).onRefresh();
        // Waits for the reloaded list, which no longer shows News.
        waitFor(() -> !texts(drawer.get().getWindow().getDecorView()).contains("News"));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(text(R.string.preflight_access_removed_title), shadowOf(dialog).getTitle().toString());
        // Confirming the dialog forgets the remembered project and starts the projects screen
        // again. Idling the main looper runs the work this posts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(_preferences.getString("PreflightPublication"));
        assertEquals(PreflightDrawerActivity.class.getName(), shadowOf(drawer.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAProjectOpensItInTheMainScreenAndRemembersIt() throws Exception
    {
        ActivityController<PreflightDrawerActivity> drawer = signIn("publisher");
        View card = find(drawer.get().getWindow().getDecorView(), "Revvip");
        // The matched text view may not take clicks, so this climbs to its first clickable
        // ancestor. A missing text or no clickable ancestor ends the test with an exception.
        while (!card.isClickable())
        {
            card = (View) card.getParent();
        }
        card.performClick();

        Intent intent = shadowOf(drawer.get()).getNextStartedActivity();
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
        // The project id and orientation go both in the intent and in preferences, and the main
        // publication becomes the project's entity.
        assertEquals("revvip", intent.getStringExtra("PreflightPublication"));
        assertEquals("PORTRAIT", intent.getStringExtra("PreflightOrientation"));
        assertEquals("revvip", _preferences.getString("PreflightPublication"));
        assertEquals("PORTRAIT", _preferences.getString("PreflightOrientation"));
        assertEquals("urn:revvip", MainApplication.getPublication().getEntityId());
    }

    @Test
    public void profileShowsTheUserAndSignOutAfterConfirmationReturnsToSignIn() throws Exception
    {
        ActivityController<PreflightDrawerActivity> drawer = signIn("publisher");
        drawer.get().findViewById(R.id.drawer_my_account).performClick();
        Intent intent = shadowOf(drawer.get()).getNextStartedActivity();
        // The drawer is paused and stopped so that `restart` can later bring it back after the
        // sign out.
        drawer.pause().stop();
        PreflightProfileActivity profile = Robolectric.buildActivity(PreflightProfileActivity.class, intent).setup().get();
        assertEquals("[My Account, Pat Publisher, Sign Out]", texts(profile.getWindow().getDecorView()).toString());

        profile.findViewById(R.id.sign_out).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Opening the dialog alone leaves the user signed in; only the positive button signs out
        // and finishes the profile.
        assertTrue(AdobeAuthManager.sharedAuthManager().isAuthenticated());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdobeAuthManager.sharedAuthManager().isAuthenticated());
        assertTrue(profile.isFinishing());

        // Restarted while signed out, the drawer sends the user to sign-in, finishes, and its
        // model no longer holds accounts.
        drawer.restart();
        assertEquals(PreflightLoginActivity.class.getName(), shadowOf(drawer.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(drawer.get().isFinishing());
        assertNull(drawer.get()._preflightModel.getAccounts());
    }

    @Test
    public void anAdminAccountKeepsEveryProjectAndAnUnreadableAnswerKeepsTheAccounts() throws Exception
    {
        // Signs in directly, without the screens, to drive the model alone.
        AdobeAuthManager.sharedAuthManager().login("publisher", "Pat Publisher");
        PreflightModel model = MainApplication.getApplication().getApplicationGraph().get(PreflightModel.class);
        // An account and a publication without titles take their ids as titles: "g" and "x".
        writeAccounts("publisher", "{ \"masterAccounts\": [ { \"id\": \"g\", \"permissions\": [\"master_admin\"], \"publications\": [ { \"id\": \"x\" } ] } ] }");
        refresh(model);
        assertEquals("g", model.getAccounts().get(0).getTitle());
        assertEquals("x", model.getAccounts().get(0).getPublications().get(0).getTitle());

        // A cut-off answer can't be parsed, and the model keeps the very list it had before.
        writeAccounts("publisher", "{ \"masterAccounts\": [");
        List<MasterAccount> accounts = model.getAccounts();
        refresh(model);
        assertSame(accounts, model.getAccounts());
        // A request that can't be made ends the refresh too, so the next one runs.
        _preferences.setString("AuthEndpoint", "nowhere");
        refresh(model);
        _standIn.point();
        refresh(model);
        assertEquals("g", model.getAccounts().get(0).getTitle());
    }

    @Test
    public void anAccountThatFailedToBeWrittenIsWrittenByItsNextPersist() throws Exception
    {
        MasterAccount account = new MasterAccount("a", "Alpha", new ArrayList<String>(), new ArrayList<PreflightPublication>());
        // With its table dropped, `persist` must throw an SQLException. Once the table is back, a
        // second `persist` of the same object writes it.
        TableUtils.dropTable(MasterAccount.getDao(), true);
        try
        {
            account.persist();
            fail("Written without its table");
        }
        catch (SQLException expected)
        {
        }
        TableUtils.createTable(MasterAccount.getDao());
        account.persist();
        assertEquals("Alpha", MasterAccount.getDao().queryForId("a").getTitle());
    }

    /**
     * How many handlers of the projects list's holders the model's publications hold.
     */
    private static int adapterHandlers(PreflightModel model) throws Exception
    {
        Field handlers = SignalFactory.SignalImpl.class.getDeclaredField("_handlers");
        handlers.setAccessible(true);
        int count = 0;
        for (MasterAccount account : model.getAccounts())
        {
            for (PreflightPublication publication : account.getPublications())
            {
                for (Object handler : ((Map<?, ?>) handlers.get(publication.getLogoChangedSignal())).keySet())
                {
                    count += handler.getClass().getName().startsWith(PreflightProjectsAdapter.class.getName()) ? 1 : 0;
                }
            }
        }
        return count;
    }

    private static void refresh(PreflightModel model) throws Exception
    {
        // The one-shot handler counts the latch down on the next refresh-done signal.
        CountDownLatch refreshed = new CountDownLatch(1);
        model.getAccountListRefreshedSignal().addOnce(data -> refreshed.countDown());
        // A refresh asked for while the last one is still ending is dropped: ask until one runs.
        model.refreshAccounts();
        // After each 50 ms wait without a signal, the loop's update step asks for a refresh again.
        // It fails once 10 s have passed.
        for (long end = System.currentTimeMillis() + 10000; !refreshed.await(50, TimeUnit.MILLISECONDS); model.refreshAccounts())
        {
            assertTrue(System.currentTimeMillis() < end);
        }
    }

    /**
     * Signs in on the launcher's sign-in screen and waits for the projects screen's list.
     */
    private ActivityController<PreflightDrawerActivity> signIn(String user) throws Exception
    {
        // Started with the launcher's MAIN intent, and `setup` takes it through to resume.
        Activity login = Robolectric.buildActivity(PreflightLoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ((EditText) login.findViewById(R.id.preflight_user_id)).setText(user);
        ((EditText) login.findViewById(R.id.preflight_user_name)).setText("Pat Publisher");
        login.findViewById(R.id.preflight_sign_in).performClick();

        // Sign-in only records the drawer's intent, and the test builds the drawer from it. It
        // returns once the projects list has its first child.
        Intent intent = shadowOf(login).getNextStartedActivity();
        ActivityController<PreflightDrawerActivity> drawer = Robolectric.buildActivity(PreflightDrawerActivity.class, intent).setup();
        ViewGroup list = (ViewGroup) drawer.get().findViewById(R.id.projects_recycler_view);
        waitFor(() -> list.getChildCount() > 0);
        return drawer;
    }

    private void writeAccounts(String user, String json) throws Exception
    {
        Files.createDirectories(_folder.resolve("accounts"));
        // Overwrites any earlier file, so the server's next answer for that user changes.
        Files.write(_folder.resolve("accounts/" + user + ".json"), json.getBytes("UTF-8"));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception
    {
        // Checks the condition every 20 ms of real time and advances the main looper's clock by 50
        // ms each round. It fails with "timed out" after 10 s.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20))
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String text(int id)
    {
        return MainApplication.getApplication().getString(id);
    }

    /**
     * The texts shown under the view, in order.
     */
    private static List<String> texts(View view)
    {
        List<String> texts = new ArrayList<>();
        // Takes only visible, non-empty TextViews, leaving out EditText. Visibility is checked per
        // view, not for its parents. Each view's text comes before its children's, so the list
        // follows tree order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && !(view instanceof EditText)
                && ((TextView) view).getText().length() > 0)
        {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static View find(View view, String text)
    {
        // Depth-first: gives the first view whose whole text matches, or null if none does.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
        {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    private static List<ImageView> logos(Activity activity)
    {
        List<ImageView> logos = new ArrayList<>();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.projects_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++)
        {
            // Rows without a `project_logo` view are skipped.
            View logo = list.getChildAt(i).findViewById(R.id.project_logo);
            if (logo != null)
            {
                logos.add((ImageView) logo);
            }
        }
        return logos;
    }
}
