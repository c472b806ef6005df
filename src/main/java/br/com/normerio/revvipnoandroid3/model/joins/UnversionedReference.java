/*
 * Tracks one entity across its versions: it keeps the ids of the current and latest versions and
 * loads each entity lazily on first use. setLatest and update move these pointers, store the row,
 * and send each real change on the changed signal. checkForUpdate runs at most one update check
 * operation at a time, and the operation-owner calls go to a delegate. Every write to the table
 * goes through DATABASE_LOCK, whether it comes from the caller's thread or from the background
 * executor.
 */
package br.com.normerio.revvipnoandroid3.model.joins;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationOwner;
import br.com.normerio.revvipnoandroid3.operation.OperationOwnerDelegate;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.persistence.Persistent;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * An entity by its entity id, whatever its version: the version in use (current) and the newest
 * one known (latest), both by typed id, with the flags of its update checks. Changes of the
 * versions are dispatched with the entity as the new value, of the flags with a Boolean.
 */
@DatabaseTable(tableName = "unversionedreference")
public class UnversionedReference<T extends Entity> implements OperationOwner, Persistent
{
    /**
     * Static and injected: getDao and load need it to be set first.
     */
    @Inject static PersistenceManager _persistenceManager;

    /**
     * Serialises createOrUpdate across all references, so a background persist and a direct one
     * never write at the same time.
     */
    public static final Object DATABASE_LOCK = new Object();

    /**
     * These are instance fields, so backgroundPersist and checkForUpdate only work on an object
     * that has been injected.
     */
    @Inject BackgroundExecutor _executor;
    @Inject OperationFactory _operationFactory;

    /**
     * The entity id is the primary key, so there is one row per entity and createOrUpdate replaces
     * it.
     */
    @DatabaseField(columnName = "entityId", id = true)
    String _entityId;

    @DatabaseField(columnName = "currentVersion")
    String _currentVersion;

    @DatabaseField(columnName = "latestVersion")
    String _latestVersion;

    /**
     * Of the three flags, only this one sends a change signal when set.
     */
    @DatabaseField(columnName = "tryAutoUpdate")
    boolean _tryAutoUpdate;

    @DatabaseField(columnName = "forceAutoUpdate")
    boolean _forceAutoUpdate;

    @DatabaseField(columnName = "tryAutoVisibilityUpdate")
    boolean _tryAutoVisibilityUpdate;

    /**
     * When the last update check ended well, ms since the epoch.
     */
    @DatabaseField(columnName = "lastUpdateCheck")
    long _lastUpdateCheck;

    /**
     * The update check running for the reference, while there is one.
     */
    protected Operation<?> _updateCheckOperation;

    /**
     * These cache the loaded entities; they stay null until the first get, and a failed load
     * leaves them null, so the next get tries again.
     */
    private T _current;
    private T _latest;
    private final OperationOwnerDelegate _ownerDelegate = new OperationOwnerDelegate(null);
    private final SignalFactory.SignalImpl<List<PropertyChange<UnversionedReference<T>>>> _changedSignal = new SignalFactory.SignalImpl<>();
    /**
     * Constructor-made references start as true; rows read by ORMLite start false until
     * postConstruct runs.
     */
    private boolean _hasPostConstructed = false;

    UnversionedReference()
    {
    }

    /**
     * Both pointers start at the given version; current must not be null, since its id is read.
     */
    public UnversionedReference(String entityId, T current)
    {
        _entityId = entityId;
        _current = _latest = current;
        _currentVersion = _latestVersion = current.getId();
        _hasPostConstructed = true;
    }

    public static Dao<UnversionedReference<?>, String> getDao() throws SQLException
    {
        return (Dao) _persistenceManager.createDao(UnversionedReference.class);
    }

    public String getEntityId()
    {
        return _entityId;
    }

    public synchronized T getCurrent()
    {
        if (_current == null)
        {
            _current = load(_currentVersion);
        }
        return _current;
    }

    public synchronized T getLatest()
    {
        if (_latest == null)
        {
            _latest = load(_latestVersion);
        }
        return _latest;
    }

    /**
     * Logs a failed lookup and returns null instead of throwing, so getCurrent and getLatest can
     * give null.
     */
    private T load(String id)
    {
        try
        {
            return (T) _persistenceManager.findEntity(id);
        }
        catch (SQLException e)
        {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load version %s of %s", id, _entityId);
            return null;
        }
    }

    /**
     * Makes the entity the latest version, and the current one too when there is no current
     * version yet or it is only a shell; then stores the reference.
     */
    public void setLatest(T latest) throws SQLException
    {
        T oldLatest = getLatest();
        T oldCurrent = getCurrent();
        // The current version moves along too when there is none yet or it is only a shell. For
        // example, if current is a shell and a full version arrives, both pointers switch to it.
        boolean isCurrent = oldCurrent == null || oldCurrent.isShell();
        // Both pairs of fields change under one lock, so a concurrent getCurrent or getLatest sees
        // the new values together. The old values are read first, outside the lock.
        synchronized (this)
        {
            _latest = latest;
            _latestVersion = latest.getId();
            if (isCurrent)
            {
                _current = latest;
                _currentVersion = _latestVersion;
            }
        }
        // The row is stored before any signal goes out; if storing throws, nothing is dispatched.
        persist();
        // Compares by identity, so the same object set again sends no signal.
        if (oldLatest != latest)
        {
            dispatchChange("latestVersion", oldLatest, latest);
        }
        if (isCurrent && oldCurrent != latest)
        {
            dispatchChange("currentVersion", oldCurrent, latest);
        }
    }

    /**
     * Makes the latest version the current one, unless it still has to be installed (or force
     * is set). Stores the reference in the background.
     */
    public void update(boolean force)
    {
        T oldCurrent = getCurrent();
        T latest = getLatest();
        // Only an uninstalled SharedResource or DynamicContent is not ready; a latest version of
        // any other type is always ready.
        boolean isReady = !(latest instanceof SharedResource && !((SharedResource) latest).isInstalled())
                && !(latest instanceof DynamicContent && !((DynamicContent) latest).isInstalled());
        // Nothing happens when there is no latest version or it is already current. An uninstalled
        // latest version is skipped when force is false and taken when force is true.
        if (latest == null || latest == oldCurrent || !(force || isReady))
        {
            return;
        }
        synchronized (this)
        {
            _current = latest;
            _currentVersion = _latestVersion;
        }
        // The row is written on the executor, so listeners may hear of the change before it is
        // stored, and a failed write is only logged.
        backgroundPersist();
        dispatchChange("currentVersion", oldCurrent, latest);
    }

    /**
     * Starts a check for a newer version, unless one runs: then that one is returned. A
     * collection's check also makes its layout ready and, when asked, what the reader may see of
     * it; a publication's first loads its new top-level collection.
     */
    public synchronized Operation<?> checkForUpdate(boolean isTopLevelCollection, boolean forceVisibilityCheck) throws Operation.DoubleStartException
    {
        // A running check is shared with later callers; a new one starts only when there is none
        // yet or the last one has finished. Being synchronized, two callers cannot both start one.
        if (_updateCheckOperation == null || _updateCheckOperation.getState().isFinished())
        {
            T current = getCurrent();
            // The kind of check follows the current version's type. A null current version falls
            // through to the plain entity check, so the reference is never treated as a Collection
            // or Publication.
            _updateCheckOperation = current instanceof Collection
                    ? _operationFactory.createCollectionUpdateCheckOperation((UnversionedReference) this, isTopLevelCollection, forceVisibilityCheck)
                    : current instanceof Publication ? _operationFactory.createPublicationUpdateCheckOperation((UnversionedReference) this)
                    : _operationFactory.createEntityUpdateCheckOperation(this);
            // start can throw DoubleStartException, which is passed on to the caller.
            _updateCheckOperation.start();
        }
        return _updateCheckOperation;
    }

    public boolean shouldTryAutoUpdate()
    {
        return _tryAutoUpdate;
    }

    public void setTryAutoUpdate(boolean tryAutoUpdate)
    {
        boolean oldValue = _tryAutoUpdate;
        _tryAutoUpdate = tryAutoUpdate;
        // The signal fires only on a real change, with the old and new values boxed as Boolean.
        if (oldValue != tryAutoUpdate)
        {
            dispatchChange("tryAutoUpdate", oldValue, tryAutoUpdate);
        }
    }

    public void setForceAutoUpdate(boolean forceAutoUpdate)
    {
        // Changes only the field: no signal is sent and nothing is stored until a later persist.
        _forceAutoUpdate = forceAutoUpdate;
    }

    public boolean shouldTryAutoVisibilityUpdate()
    {
        return _tryAutoVisibilityUpdate;
    }

    public void setTryAutoVisibilityUpdate(boolean tryAutoVisibilityUpdate)
    {
        _tryAutoVisibilityUpdate = tryAutoVisibilityUpdate;
    }

    /**
     * Notes that an update check has just ended well, which meets a forced update.
     */
    public void setUpdateCompleted()
    {
        // The time is kept in memory only; it reaches the table with the next persist.
        _lastUpdateCheck = System.currentTimeMillis();
        _forceAutoUpdate = false;
    }

    private void dispatchChange(String property, Object oldValue, Object newValue)
    {
        // Each dispatch carries a list holding the one change.
        _changedSignal.dispatch(PropertyChange.<UnversionedReference<T>>createList(this, property, oldValue, newValue));
    }

    public Signal<List<PropertyChange<UnversionedReference<T>>>> getChangedSignal()
    {
        return _changedSignal;
    }

    @Override
    public void persist() throws SQLException
    {
        synchronized (DATABASE_LOCK)
        {
            // On failure the SQLException goes to the caller; backgroundPersist is the variant
            // that logs it instead.
            getDao().createOrUpdate(this);
        }
    }

    public void backgroundPersist()
    {
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    persist();
                }
                catch (SQLException e)
                {
                    // Failures are logged with toString, which names the entity id.
                    DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to persist %s", UnversionedReference.this);
                }
            }
        });
    }

    @Override
    public void postConstruct()
    {
        _hasPostConstructed = true;
    }

    @Override
    public boolean shouldPostConstruct()
    {
        // True only for references read by ORMLite that postConstruct has not yet reached.
        return !_hasPostConstructed;
    }

    @Override
    public Operation<?> getCurrentStateChangingOperation()
    {
        return _ownerDelegate.getCurrentStateChangingOperation();
    }

    @Override
    public void registerOperation(Operation<?> operation)
    {
        _ownerDelegate.registerOperation(operation);
    }

    @Override
    public void operationComplete(Operation<?> operation)
    {
        _ownerDelegate.operationComplete(operation);
    }

    @Override
    public boolean validateKey(ModificationKey key)
    {
        return _ownerDelegate.validateKey(key);
    }

    @Override
    public String toString()
    {
        return "UnversionedReference[" + _entityId + "]";
    }
}
