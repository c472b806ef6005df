package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the reader was in a collection before each move: the element in view, or null for the
 * collection's browse page.
 */
public class BackStackManager
{
    private final List<CollectionElement> _stack = new ArrayList<>();

    public synchronized void push(CollectionElement element)
    {
        _stack.add(element);
    }

    public synchronized CollectionElement pop()
    {
        return _stack.remove(_stack.size() - 1);
    }

    public synchronized boolean isEmpty()
    {
        return _stack.isEmpty();
    }
}
