/*
 * Robolectric tests for the debug tools. They cover a service that flips preference flags from
 * intent actions and keeps an ongoing notification, the drawer's "Test Settings" row opening
 * TestActivity whose list saves flags and starts the service, and the download test screen. Every
 * test reads and writes the PreferencesService from the application graph. A single `_standIn`
 * server serving `stubs/delivery` is shared by the whole class.
 */
package br.com.normerio.revvipnoandroid3.placeholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.StandIn;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import com.newrelic.agent.android.background.ApplicationStateMonitor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The debug service and screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest
{
    /**
     * Started once before any test and stopped after all of them, so every test talks to the same
     * server.
     */
    private static StandIn _standIn;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // The path is relative, so it resolves against the working directory the tests run in.
        _standIn = new StandIn(Paths.get("stubs/delivery"));
    }

    @AfterClass
    public static void stopServer()
    {
        _standIn.stop();
    }

    /** Downloads on the download test screen and gives what it reports in the end. */
    private static String download(TestActivity activity, String path) throws InterruptedException
    {
        // The screen downloads from the delivery endpoint in preferences with the path appended;
        // the caller runs `_standIn.point()` first.
        String endpoint = MainApplication.getApplication().getApplicationGraph().get(PreferencesService.class).getString("DeliveryEndpoint");
        ((EditText) activity.findViewById(R.id.test_download_url)).setText(endpoint + path);
        activity.findViewById(R.id.test_download_start).performClick();
        TextView status = (TextView) activity.findViewById(R.id.test_download_status);
        // Polls at most 500 times, 10 ms apart (about 5 s), until the status reads "Downloaded…"
        // or "Download failed…". Idling the main looper lets the status updates posted to it run.
        // On time-out the last status is returned and the caller's assertion fails.
        for (int i = 0; i < 500 && !status.getText().toString().matches("Download(ed| failed).*"); i++)
        {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return status.getText().toString();
    }

    private static Notification start(ServiceController<TestService> service, String action, String data)
    {
        // The action names the flag and the optional data goes in as a URI; null data gives an
        // intent without data.
        service.withIntent(new Intent(action, data == null ? null : Uri.parse(data))).startCommand(0, 0);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives the notification posted under this id, or null once it is gone.
        return shadowOf(manager).getNotification(7357);
    }

    @Test
    public void anActionFlipsItsFlagAndTheNotificationListsTheFlagsOnUntilNoneIs() throws Exception
    {
        PreferencesService preferences = MainApplication.getApplication().getApplicationGraph().get(PreferencesService.class);
        ServiceController<TestService> service = Robolectric.buildService(TestService.class).create();
        // The first start of an action turns its flag on. The notification is titled with the
        // action and stays ongoing while the service keeps running.
        Notification notification = start(service, "FILL_SCREEN", null);
        assertTrue(preferences.getBoolean("EnableArticleFillScreen", false));
        assertEquals("FILL_SCREEN", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());

        notification = start(service, "AUTO_APPLY_UPDATE", "true");
        // With two flags on, `number` counts them.
        assertEquals(2, notification.number);
        assertEquals("[AUTO_APPLY_UPDATE]", Arrays.toString(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)));
        // Tapping the notification starts TestActivity.
        notification.contentIntent.send();
        assertEquals(TestActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Starting FILL_SCREEN again turns it off, and "false" turns AUTO_APPLY_UPDATE off. With
        // no flag left on, the service stops itself.
        start(service, "FILL_SCREEN", null);
        start(service, "AUTO_APPLY_UPDATE", "false");
        assertFalse(preferences.getBoolean("AutoApplyUpdate", true));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Destroying the service removes its notification.
        service.destroy();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(7357));
    }

    @Test(timeout = 120000)
    public void theDrawersTestRowOpensTheDebugScreenWhoseListSavesTheFlags() throws Exception
    {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        PreferencesService preferences = MainApplication.getApplication().getApplicationGraph().get(PreferencesService.class);
        // Turned on before launch so the first row of the settings list is already checked.
        preferences.setBoolean("EnableArticleFillScreen", true);
        MainApplication.setPublication(null);
        Activity main = _standIn.launch(null).get();
        List<String> texts = new ArrayList<>();
        // `texts` appends, so it is cleared on each poll before the decor view is walked again.
        StandIn.waitFor(() -> { texts.clear(); StandIn.texts(main.getWindow().getDecorView(), texts); return texts.contains("More to read"); });
        main.findViewById(R.id.hud_drawer_button).performClick();
        StandIn.waitFor(() -> StandIn.drawerRow(main, "Test Settings") != null);
        StandIn.drawerRow(main, "Test Settings").performClick();

        // Robolectric only records started activities, so the recorded intent is used to build
        // TestActivity by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class, intent).setup();
        ListView list = (ListView) ((ViewGroup) controller.get().findViewById(R.id.test_settings)).getChildAt(0);
        // There is one row per TestSetting value, in enum order.
        assertEquals(TestSetting.values().length, list.getCount());
        assertEquals("FILL_SCREEN", list.getAdapter().getItem(0).toString());
        assertTrue(list.isItemChecked(0));
        // Checks the second row. Started services are cleared afterwards so the next assertion
        // sees only a service started during the pause. By then SkipCollectionBrowsePage has been
        // saved.
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        controller.pause();
        assertTrue(preferences.getBoolean("SkipCollectionBrowsePage", false));
        assertEquals(TestService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theDownloadTestDownloadsAFileAndTheSdcardBrowserReportsItsStartAndStop() throws Exception
    {
        // The monitor's call list is global, so only the calls after `before` are compared.
        List<String> calls = ApplicationStateMonitor.getInstance().getCalls();
        int before = calls.size();
        _standIn.point();
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        // Building the activity records one `activityStarted`.
        assertEquals("[activityStarted]", calls.subList(before, calls.size()).toString());

        File logo = new File("stubs/delivery/publication/revvip/logo.png");
        // The reported byte count equals the stub file's size, and the cached copy at
        // `cacheDir/test_download` holds the same bytes.
        assertEquals("Downloaded " + logo.length() + " bytes", download(activity, "/publication/revvip/logo.png"));
        assertTrue(Arrays.equals(Files.readAllBytes(logo.toPath()), Files.readAllBytes(new File(activity.getCacheDir(), "test_download").toPath())));
        // A path the server lacks ends in a failure status.
        assertTrue(download(activity, "/none.png").contains("Download failed"));

        // Stopping adds `activityStopped` after `activityStarted`.
        controller.pause().stop();
        assertEquals("[activityStarted, activityStopped]", calls.subList(before, calls.size()).toString());
    }
}
