/*
 * Stand-in for the sign-in SDK (com.adobe.creativesdk.foundation), which can't be had here: the
 * failure of a sign-in call.
 */
package com.adobe.creativesdk.foundation.auth;

public class AdobeAuthException extends Exception
{
    public AdobeAuthException(String message)
    {
        super(message);
    }
}
