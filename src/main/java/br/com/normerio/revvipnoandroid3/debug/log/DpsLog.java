/*
 * Static logging helpers that send each message to android.util.Log under its category's tag, such
 * as DpsCONTENT_PROCESSING. A message is formatted only when arguments come with it, and the
 * overloads with a throwable hand it on to Log.
 */
package br.com.normerio.revvipnoandroid3.debug.log;

import android.util.Log;

import java.util.Locale;

/**
 * Logging by category. A message with arguments is a printf-style format; one without is written
 * as it is.
 */
public final class DpsLog
{
    /**
     * Only static methods are offered, so there are no instances.
     */
    private DpsLog()
    {
    }

    public static void v(DpsLogCategory category, String format, Object... args)
    {
        Log.v(category.getTag(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args)
    {
        Log.d(category.getTag(), format(format, args));
    }

    public static void i(DpsLogCategory category, String format, Object... args)
    {
        Log.i(category.getTag(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args)
    {
        Log.w(category.getTag(), format(format, args));
    }

    /**
     * Log receives the throwable as well and writes its stack trace after the message.
     */
    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args)
    {
        Log.w(category.getTag(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args)
    {
        Log.e(category.getTag(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args)
    {
        Log.e(category.getTag(), format(format, args), throwable);
    }

    public static void wtf(DpsLogCategory category, String format, Object... args)
    {
        Log.wtf(category.getTag(), format(format, args));
    }

    /**
     * A short name of a model object for a log line: its class and its own description.
     */
    public static String getName(Object object)
    {
        // A PdfAssetRenderer, for example, gives its simple class name, then its toString in
        // square brackets; null gives the text null.
        return object == null ? "null" : object.getClass().getSimpleName() + "[" + object + "]";
    }

    private static String format(String format, Object... args)
    {
        // Without arguments the text is not parsed, so a message holding a % sign is written as it
        // is; a null format is written as null.
        if (format == null || args == null || args.length == 0)
        {
            return String.valueOf(format);
        }
        // Locale.US keeps numbers the same on every device, so %.1f of 1.5 writes 1.5 rather than
        // 1,5.
        return String.format(Locale.US, format, args);
    }
}
