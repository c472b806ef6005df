/*
 * Stand-in for the sign-in SDK (com.adobe.creativesdk.foundation), which can't be had here: it
 * holds the access token of the signed-in user, or null.
 */
package com.adobe.creativesdk.foundation.internal.auth;

public class AdobeAuthIdentityManagementService
{
    private static final AdobeAuthIdentityManagementService INSTANCE = new AdobeAuthIdentityManagementService();

    private volatile String _accessToken;

    public static AdobeAuthIdentityManagementService getSharedInstance()
    {
        return INSTANCE;
    }

    public String getAccessToken()
    {
        return _accessToken;
    }

    void setAccessToken(String accessToken)
    {
        _accessToken = accessToken;
    }
}
