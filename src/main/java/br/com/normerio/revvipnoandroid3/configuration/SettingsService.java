package br.com.normerio.revvipnoandroid3.configuration;

import android.content.Context;
import android.net.Uri;

import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's settings: the values of res/raw/settings, each of which a preference of the same key
 * overrides (so a run can point the endpoints at another server).
 */
@Singleton
public class SettingsService
{
    private final Properties _settings = new Properties();
    private final PreferencesService _preferencesService;

    @Inject
    public SettingsService(Context context, PreferencesService preferencesService)
    {
        _preferencesService = preferencesService;

        try (InputStream stream = context.getResources().openRawResource(R.raw.settings))
        {
            _settings.load(stream);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("The settings file can't be read", e);
        }
    }

    public String getString(String key)
    {
        String value = _preferencesService.getString(key);
        return value != null ? value : _settings.getProperty(key);
    }

    private boolean getBoolean(String key)
    {
        return Boolean.parseBoolean(getString(key));
    }

    public String getDeliveryEndpoint()
    {
        return getString("DeliveryEndpoint");
    }

    public String getAuthEndpoint()
    {
        return getString("AuthEndpoint");
    }

    public String getSegmentName()
    {
        return getString("SegmentName");
    }

    public boolean isPreview()
    {
        return getBoolean("Preview");
    }

    public boolean isPushEnabled()
    {
        return getBoolean("PushEnabled");
    }

    public boolean isPerformance()
    {
        return getBoolean("Performance");
    }

    /**
     * An href of the delivery service as a whole URL: a relative one is put under the delivery
     * endpoint, an absolute one stays as it is. Null stays null.
     */
    public String createDeliveryUrl(String href)
    {
        if (href == null || Uri.parse(href).getScheme() != null)
        {
            return href;
        }
        String endpoint = getDeliveryEndpoint();
        if (endpoint.endsWith("/") && href.startsWith("/"))
        {
            return endpoint + href.substring(1);
        }
        if (!endpoint.endsWith("/") && !href.startsWith("/"))
        {
            return endpoint + "/" + href;
        }
        return endpoint + href;
    }
}
