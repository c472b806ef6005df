package com.newrelic.agent.android.background;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the New Relic agent's monitor of the app going to the foreground and background (a
 * monitoring library that can't be had here). It records the starts and stops it is told of, in
 * order.
 */
public class ApplicationStateMonitor
{
    private static final ApplicationStateMonitor INSTANCE = new ApplicationStateMonitor();

    private final List<String> _calls = Collections.synchronizedList(new ArrayList<String>());

    public static ApplicationStateMonitor getInstance()
    {
        return INSTANCE;
    }

    public void activityStarted()
    {
        _calls.add("activityStarted");
    }

    public void activityStopped()
    {
        _calls.add("activityStopped");
    }

    /**
     * The calls so far, by name.
     */
    public List<String> getCalls()
    {
        return _calls;
    }
}
