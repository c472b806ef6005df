/*
 * Holds a snapshot of a reader's place in a collection, with every field final and set once by the
 * constructor. getFocusElement and getViewablePosition look elements up in the viewable list.
 * Equality compares the index window, the focus name, and the chunk and the list by identity.
 */
package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.List;
import java.util.Objects;

/**
 * Where the reader is in a collection: the window of elements from left to right index around
 * the one in focus, in the viewable elements of a chunk, and the name of the element in focus.
 */
public class CollectionScrollPosition
{
    private final int _leftIndex;
    private final int _rightIndex;
    private final int _focusIndex;
    private final String _focusEntityName;
    private final ISignalingPagedChunk _chunk;
    private final List<CollectionElement> _viewableElements;

    public CollectionScrollPosition(int leftIndex, int rightIndex, int focusIndex, String focusEntityName,
            ISignalingPagedChunk chunk, List<CollectionElement> viewableElements)
    {
        _leftIndex = leftIndex;
        _rightIndex = rightIndex;
        _focusIndex = focusIndex;
        _focusEntityName = focusEntityName;
        _chunk = chunk;
        _viewableElements = viewableElements;
    }

    public int getLeftIndex()
    {
        return _leftIndex;
    }

    public int getRightIndex()
    {
        return _rightIndex;
    }

    public int getFocusIndex()
    {
        return _focusIndex;
    }

    public String getFocusEntityName()
    {
        return _focusEntityName;
    }

    public ISignalingPagedChunk getChunk()
    {
        return _chunk;
    }

    public List<CollectionElement> getViewableElements()
    {
        return _viewableElements;
    }

    /**
     * The element in focus, or null.
     */
    public CollectionElement getFocusElement()
    {
        // Guards against a null list and an index out of range. A focus index of 5 with 5 viewable
        // elements gives null, and so does -1.
        return _viewableElements != null && _focusIndex >= 0 && _focusIndex < _viewableElements.size()
                ? _viewableElements.get(_focusIndex) : null;
    }

    /**
     * The index of the first viewable element of that name, or -1.
     */
    public int getViewablePosition(String elementName)
    {
        for (int i = 0; _viewableElements != null && i < _viewableElements.size(); i++)
        {
            // Returns at the first match, so when two elements share a name the lower index wins.
            if (elementName.equals(_viewableElements.get(i).getContentElement().getName()))
            {
                return i;
            }
        }
        return -1;
    }

    public boolean equalsIntervalIndexWindow(CollectionScrollPosition other)
    {
        // Compares only the three indexes, not the focus name, chunk or elements. Two positions at
        // 3..8 with focus 5 are equal here even when they belong to different chunks.
        return other != null && _leftIndex == other._leftIndex && _rightIndex == other._rightIndex && _focusIndex == other._focusIndex;
    }

    @Override
    public boolean equals(Object other)
    {
        // The chunk and the viewable list are compared by reference, so positions built over equal
        // but distinct lists are not equal.
        return other instanceof CollectionScrollPosition && equalsIntervalIndexWindow((CollectionScrollPosition) other)
                && Objects.equals(_focusEntityName, ((CollectionScrollPosition) other)._focusEntityName)
                && _chunk == ((CollectionScrollPosition) other)._chunk
                && _viewableElements == ((CollectionScrollPosition) other)._viewableElements;
    }

    @Override
    public int hashCode()
    {
        // Hashes only the indexes and the focus name, a subset of what equals compares, so equal
        // positions always get the same hash.
        return Objects.hash(_leftIndex, _rightIndex, _focusIndex, _focusEntityName);
    }

    @Override
    public String toString()
    {
        return "[" + _leftIndex + ".." + _rightIndex + ", focus " + _focusIndex + " " + _focusEntityName + "]";
    }
}
