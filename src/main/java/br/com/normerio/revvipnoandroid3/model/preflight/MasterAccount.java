/*
 * Holds a preflight master account (id, title, permissions and publications) as an ORMLite row,
 * with both lists stored as serialized columns. The shared DAO is created on first use from the
 * injected PersistenceManager. postConstruct registers the instance in the DAO's object cache and
 * subscribes to each publication's logo-changed signal. A logo change clears the persisted flag,
 * so the next persist or backgroundPersist writes the row again, with the write serialized on
 * DATABASE_LOCK.
 */
package br.com.normerio.revvipnoandroid3.model.preflight;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.persistence.ModelObjectCache;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.persistence.Persistent;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;

@DatabaseTable
public class MasterAccount implements Persistent, Comparable<MasterAccount>
{
    @Inject static PersistenceManager _persistenceManager;

    /**
     * Shared by all instances and null until the first getDao call, which needs the static
     * PersistenceManager to be injected already.
     */
    static Dao<MasterAccount, String> _dao = null;

    public static final Object DATABASE_LOCK = new Object();

    @Inject BackgroundExecutor _executor;

    /**
     * persist takes only the read lock, so concurrent persist calls do not block each other.
     * Writing once is enforced by the _persisted flag instead.
     */
    protected final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
    protected final Lock _readLock = _lock.readLock();
    protected final Lock _writeLock = _lock.writeLock();

    @DatabaseField(columnName = "id", id = true)
    private String _id;

    @DatabaseField(columnName = "title")
    private String _title;

    @DatabaseField(columnName = "permissions", dataType = DataType.SERIALIZABLE)
    private ArrayList<String> _permissions;

    @DatabaseField(columnName = "publications", dataType = DataType.SERIALIZABLE)
    private ArrayList<PreflightPublication> _publications;

    private boolean _hasPostConstructed = false;

    /**
     * _persisted is true once the current state has been written, and it is reset by a logo change
     * or a failed write. When _unpersisted is true, persist never writes.
     */
    protected final AtomicBoolean _persisted = new AtomicBoolean(false);
    private final AtomicBoolean _unpersisted = new AtomicBoolean(false);

    private final Signal.Handler<String> _publicationsChangedHandler = new Signal.Handler<String>()
    {
        @Override
        public void onDispatch(String data)
        {
            _persisted.set(false);
        };
    };

    public static Dao<MasterAccount, String> getDao() throws SQLException
    {
        if (_dao == null)
        {
            _dao = _persistenceManager.createDao(MasterAccount.class);
        }

        return _dao;
    }

    public MasterAccount(String id, String title, ArrayList<String> permissions, ArrayList<PreflightPublication> publications)
    {
        _id = id;

        _title = title;
        _permissions = permissions;
        _publications = publications;
    }

    public MasterAccount()
    {

    }

    public String getTitle()
    {
        return _title;
    }

    public List<String> getPermissions()
    {
        return _permissions;
    }

    public List<PreflightPublication> getPublications()
    {
        return _publications;
    }

    @Override
    public void postConstruct()
    {
        // Set first so shouldPostConstruct returns false from here on, even if the cache step
        // below fails.
        _hasPostConstructed = true;

        // Registers this instance under its id through silentPut on the DAO's object cache, cast
        // to ModelObjectCache. A SQLException is only logged, and the subscriptions below still go
        // ahead.
        try
        {
            ((ModelObjectCache) getDao().getObjectCache()).silentPut(MasterAccount.class, _id, this);
        }
        catch (SQLException e)
        {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Failed to add an MasterAccount to the ModelObjectCache");
        }

        // The publication list is stored inside this row, so a logo change in any publication
        // makes the account need writing again.
        for (PreflightPublication pub : _publications)
        {
            pub.getLogoChangedSignal().add(_publicationsChangedHandler);
        }
    }

    @Override
    public boolean shouldPostConstruct()
    {
        return !_hasPostConstructed;
    }

    @Override
    public void persist() throws SQLException
    {
        _readLock.lock();

        try
        {
            // getAndSet claims the write before it happens, so overlapping calls write only once.
            // If createOrUpdate throws, the claim is given back, so the next persist writes again.
            if (!_persisted.getAndSet(true) && !_unpersisted.get())
            {
                try
                {
                    synchronized (DATABASE_LOCK)
                    {
                        getDao().createOrUpdate(this);
                    }
                }
                catch (SQLException e)
                {
                    _persisted.set(false);
                    throw e;
                }

                DpsLog.d(DpsLogCategory.DATABASE, "%s %s@%x persisted.", getClass().getSimpleName(),
                        _id, hashCode());
            }
        }
        finally
        {
            _readLock.unlock();
        }
    }

    public void backgroundPersist()
    {
        // Runs persist on the injected executor. A SQLException is logged with the account id
        // instead of reaching the caller.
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
                    DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to persist account [%s]", _id);
                }
            }
        });
    }

    @Override
    public int compareTo(MasterAccount another)
    {
        // Orders by title ignoring case, so "abc" sorts before "Bcd".
        return _title.compareToIgnoreCase(another._title);
    }
}
