package br.com.normerio.revvipnoandroid3.utils;

import android.content.Context;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The testers' back door: a file named "backdoor" in the app's external files folder, in the form
 * of res/raw/settings, whose values override the settings (for example the endpoints).
 */
@Singleton
public class BackdoorUtils
{
    static final String BACKDOOR_FILE = "backdoor";

    private final Context _context;
    private final PreferencesService _preferencesService;

    @Inject
    public BackdoorUtils(Context context, PreferencesService preferencesService)
    {
        _context = context;
        _preferencesService = preferencesService;
    }

    /**
     * Keeps each value of the back door file as the preference that overrides its setting. Without
     * the file nothing changes.
     */
    public void loadBackdoorFile()
    {
        File folder = _context.getExternalFilesDir(null);
        File file = folder == null ? null : new File(folder, BACKDOOR_FILE);
        if (file == null || !file.isFile())
        {
            return;
        }
        Properties values = new Properties();
        try (InputStream stream = new FileInputStream(file))
        {
            values.load(stream);
        }
        catch (IOException e)
        {
            DpsLog.e(DpsLogCategory.ACTIVITY, e, "The back door file %s can't be read", file);
            return;
        }
        for (String key : values.stringPropertyNames())
        {
            _preferencesService.setString(key, values.getProperty(key));
        }
        DpsLog.i(DpsLogCategory.ACTIVITY, "Back door file loaded: %s", values.stringPropertyNames());
    }
}
