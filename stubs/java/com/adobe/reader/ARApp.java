/*
 * Stand-in for the PDF reader library's application class (com.adobe.reader.ARApp), which can't be
 * had here. The library keeps the app's context; this stand-in keeps it the same way, through the
 * app's static injection.
 */
package com.adobe.reader;

import android.content.Context;

import javax.inject.Inject;

public class ARApp
{
    @Inject static Context sContext;

    public static Context getAppContext()
    {
        return sContext;
    }
}
