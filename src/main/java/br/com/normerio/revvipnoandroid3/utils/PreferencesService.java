/*
 * Reads and writes string and boolean values in the app's default shared preferences; each write
 * opens its own editor and applies it, so saving finishes in the background after the call
 * returns.
 */
package br.com.normerio.revvipnoandroid3.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's preferences, the same ones the settings screen keeps.
 */
@Singleton
public class PreferencesService
{
    private final SharedPreferences _preferences;

    @Inject
    public PreferencesService(Context context)
    {
        _preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getString(String key)
    {
        // A missing key gives null; a key holding another type throws.
        return _preferences.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public void setString(String key, String value)
    {
        if (value == null)
        {
            _preferences.edit().remove(key).apply();
        }
        else
        {
            _preferences.edit().putString(key, value).apply();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        // The default comes back only when the key is absent.
        return _preferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value)
    {
        _preferences.edit().putBoolean(key, value).apply();
    }
}
