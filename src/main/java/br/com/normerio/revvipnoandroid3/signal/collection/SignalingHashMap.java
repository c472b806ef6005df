package br.com.normerio.revvipnoandroid3.signal.collection;

import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * A map that tells its changed signal each value put or removed: the property is the key, with
 * the old and the new value (null when there is none).
 */
public class SignalingHashMap<K, V> extends HashMap<K, V>
{
    @Inject static SignalFactory _signalFactory;

    private final SignalFactory.SignalImpl<PropertyChange<SignalingHashMap<K, V>>> _changedSignal = _signalFactory.createSignal();

    public Signal<PropertyChange<SignalingHashMap<K, V>>> getChangedSignal()
    {
        return _changedSignal;
    }

    @Override
    public V put(K key, V value)
    {
        V oldValue = super.put(key, value);
        _changedSignal.dispatch(new PropertyChange<>(this, String.valueOf(key), oldValue, value));
        return oldValue;
    }

    @Override
    public V remove(Object key)
    {
        boolean had = containsKey(key);
        V oldValue = super.remove(key);
        if (had)
        {
            _changedSignal.dispatch(new PropertyChange<>(this, String.valueOf(key), oldValue, null));
        }
        return oldValue;
    }
}
