package br.com.normerio.revvipnoandroid3.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import javax.inject.Inject;

public final class UriUtils
{
    @Inject static Context _context;

    private UriUtils()
    {
    }

    public static boolean isFileUri(Uri uri)
    {
        return uri != null && "file".equalsIgnoreCase(uri.getScheme());
    }

    public static boolean isHttpUri(Uri uri)
    {
        return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }

    /**
     * True when a web view can load the uri: a file that exists, or http while the device is online.
     */
    public static boolean isResolvableUri(Uri uri, NetworkUtils networkUtils)
    {
        return isFileUri(uri) ? new File(uri.getPath()).exists() : isHttpUri(uri) && networkUtils.isOnline();
    }
}
