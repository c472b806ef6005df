/*
 * Stand-in for the sign-in SDK (com.adobe.creativesdk.foundation), which can't be had here: told
 * when a sign-out has ended.
 */
package com.adobe.creativesdk.foundation.internal.auth;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;

public interface IAdobeAuthLogoutObserver
{
    void onSuccess();

    void onError(AdobeAuthException exception);
}
