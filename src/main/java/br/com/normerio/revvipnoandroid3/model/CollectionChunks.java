package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The chunks of one collection's elements, as stored, in order of their start index.
 */
public class CollectionChunks implements IChunkList
{
    @Inject static PersistenceManager _persistenceManager;

    private final Collection _collection;
    private final List<PagedChunk> _chunks = new ArrayList<>();
    private final SignalFactory.SignalImpl<PropertyChange<IChunkList>> _chunkMergedSignal = new SignalFactory.SignalImpl<>();

    CollectionChunks(Collection collection)
    {
        _collection = collection;
        try
        {
            Dao<PagedChunk, Integer> dao = _persistenceManager.createDao(PagedChunk.class);
            _chunks.addAll(dao.queryBuilder().orderBy("startIndex", true).where()
                    .eq("collectionId", new SelectArg(collection.getId())).query());
        }
        catch (SQLException e)
        {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load the chunks of %s", collection);
        }
        for (PagedChunk chunk : _chunks)
        {
            chunk.attach(collection);
        }
    }

    @Override
    public synchronized List<ISignalingPagedChunk> getChunks()
    {
        return new ArrayList<ISignalingPagedChunk>(_chunks);
    }

    /**
     * The chunk from the first element on; an empty one until something is loaded.
     */
    public synchronized PagedChunk getLeadingChunk()
    {
        if (_chunks.isEmpty() || _chunks.get(0).getStartIndex() != 0)
        {
            _chunks.add(0, new PagedChunk(_collection, 0));
        }
        return _chunks.get(0);
    }

    /**
     * Has the chunk the element of the index falls in load its page: the one that has the
     * index, or reaches it with its next page, or a new one from the start of the index's page.
     */
    void loadAt(int index) throws Exception
    {
        PagedChunk chunk = null;
        synchronized (this)
        {
            int position = 0;
            for (; position < _chunks.size() && _chunks.get(position).getStartIndex() <= index; position++)
            {
                chunk = _chunks.get(position);
            }
            if (chunk == null || chunk.getStartIndex() + chunk.currentSize() + PagedChunk.PAGE_SIZE <= index)
            {
                int end = chunk == null ? 0 : chunk.getStartIndex() + chunk.currentSize();
                chunk = new PagedChunk(_collection, Math.max(end, index - index % PagedChunk.PAGE_SIZE));
                _chunks.add(position, chunk);
            }
        }
        if (chunk.getStartIndex() + chunk.currentSize() <= index)
        {
            chunk.load(ISignalingPagedChunk.LoadMoreOption.NEXT);
        }
    }

    /**
     * Merges each chunk that reaches the start of the next one with it: the first takes the
     * elements of both.
     */
    void mergeChunks() throws SQLException
    {
        List<PropertyChange<IChunkList>> merges = new ArrayList<>();
        synchronized (this)
        {
            for (int i = 0; i + 1 < _chunks.size(); )
            {
                PagedChunk chunk = _chunks.get(i);
                PagedChunk next = _chunks.get(i + 1);
                if (chunk.getStartIndex() + chunk.currentSize() < next.getStartIndex())
                {
                    i++;
                    continue;
                }
                chunk.absorb(next);
                _chunks.remove(i + 1);
                merges.add(new PropertyChange<IChunkList>(this, "chunks", next, chunk));
            }
        }
        for (PropertyChange<IChunkList> merge : merges)
        {
            _chunkMergedSignal.dispatch(merge);
        }
    }

    @Override
    public Signal<PropertyChange<IChunkList>> getChunkMergedSignal()
    {
        return _chunkMergedSignal;
    }
}
