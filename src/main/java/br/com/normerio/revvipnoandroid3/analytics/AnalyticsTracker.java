package br.com.normerio.revvipnoandroid3.analytics;

import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import com.adobe.mobile.Analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands the app's analytics events to the analytics SDK, each with the data of its maps in one,
 * while the user has not opted out.
 */
@Singleton
public class AnalyticsTracker
{
    /**
     * Where a tracked link opens.
     */
    public enum UrlDestination
    {
        IN_DEVICE_BROWSER,
        IN_WEB_VIEWER
    }

    static final String OPT_IN = "AnalyticsOptIn";
    static final String DEVICE_ID = "AnalyticsDeviceId";

    private final PreferencesService _preferencesService;

    @Inject
    public AnalyticsTracker(PreferencesService preferencesService)
    {
        _preferencesService = preferencesService;
    }

    public boolean isOptedIn()
    {
        return _preferencesService.getBoolean(OPT_IN, true);
    }

    public void setPrivacyStatus(boolean optIn)
    {
        _preferencesService.setBoolean(OPT_IN, optIn);
    }

    /**
     * The id of this installation, made once.
     */
    public synchronized String getDeviceId()
    {
        String deviceId = _preferencesService.getString(DEVICE_ID);
        if (deviceId == null)
        {
            deviceId = UUID.randomUUID().toString();
            _preferencesService.setString(DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    @SafeVarargs
    public final void trackAction(String action, Map<String, Object>... data)
    {
        if (isOptedIn())
        {
            Analytics.trackAction(action, merge(data));
        }
    }

    /**
     * A view of a page: the state, with the page's name among its data.
     */
    @SafeVarargs
    public final void trackState(String state, String pageName, Map<String, Object>... data)
    {
        if (isOptedIn())
        {
            Map<String, Object> contextData = merge(data);
            contextData.put("pageName", pageName);
            Analytics.trackState(state, contextData);
        }
    }

    /**
     * A link the user followed, with where it opens.
     */
    @SafeVarargs
    public final void trackURLClick(String url, UrlDestination destination, Map<String, Object>... data)
    {
        if (isOptedIn())
        {
            Map<String, Object> contextData = merge(data);
            contextData.put("url", url);
            contextData.put("destination", destination.name());
            Analytics.trackAction("URLClick", contextData);
        }
    }

    /**
     * The maps in one, later ones winning; null maps (or none) are passed over.
     */
    private static Map<String, Object> merge(Map<String, Object>[] data)
    {
        Map<String, Object> merged = new HashMap<>();
        if (data != null)
        {
            for (Map<String, Object> map : data)
            {
                if (map != null)
                {
                    merged.putAll(map);
                }
            }
        }
        return merged;
    }
}
