package br.com.normerio.revvipnoandroid3.analytics.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of one side of an analytics event, by name, as the event's context data.
 */
public class BaseMetrics
{
    private final Map<String, Object> _data = new HashMap<>();

    /**
     * A null value takes the name out.
     */
    public void setData(String key, Object value)
    {
        if (value == null)
        {
            _data.remove(key);
        }
        else
        {
            _data.put(key, value);
        }
    }

    protected Object getData(String key)
    {
        return _data.get(key);
    }

    /**
     * A copy of the values as they are now.
     */
    public Map<String, Object> getMapForObject()
    {
        return new HashMap<>(_data);
    }

    public void clearMetrics()
    {
        _data.clear();
    }
}
