/*
 * Stand-in for the sign-in SDK (com.adobe.creativesdk.foundation), which can't be had here: the
 * signed-in user and the observers of a sign-out.
 */
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdobeAuthManager
{
    private static final AdobeAuthManager INSTANCE = new AdobeAuthManager();

    private final List<IAdobeAuthLogoutObserver> _logoutClients = new CopyOnWriteArrayList<>();
    private volatile AdobeAuthUserProfile _userProfile;

    public static AdobeAuthManager sharedAuthManager()
    {
        return INSTANCE;
    }

    public boolean isAuthenticated()
    {
        return _userProfile != null;
    }

    public AdobeAuthUserProfile getUserProfile()
    {
        return _userProfile;
    }

    public void registerLogoutClient(IAdobeAuthLogoutObserver observer)
    {
        _logoutClients.add(observer);
    }

    public void unregisterLogoutClient(IAdobeAuthLogoutObserver observer)
    {
        _logoutClients.remove(observer);
    }

    /**
     * The user signs in with a user id: the stand-in takes the id as the access token.
     */
    public void login(String userId, String displayName)
    {
        _userProfile = new AdobeAuthUserProfile(displayName);
        AdobeAuthIdentityManagementService.getSharedInstance().setAccessToken(userId);
    }

    public void logout()
    {
        _userProfile = null;
        AdobeAuthIdentityManagementService.getSharedInstance().setAccessToken(null);
        for (IAdobeAuthLogoutObserver observer : _logoutClients)
        {
            observer.onSuccess();
        }
    }
}
