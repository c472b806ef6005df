/*
 * Pairs a chunk with the list of elements it has just added. The two public final fields are set
 * once, by the constructor.
 */
package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.List;

/**
 * The elements a chunk has just loaded.
 */
public class ChunkElementsAddedData
{
    public final ISignalingPagedChunk chunk;
    public final List<CollectionElement> elements;

    public ChunkElementsAddedData(ISignalingPagedChunk chunk, List<CollectionElement> elements)
    {
        this.chunk = chunk;
        this.elements = elements;
    }
}
