/*
 * Reads the screen configuration and the app's package info through the injected context.
 * Orientation and tablet checks decide what setOrientation requests of an activity.
 * getMarketingVersion and getClientVersion share getPackageInfo, which turns a missing package
 * into an unchecked exception.
 */
package br.com.normerio.revvipnoandroid3.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DeviceUtils
{
    public enum Orientation
    {
        PORTRAIT,
        LANDSCAPE
    }

    private final Context _context;

    @Inject
    public DeviceUtils(Context context)
    {
        _context = context;
    }

    public Orientation getCurrentOrientation()
    {
        // Any value other than landscape, including undefined, is reported as PORTRAIT.
        return _context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
    }

    private boolean isTablet()
    {
        // The smallest width does not change with rotation, so a device counts the same either
        // way. For example, 600 dp is a tablet and 411 dp is not.
        return _context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Phones show the app in portrait; tablets turn with the device.
     */
    public void setOrientation(Activity activity)
    {
        activity.setRequestedOrientation(isTablet() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public String getMarketingVersion()
    {
        return getPackageInfo().versionName;
    }

    public String getClientVersion()
    {
        // The integer version code as text, for example 42 becomes "42".
        return String.valueOf(getPackageInfo().versionCode);
    }

    private PackageInfo getPackageInfo()
    {
        try
        {
            return _context.getPackageManager().getPackageInfo(_context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The app looks up its own package, so the checked exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
