package br.com.normerio.revvipnoandroid3.content;

import android.app.ActivityManager;
import android.content.Context;

import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * How many pages a collection keeps beside the one in view: fewer while memory is low, as the
 * device tells or the SimulateLowMemoryCondition test setting pretends.
 */
@Singleton
public class MemoryManager
{
    private final Context _context;
    private final PreferencesService _preferencesService;

    @Inject
    public MemoryManager(Context context, PreferencesService preferencesService)
    {
        _context = context;
        _preferencesService = preferencesService;
    }

    public boolean isLowMemory()
    {
        if (_preferencesService.getBoolean("SimulateLowMemoryCondition", false))
        {
            return true;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) _context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    /**
     * The pages kept on each side of the one in view.
     */
    public int getPagesKeptBeside()
    {
        return isLowMemory() ? 1 : 2;
    }
}
