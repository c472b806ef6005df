package br.com.normerio.revvipnoandroid3.signal.collection;

import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * A list that tells its changed signal what was added ("added", the new value a list of the
 * elements).
 */
public class SignalingArrayList<E> extends ArrayList<E>
{
    @Inject static SignalFactory _signalFactory;

    private final SignalFactory.SignalImpl<PropertyChange<SignalingArrayList<E>>> _changedSignal = _signalFactory.createSignal();

    public SignalingArrayList()
    {
    }

    /**
     * Starts with the elements, and says nothing of them.
     */
    public SignalingArrayList(Collection<? extends E> elements)
    {
        super(elements);
    }

    public Signal<PropertyChange<SignalingArrayList<E>>> getChangedSignal()
    {
        return _changedSignal;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> elements)
    {
        List<E> added = new ArrayList<>(elements);
        super.addAll(index, added);
        if (!added.isEmpty())
        {
            dispatch("added", null, added);
        }
        return !added.isEmpty();
    }

    private void dispatch(String property, Object oldValue, Object newValue)
    {
        _changedSignal.dispatch(new PropertyChange<>(this, property, oldValue, newValue));
    }
}
