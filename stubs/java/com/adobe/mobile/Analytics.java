/*
 * Stand-in for the analytics SDK's Analytics class (com.adobe.mobile.Analytics), which can't be had
 * here. It records the calls it is given, in order, and logs them. The values of an install referrer
 * go to the app's data callback (see Config) and with the next hit, as the SDK's acquisition data
 * does.
 */
package com.adobe.mobile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Analytics
{
    /** A call as it was given: the method, the action or state, and the context data. */
    public static final class Call
    {
        public final String method;
        public final String name;
        public final Map<String, Object> contextData;

        Call(String method, String name, Map<String, Object> contextData)
        {
            this.method = method;
            this.name = name;
            this.contextData = contextData;
        }

        @Override
        public String toString()
        {
            return method + "(" + name + ", " + contextData + ")";
        }
    }

    private static final List<Call> CALLS = Collections.synchronizedList(new ArrayList<Call>());
    private static Map<String, Object> _referrerData = null;

    private Analytics()
    {
    }

    public static void trackAction(String action, Map<String, Object> contextData)
    {
        record("trackAction", action, contextData);
    }

    public static void trackState(String state, Map<String, Object> contextData)
    {
        record("trackState", state, contextData);
    }

    /**
     * Reads the referrer extra of an install-referrer broadcast (a query string such as
     * utm_source=x&utm_campaign=y).
     */
    public static void processReferrer(Context context, Intent intent)
    {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        Map<String, Object> values = new HashMap<>();
        if (referrer != null)
        {
            Uri uri = Uri.parse("?" + referrer);
            for (String name : uri.getQueryParameterNames())
            {
                values.put(name, uri.getQueryParameter(name));
            }
        }
        synchronized (CALLS)
        {
            _referrerData = values;
        }
        record("processReferrer", referrer, values);
        Config.setAcquisitionData(new HashMap<>(values));
    }

    /** The calls given so far, oldest first. */
    public static List<Call> getCalls()
    {
        synchronized (CALLS)
        {
            return new ArrayList<>(CALLS);
        }
    }

    private static void record(String method, String name, Map<String, Object> contextData)
    {
        Map<String, Object> data = new HashMap<>();
        synchronized (CALLS)
        {
            if (_referrerData != null && !method.equals("processReferrer"))
            {
                data.putAll(_referrerData);
                _referrerData = null;
            }
            if (contextData != null)
            {
                data.putAll(contextData);
            }
            Call call = new Call(method, name, data);
            CALLS.add(call);
            Log.i("Analytics", call.toString());
        }
    }
}
