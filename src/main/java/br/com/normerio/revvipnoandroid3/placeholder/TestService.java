/*
 * Foreground service that toggles boolean test settings kept in PreferencesService and shows the
 * enabled ones in an ongoing notification. The constructor injects the preferences, onCreate
 * creates the channel and starts in the foreground, and each onStartCommand applies one setting
 * change before rebuilding the notification. When no setting is enabled, updateNotification stops
 * the service. Settings are chosen by the intent action, which must equal a TestSetting constant
 * name.
 */
package br.com.normerio.revvipnoandroid3.placeholder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TestService extends Service {
    /**
     * Used both as the notification channel id and as the builder's channel.
     */
    private static final String CHANNEL_ID = "TestService";

    private NotificationCompat.Builder _notificationBuilder = null;

    @Inject
	PreferencesService _preferencesService;

    /**
     * Injection happens in the constructor, before onCreate, so _preferencesService is set before
     * any callback runs. This requires MainApplication's graph to be ready when the system creates
     * the service.
     */
    public TestService() {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

	/**
	 * Sends an intent with no action, so onStartCommand matches no setting and changes nothing. It
	 * only rebuilds the notification, or stops the service if nothing is enabled.
	 */
	public static void updateTestServiceNotification() {
		Intent intent = new Intent();
		intent.setClassName(MainApplication.getAppContext().getPackageName(), TestService.class.getCanonicalName());
		MainApplication.getApplication().startService(intent);
	}

	@Override
	public void onCreate() {
        super.onCreate();
		DpsLog.i(DpsLogCategory.TEST, "Test service %d created.", hashCode());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8 and later show no notification of a channel that doesn't exist.
			NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Test Settings", NotificationManager.IMPORTANCE_LOW));
		}
		_notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
		_notificationBuilder.setOngoing(true);
		_notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
		_notificationBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
		_notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
		_notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_warning);
		_notificationBuilder.setTicker("");
		// Same id 7357 as in updateNotification, so later notify calls replace this foreground
		// notification. onStartCommand, which follows, fills it in or stops the service once its
		// action is applied.
		startForeground(7357, _notificationBuilder.build());
	}

	private void updateNotification() {
		List<String> settingsActions = new ArrayList<String>();
		for (TestSetting s : TestSetting.values()) {
			// Walks settings in enum declaration order. The constant name is shown to the user,
			// but the name field is the preference key.
			if (_preferencesService.getBoolean(s.name, false)) {
				settingsActions.add(s.toString());
			}
		}

		// With every setting off there is nothing to show, so the service stops, which also
		// removes its foreground notification.
		if (settingsActions.isEmpty()) {
			DpsLog.i(DpsLogCategory.TEST, "Test service action data is empty. Removing notification.");
			stopSelf();
			return;
		}

		NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
		style.setSummaryText("Test Settings");
		_notificationBuilder.setContentText("Swipe Down...");
		// The first enabled setting becomes the title and the rest become inbox lines. Example:
		// FILL_SCREEN and AUTO_APPLY_UPDATE enabled give title FILL_SCREEN, one line
		// AUTO_APPLY_UPDATE, and number 2.
		_notificationBuilder.setContentTitle(settingsActions.get(0));
		for (int index = 1; index < settingsActions.size(); index++) {
			style.addLine(settingsActions.get(index));
		}
		_notificationBuilder.setStyle(style);

		_notificationBuilder.setNumber(settingsActions.size());

		Intent action = new Intent();
		action.setClassName(MainApplication.getAppContext().getPackageName(), TestActivity.class.getCanonicalName());

		// Tapping the notification opens TestActivity. Request code 0 and FLAG_IMMUTABLE mean the
		// same PendingIntent is reused on each update.
		_notificationBuilder.setContentIntent(PendingIntent.getActivity(this, 0, action, PendingIntent.FLAG_IMMUTABLE));

		NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(7357, _notificationBuilder.build());
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding isn't offered; the service is driven only through startService intents.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		String data = intent.getDataString();

		DpsLog.i(DpsLogCategory.TEST, "TestService action \"%s\", data \"%s\"", action, data);

		boolean found = false;
		for (TestSetting s : TestSetting.values()) {
			// The action is compared with the constant name, e.g. 'FILL_SCREEN', while the value
			// is stored under the key 'EnableArticleFillScreen'.
			if (s.toString().equals(action)) {
				found = true;

				boolean value = _preferencesService.getBoolean(s.name, false);
				// Explicit data sets the value. Boolean.parseBoolean is true only for 'true' in
				// any letter case, so any other string gives false. With no data, the stored value
				// flips.
				if (data != null) {
					value = Boolean.parseBoolean(data);
				} else {
					value = !value;
				}

				_preferencesService.setBoolean(s.name, value);
				break;
			}
		}

		if (!found) {
			DpsLog.i(DpsLogCategory.TEST, "Unhandled setting \"%s\"", action);
		}

		updateNotification();

		// With START_NOT_STICKY, a killed process doesn't bring the service back until another
		// startService call.
		return START_NOT_STICKY;

	}
}
