/*
 * Stand-in for the sign-in SDK (com.adobe.creativesdk.foundation), which can't be had here: the
 * profile of the signed-in user.
 */
package com.adobe.creativesdk.foundation.auth;

public class AdobeAuthUserProfile
{
    private final String _displayName;

    public AdobeAuthUserProfile(String displayName)
    {
        _displayName = displayName;
    }

    public String getDisplayName()
    {
        return _displayName;
    }
}
