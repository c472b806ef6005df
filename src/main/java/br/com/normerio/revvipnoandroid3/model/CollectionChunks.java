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

    @Override
    public Signal<PropertyChange<IChunkList>> getChunkMergedSignal()
    {
        return _chunkMergedSignal;
    }
}
