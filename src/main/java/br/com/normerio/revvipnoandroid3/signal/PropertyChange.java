/*
 * An immutable record of one property change: source, name, old and new values, and an optional
 * descriptor. The four-argument constructor leaves the descriptor null. createList wraps a single
 * change in its own list.
 */
package br.com.normerio.revvipnoandroid3.signal;

import java.util.ArrayList;
import java.util.List;

/**
 * One changed property of a source object, as a changed signal hands it on.
 */
public class PropertyChange<T>
{
    private final T _source;
    private final String _propertyName;
    private final Object _oldValue;
    private final Object _newValue;
    private final Object _descriptor;

    public PropertyChange(T source, String propertyName, Object oldValue, Object newValue)
    {
        // Delegates with a null descriptor, so getDescriptor returns null for changes built this
        // way.
        this(source, propertyName, oldValue, newValue, null);
    }

    public PropertyChange(T source, String propertyName, Object oldValue, Object newValue, Object descriptor)
    {
        _source = source;
        _propertyName = propertyName;
        _oldValue = oldValue;
        _newValue = newValue;
        _descriptor = descriptor;
    }

    /**
     * Builds an ArrayList of capacity 1 holding exactly one change. The list is an ordinary
     * ArrayList, so callers may add more changes to it.
     */
    public static <T> List<PropertyChange<T>> createList(T source, String propertyName, Object oldValue, Object newValue)
    {
        List<PropertyChange<T>> list = new ArrayList<>(1);
        list.add(new PropertyChange<>(source, propertyName, oldValue, newValue));
        return list;
    }

    public String getPropertyName()
    {
        return _propertyName;
    }

    public Object getOldValue()
    {
        return _oldValue;
    }

    public Object getNewValue()
    {
        return _newValue;
    }

    public Object getDescriptor()
    {
        return _descriptor;
    }
}
