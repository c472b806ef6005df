package br.com.normerio.revvipnoandroid3.signal.collection;

import br.com.normerio.revvipnoandroid3.model.ChunkElementsAddedData;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.OperationOwner;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

import java.util.List;

/**
 * A run of a collection's elements, in order, loaded a page at a time. Each page loaded is told
 * on the elements-added signal.
 */
public interface ISignalingPagedChunk extends OperationOwner
{
    enum LoadMoreOption
    {
        NEXT, PREVIOUS
    }

    List<CollectionElement> getElementsClone();

    /**
     * The elements the reader can see, in order: a copy.
     */
    List<CollectionElement> getViewableElements();

    int currentViewableSize();

    CollectionElement getViewableElement(int index);

    /**
     * How many elements are loaded.
     */
    int currentSize();

    /**
     * How many elements the collection has.
     */
    int totalSize();

    /**
     * True once every element of the collection is loaded.
     */
    boolean isComplete();

    /**
     * Loads the page after or before the loaded elements. Throws when that page is not there.
     */
    void loadMore(ModificationKey key, LoadMoreOption option) throws Exception;

    Signal<ChunkElementsAddedData> getElementsAddedSignal();
}
