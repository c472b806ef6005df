package br.com.normerio.revvipnoandroid3.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker;
import br.com.normerio.revvipnoandroid3.analytics.metrics.BaseMetrics;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.OverlayType;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands a link that the viewer doesn't open itself (mail, phone, a store, another app) to the
 * activity that handles it.
 */
@Singleton
public class ExternalIntentHandler
{
    private final Context _context;
    private final AnalyticsTracker _analyticsTracker;

    @Inject
    public ExternalIntentHandler(Context context, AnalyticsTracker analyticsTracker)
    {
        _context = context;
        _analyticsTracker = analyticsTracker;
    }

    /**
     * Starts the activity for the uri and tracks the link with the overlay it came from; false
     * when no activity handles it.
     */
    public boolean handleUriWithAnalytics(Uri uri, String overlayId, OverlayType overlayType)
    {
        try
        {
            _context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        catch (ActivityNotFoundException e)
        {
            DpsLog.w(DpsLogCategory.WEBVIEW, "No activity handles %s", uri);
            return false;
        }
        BaseMetrics overlay = new BaseMetrics();
        overlay.setData("overlayId", overlayId);
        overlay.setData("overlayType", overlayType != null ? overlayType.name() : null);
        _analyticsTracker.trackURLClick(uri.toString(), AnalyticsTracker.UrlDestination.IN_DEVICE_BROWSER, overlay.getMapForObject());
        return true;
    }
}
