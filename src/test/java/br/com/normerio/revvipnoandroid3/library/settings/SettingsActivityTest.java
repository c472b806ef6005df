/*
 * Opens SettingsActivity through Robolectric and checks which preference rows show and what
 * tapping them does. startSettings() builds the activity and returns its PreferenceFragment.
 * find() looks rows up by their key string resource. click() taps a row through the list view so
 * its listener runs as it would for a user. The tests cover the chrome styling, the analytics and
 * push opt-ins, preview mode's privacy policy link, the acknowledgements screen and the storage
 * location selector. waitForPushRegistration() polls because push registration is checked from
 * another thread's result.
 */
package br.com.normerio.revvipnoandroid3.library.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker;
import br.com.normerio.revvipnoandroid3.chrome.ChromeTextView;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;
import br.com.normerio.revvipnoandroid3.utils.StorageUtils;

import com.adobe.mobile.Analytics;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
    private static <T> T get(Class<T> type)
    {
        // Returns the app's own instance of a type from the application graph, the same one the
        // settings screen uses.
        return MainApplication.getApplication().getApplicationGraph().get(type);
    }

    private static PreferenceFragment startSettings()
    {
        // setup() takes the activity through create, start and resume, so the fragment's views and
        // list exist.
        Activity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static Preference find(PreferenceFragment fragment, int key)
    {
        // Null when the row was removed from the screen.
        return fragment.findPreference(fragment.getString(key));
    }

    /** Taps a row as the list does. */
    private static void click(PreferenceFragment fragment, int key)
    {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // Compared by identity with the Preference object found by key, so only that row
            // matches.
            if (list.getAdapter().getItem(i) == find(fragment, key))
            {
                // Passes the position as the id too; the view is null because no row view is
                // needed.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached when the row isn't in the list, for example when it was removed.
        throw new AssertionError("No row " + fragment.getString(key));
    }

    private static String waitForPushRegistration(boolean registered) throws InterruptedException
    {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(RuntimeEnvironment.getApplication());
        // Polls at most 100 times, 20 ms apart (about 2 s), until having an id matches the wanted
        // state. It returns the id either way, so the caller's assertion reports a timeout.
        for (int i = 0; i < 100 && (gcm.getRegistrationId() != null) != registered; i++)
        {
            Thread.sleep(20);
        }
        return gcm.getRegistrationId();
    }

    @Test
    public void theSettingsShowTheRowsTheSettingsAllowInTheChromeAndTheOptInsTakeEffect() throws Exception
    {
        PreferenceFragment fragment = startSettings();
        Activity activity = fragment.getActivity();

        // These two rows are absent under this test's settings, while acknowledgements is shown.
        assertNull(find(fragment, R.string.pref_privacy_policy));
        assertNull(find(fragment, R.string.pref_storage_location));
        assertNotNull(find(fragment, R.string.pref_acknowledgement));
        assertEquals("1.0", find(fragment, R.string.pref_version).getSummary());
        assertEquals("1", find(fragment, R.string.pref_build).getSummary());
        // The chrome settings colour the bars and give the title its font.
        ChromeTextView title = (ChromeTextView) ((SettingsActivity) activity).getSupportActionBar().getCustomView();
        assertEquals("Settings", title.getText().toString());
        assertEquals(Color.WHITE, title.getCurrentTextColor());
        assertEquals(Typeface.create("serif", Typeface.NORMAL), title.getTypeface());
        // Guards against the serif check passing because both values are the default typeface.
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        assertEquals(Color.parseColor("#142840"), activity.getWindow().getStatusBarColor());

        AnalyticsTracker tracker = get(AnalyticsTracker.class);
        assertTrue(tracker.isOptedIn());
        click(fragment, R.string.pref_track_usage);
        // Counted after the opt-out tap, so the tracked action below must add no call.
        int calls = Analytics.getCalls().size();
        tracker.trackAction("Test", null);
        // The opt-out is stored under "AnalyticsOptIn", whose default is true.
        assertFalse(get(PreferencesService.class).getBoolean("AnalyticsOptIn", true));
        assertEquals(calls, Analytics.getCalls().size());

        // Push is off, and unregistered, until the first tap on its row.
        assertFalse(((CheckBoxPreference) find(fragment, R.string.pref_push_notification)).isChecked());
        assertNull(waitForPushRegistration(false));
        click(fragment, R.string.pref_push_notification);
        // Registering gives an id that starts with "revvip:"; the second tap removes it again.
        assertTrue(waitForPushRegistration(true).startsWith("revvip:"));
        click(fragment, R.string.pref_push_notification);
        assertNull(waitForPushRegistration(false));
    }

    @Test
    public void inPreviewModeOnlyThePrivacyPolicyStaysAndItsLinkIsTracked()
    {
        PreferencesService preferences = get(PreferencesService.class);
        // Both values are stored as strings; "true" turns on preview mode.
        preferences.setString("Preview", "true");
        preferences.setString("PrivacyPolicyUrl", "https://example.com/privacy");
        PreferenceFragment fragment = startSettings();

        // Preview mode removes the opt-in rows, so click() on them would throw.
        assertNull(find(fragment, R.string.pref_track_usage));
        assertNull(find(fragment, R.string.pref_push_notification));
        click(fragment, R.string.pref_privacy_policy);

        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("https://example.com/privacy", intent.getDataString());
        List<Analytics.Call> calls = Analytics.getCalls();
        // The last recorded call is the one made by the privacy policy tap.
        Analytics.Call call = calls.get(calls.size() - 1);
        assertEquals("URLClick", call.name);
        assertEquals("https://example.com/privacy", call.contextData.get("url"));
    }

    @Test
    public void theAcknowledgementsRowOpensTheAcknowledgements()
    {
        PreferenceFragment fragment = startSettings();
        click(fragment, R.string.pref_acknowledgement);

        Intent intent = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // Starts the acknowledgements screen with the intent the row sent, as the system would.
        Activity acknowledgements = Robolectric.buildActivity(AcknowledgementActivity.class, intent).setup().get();
        String text = ((TextView) acknowledgements.findViewById(R.id.text_view)).getText().toString();
        // The text is passed as the failure message so a failing run shows what the screen held.
        assertTrue(text, text.contains("OrmLite") && text.contains("Apache License"));
    }

    @Test
    public void theStorageSelectorKeepsTheChosenLocation()
    {
        // The app's external folder is on a card that can be taken out.
        ShadowEnvironment.setExternalStorageRemovable(RuntimeEnvironment.getApplication().getExternalFilesDir(null), true);
        PreferenceFragment fragment = startSettings();
        StorageSelectorFragment selector = new StorageSelectorFragment();
        selector.show(fragment.getFragmentManager(), "storageSelectorFragmentTag");
        // Runs the show transaction now, so getDialog() below returns the dialog.
        fragment.getFragmentManager().executePendingTransactions();

        AlertDialog dialog = (AlertDialog) selector.getDialog();
        // Two locations are listed; the second is chosen.
        assertEquals(2, dialog.getListView().getCount());
        dialog.getListView().performItemClick(null, 1, 1);
        // Runs work posted by the list tap, so the choice is stored before it is read.
        ShadowLooper.idleMainLooper();

        StorageUtils storageUtils = get(StorageUtils.class);
        assertEquals(storageUtils.getLocations().get(1).getVolumeId(), storageUtils.getSelectedLocationVolumeId());
        // The chosen location is the removable, non-internal one marked above.
        assertFalse(storageUtils.getLocation(storageUtils.getSelectedLocationVolumeId()).isInternal());
    }

    /**
     * Lets the tests call shadowOf(Activity) without a static import of Robolectric's Shadows.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(Activity activity)
    {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
