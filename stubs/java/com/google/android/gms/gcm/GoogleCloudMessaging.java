/*
 * Stand-in for the push client of Google Play services (com.google.android.gms.gcm.
 * GoogleCloudMessaging), which can't be had here. It keeps the registration of this app: register
 * gives a token for the sender ids, unregister drops it. No push message ever comes.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging
{
    private static GoogleCloudMessaging _instance;

    private String _registrationId;

    public static synchronized GoogleCloudMessaging getInstance(Context context)
    {
        if (_instance == null)
        {
            _instance = new GoogleCloudMessaging();
        }
        return _instance;
    }

    public synchronized String register(String... senderIds) throws IOException
    {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty())
        {
            throw new IOException("INVALID_SENDER");
        }
        _registrationId = senderIds[0] + ":" + UUID.randomUUID();
        Log.i("GoogleCloudMessaging", "register" + Arrays.toString(senderIds) + " = " + _registrationId);
        return _registrationId;
    }

    public synchronized void unregister() throws IOException
    {
        Log.i("GoogleCloudMessaging", "unregister " + _registrationId);
        _registrationId = null;
    }

    /** The registration now, or null when there is none. */
    public synchronized String getRegistrationId()
    {
        return _registrationId;
    }
}
