/*
 * Adds to a collection a per-reader pin state and a bitmask of downloaded parts. Both are held in
 * a FilteredCollectionData row keyed by the collection id and loaded on first use. Setters require
 * the key of a running state-changing operation. Only pin-state changes are dispatched, and only
 * when the value differs. Each getOrCreate method returns the pinning operation of its kind while
 * it runs, or makes a new one once the last has finished; the caller starts or resumes it. persist
 * writes the collection row first, then the data row.
 */
package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

/**
 * A collection as this reader may see it, with its pin state and downloaded parts (kept in
 * {@link FilteredCollectionData}).
 */
@DatabaseTable(tableName = "collection")
public class FilteredCollection extends Collection
{
    /**
     * One value at a time: a new state replaces the one before.
     */
    public enum PinState
    {
        NONE, PIN_IN_PROGRESS, PIN_IN_PROGRESS_SILENT, PINNED, PINNED_WITH_ERROR
    }

    /**
     * Each part is the bit at its ordinal in _downloadedParts, so BROWSE_PAGE is bit 0, mask 1.
     * Stored masks keep their meaning only while the order of the constants stays the same.
     */
    public enum DownloadPart
    {
        BROWSE_PAGE
    }

    /**
     * The pinning operations running on the collection, so that each is made once.
     */
    protected Operation<OperationProgress> _clearPinFlagsOperation;
    protected Operation<OperationProgress> _setPinInProgressOperation;
    protected Operation<OperationProgress> _pinPagedChunksOperation;
    protected Operation<OperationProgress> _setPinnedOperation;
    protected Operation<OperationProgress> _setPinnedWithErrorOperation;

    /**
     * Null until getData first runs; after that, every getter and setter works on this one object.
     */
    private FilteredCollectionData _data;

    /**
     * Synchronized so that two threads can't load two copies. On a database error it falls back to
     * in-memory data with pin state NONE and no parts, so getters still answer; a later persist
     * then writes that data through createOrUpdate.
     */
    private synchronized FilteredCollectionData getData()
    {
        if (_data == null)
        {
            try
            {
                _data = FilteredCollectionData.get(_id);
            }
            catch (SQLException e)
            {
                DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load the data of %s", this);
                _data = new FilteredCollectionData();
                _data._collectionId = _id;
            }
        }
        return _data;
    }

    public synchronized Operation<OperationProgress> getOrCreateClearPinFlagsOperation()
    {
        // The check and the assignment happen under the object's lock. A running operation is
        // returned as it is, and a finished or never-made one is replaced, so concurrent callers
        // share one operation.
        return _clearPinFlagsOperation = isRunning(_clearPinFlagsOperation) ? _clearPinFlagsOperation
                : _operationFactory.createClearPinFlagsOperation(this);
    }

    public synchronized Operation<OperationProgress> getOrCreateSetPinInProgressOperation(boolean isSilent)
    {
        // isSilent counts only when a new operation is made; a running one is returned with the
        // flag it was made with.
        return _setPinInProgressOperation = isRunning(_setPinInProgressOperation) ? _setPinInProgressOperation
                : _operationFactory.createSetCollectionPinInProgressOperation(this, isSilent);
    }

    public synchronized Operation<OperationProgress> getOrCreatePinPagedChunksOperation()
    {
        return _pinPagedChunksOperation = isRunning(_pinPagedChunksOperation) ? _pinPagedChunksOperation
                : _operationFactory.createPinCollectionPagedChunksOperation(this);
    }

    public synchronized Operation<OperationProgress> getOrCreateSetPinnedOperation()
    {
        return _setPinnedOperation = isRunning(_setPinnedOperation) ? _setPinnedOperation
                : _operationFactory.createSetCollectionPinnedOperation(this);
    }

    public synchronized Operation<OperationProgress> getOrCreateSetPinnedWithErrorOperation()
    {
        return _setPinnedWithErrorOperation = isRunning(_setPinnedWithErrorOperation) ? _setPinnedWithErrorOperation
                : _operationFactory.createSetCollectionPinnedWithErrorOperation(this);
    }

    /**
     * Whether the operation is made and has not ended, so that it is the one to resume.
     */
    private static boolean isRunning(Operation<?> operation)
    {
        return operation != null && !operation.getState().isFinished();
    }

    public PinState getPinState()
    {
        return getData()._pinState;
    }

    public boolean isPinStateSet(PinState pinState)
    {
        return getData()._pinState == pinState;
    }

    public void setPinState(ModificationKey key, Operation<?> operation, PinState pinState)
    {
        checkKey(key);
        // The new state lives only in memory until persist is called. A valid key is required even
        // when the state is unchanged.
        PinState oldState = getData()._pinState;
        getData()._pinState = pinState;
        if (oldState != pinState)
        {
            dispatchChange("pinState", oldState, pinState);
        }
    }

    public boolean isDownloaded(DownloadPart part)
    {
        // A mask of 1 means BROWSE_PAGE is downloaded; 0 means it is not.
        return (getData()._downloadedParts & (1 << part.ordinal())) != 0;
    }

    public void setDownloaded(ModificationKey key, Operation<?> operation, DownloadPart part)
    {
        checkKey(key);
        // Unlike setPinState, this dispatches no change; like it, it is not persisted until
        // persist.
        getData()._downloadedParts |= 1 << part.ordinal();
    }

    public void clearDownloaded(ModificationKey key, Operation<?> operation, DownloadPart part)
    {
        checkKey(key);
        // ~(1 << 0) keeps every bit but bit 0, so a mask of 1 becomes 0 and other parts stay set.
        getData()._downloadedParts &= ~(1 << part.ordinal());
    }

    @Override
    public void persist() throws SQLException
    {
        // If the collection row fails to save, the exception skips the data row too.
        super.persist();
        getData().persist();
    }
}
