/*
 * Reports whether the device is online by asking the injected connectivity manager for its active
 * network on each call, so the answer reflects the moment of the call.
 */
package br.com.normerio.revvipnoandroid3.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkUtils
{
    private final ConnectivityManager _connectivityManager;

    @Inject
    public NetworkUtils(ConnectivityManager connectivityManager)
    {
        _connectivityManager = connectivityManager;
    }

    /**
     * Whether the device has a connected network now.
     */
    public boolean isOnline()
    {
        NetworkInfo networkInfo = _connectivityManager.getActiveNetworkInfo();
        // No active network gives a null info, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
