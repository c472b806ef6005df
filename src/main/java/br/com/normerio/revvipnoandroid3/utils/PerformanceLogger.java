package br.com.normerio.revvipnoandroid3.utils;

import android.os.SystemClock;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Time stamps for the performance log: an end stamp logs the time since the start stamp of the same
 * category and key.
 */
public final class PerformanceLogger
{
    /** Put before an entity's id in a key. */
    public static final String ENTITY_ID = " EntityId: ";

    private static final Map<String, Long> _startTimes = new ConcurrentHashMap<>();

    private PerformanceLogger()
    {
    }

    public static void startTimeStamp(String category, String key)
    {
        _startTimes.put(category + ":" + key, SystemClock.elapsedRealtime());
        DpsLog.i(DpsLogCategory.PERFORMANCE, "[%s] Start: %s", category, key);
    }

    public static void endTimeStamp(String category, String key)
    {
        Long start = _startTimes.remove(category + ":" + key);
        if (start == null)
        {
            DpsLog.w(DpsLogCategory.PERFORMANCE, "[%s] End without a start: %s", category, key);
        }
        else
        {
            DpsLog.i(DpsLogCategory.PERFORMANCE, "[%s] End: %s (%d ms)", category, key,
                    SystemClock.elapsedRealtime() - start);
        }
    }
}
