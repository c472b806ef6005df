package br.com.normerio.revvipnoandroid3.signal.collection;

import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * A list that tells its changed signal what was added ("added", the new value a list of the
 * elements) and what was removed ("removed", the old value a list of them).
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
    public boolean add(E element)
    {
        super.add(element);
        dispatch("added", null, Collections.singletonList(element));
        return true;
    }

    @Override
    public void add(int index, E element)
    {
        super.add(index, element);
        dispatch("added", null, Collections.singletonList(element));
    }

    @Override
    public boolean addAll(Collection<? extends E> elements)
    {
        return addAll(size(), elements);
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

    @Override
    public E remove(int index)
    {
        E element = super.remove(index);
        dispatch("removed", Collections.singletonList(element), null);
        return element;
    }

    @Override
    public boolean remove(Object element)
    {
        int index = indexOf(element);
        if (index < 0)
        {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public void clear()
    {
        List<E> removed = new ArrayList<>(this);
        super.clear();
        dispatch("removed", removed, null);
    }

    private void dispatch(String property, Object oldValue, Object newValue)
    {
        _changedSignal.dispatch(new PropertyChange<>(this, property, oldValue, newValue));
    }
}
