/*
 * Operation that asks a paged, signaling chunk of elements to load more of them, using the given
 * load-more option.
 */
package br.com.normerio.revvipnoandroid3.operation.collection;

import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;

public class CollectionLoadMoreElementsOperation extends Operation<Void> {
    private final ISignalingPagedChunk _elements;
    private final ISignalingPagedChunk.LoadMoreOption _option;

    public CollectionLoadMoreElementsOperation(ISignalingPagedChunk elements,
        ISignalingPagedChunk.LoadMoreOption option) {
        super(true);
        _elements = elements;
        _option = option;
    }

    @Override protected void doWork() throws Throwable {
        // _key is inherited from Operation and passed along with the option; this class never sets
        // it itself.
        _elements.loadMore(_key, _option);
    }
}
