package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.List;

/**
 * The chunks of a collection's elements, in order of their first element. When a chunk grows
 * into the next one they merge: the merged signal's old value is the chunk that went, its new
 * value the one that took its elements.
 */
public interface IChunkList
{
    List<ISignalingPagedChunk> getChunks();

    Signal<PropertyChange<IChunkList>> getChunkMergedSignal();
}
