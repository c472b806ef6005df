package br.com.normerio.revvipnoandroid3.push;

import android.content.Context;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The user's push opt-in, off until the user opts in: opting in registers the app for push
 * messages under the PushSenderId setting, opting out unregisters it.
 */
@Singleton
public class PushService
{
    static final String USER_OPT_IN = "PushUserOptIn";

    @Inject Context _context;
    @Inject PreferencesService _preferencesService;
    @Inject SettingsService _settingsService;
    @Inject BackgroundExecutor _executor;

    @Inject
    public PushService()
    {
    }

    public boolean isUserOptedIn()
    {
        return _preferencesService.getBoolean(USER_OPT_IN, false);
    }

    public void setUserPushOptIn(boolean optIn)
    {
        _preferencesService.setBoolean(USER_OPT_IN, optIn);
        // Registration goes over the network, so it stays off the UI thread. Each run follows the
        // opt-in as it is then, so the last choice wins however the runs are ordered.
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                synchronized (PushService.this)
                {
                    updateRegistration(isUserOptedIn());
                }
            }
        });
    }

    private void updateRegistration(boolean optIn)
    {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(_context);
        try
        {
            if (optIn)
            {
                String token = gcm.register(_settingsService.getString("PushSenderId"));
                DpsLog.i(DpsLogCategory.ACTIVITY, "Registered for push: %s", token);
            }
            else
            {
                gcm.unregister();
                DpsLog.i(DpsLogCategory.ACTIVITY, "Unregistered from push");
            }
        }
        catch (IOException e)
        {
            DpsLog.e(DpsLogCategory.ACTIVITY, e, "Push registration failed");
        }
    }
}
