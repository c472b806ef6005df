/*
 * Stand-in for the sign-in SDK (com.adobe.creativesdk.foundation), which can't be had here: the
 * sign-in and sign-out that the app's screens ask for.
 */
package com.adobe.creativesdk.foundation.auth;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;

public class AdobeUXAuthManager
{
    private static final AdobeUXAuthManager INSTANCE = new AdobeUXAuthManager();

    public static AdobeUXAuthManager getSharedAuthManager()
    {
        return INSTANCE;
    }

    public void logout()
    {
        AdobeAuthManager.sharedAuthManager().logout();
    }
}
