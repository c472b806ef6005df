package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EdgeAuthToken;
import br.com.normerio.revvipnoandroid3.model.enums.EntityType;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationOwner;
import br.com.normerio.revvipnoandroid3.operation.OperationOwnerDelegate;
import br.com.normerio.revvipnoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revvipnoandroid3.persistence.Persistent;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParserException;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

/**
 * One stored version of an entity of the delivery service. Its id is
 * "&lt;table class&gt;::::&lt;version&gt;"; the entity id is the same for all its versions. A shell knows only
 * what a link tells (kind, ids, name, version) until it is refreshed.
 * <p/>
 * It owns the operations that work on it, and takes changes from them only with the key of a
 * running state-changing one. Changes are dispatched on its changed signal.
 *
 * @param <D> the descriptor its kind is read into
 */
public abstract class Entity<D extends EntityDescriptor> implements OperationOwner, Persistent
{
    @Inject BackgroundExecutor _executor;
    @Inject EntityDeliveryServiceParser _parser;
    @Inject OperationFactory _operationFactory;

    @DatabaseField(columnName = "id", id = true)
    protected String _id;

    @DatabaseField(columnName = "entityId")
    protected String _entityId;

    @DatabaseField(columnName = "entityName")
    protected String _entityName;

    @DatabaseField(columnName = "version")
    protected String _version;

    @DatabaseField(columnName = "publicationId")
    protected String _publicationId;

    @DatabaseField(columnName = "selfHref")
    protected String _selfHref;

    @DatabaseField(columnName = "latestVersionHref")
    protected String _latestVersionHref;

    @DatabaseField(columnName = "published")
    protected String _published;

    @DatabaseField(columnName = "isShell")
    protected boolean _isShell;

    @DatabaseField(columnName = "edgeAuthToken", dataType = DataType.SERIALIZABLE)
    protected EdgeAuthToken _edgeAuthToken;

    /**
     * When the reader last used the entity's files, ms since the epoch.
     */
    @DatabaseField(columnName = "accessedTime")
    protected long _accessedTime;

    protected final OperationOwnerDelegate _ownerDelegate = new OperationOwnerDelegate(null);
    private final SignalFactory.SignalImpl<List<PropertyChange<Entity<?>>>> _changedSignal = new SignalFactory.SignalImpl<>();
    private boolean _hasPostConstructed = false;

    /**
     * The DAO of the entity's table.
     */
    protected abstract Dao getEntityDao() throws SQLException;

    public String getId()
    {
        return _id;
    }

    public String getEntityId()
    {
        return _entityId;
    }

    public String getName()
    {
        return _entityName;
    }

    public String getSelfHref()
    {
        return _selfHref;
    }

    public String getLatestVersionHref()
    {
        return _latestVersionHref;
    }

    public boolean isShell()
    {
        return _isShell;
    }

    /**
     * True when the entity was reached by an href that names its version.
     */
    public boolean isVersioned()
    {
        return _selfHref != null && _selfHref.contains(";version=");
    }

    /**
     * The name of the entity's folders on disk.
     */
    public String getLocalStorageId()
    {
        return _id.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * The folder of the entity's files.
     */
    public File getRoot()
    {
        return new File(MainApplication.getAppContext().getFilesDir(), "content" + File.separator + getLocalStorageId());
    }

    /**
     * Where files are downloaded before they move to the root.
     */
    public File getTempRoot()
    {
        return new File(MainApplication.getAppContext().getFilesDir(), "temp" + File.separator + getLocalStorageId());
    }

    public long getAccessedTime()
    {
        return _accessedTime;
    }

    public void setAccessedTime(ModificationKey key, long accessedTime)
    {
        checkKey(key);
        _accessedTime = accessedTime;
    }

    public EdgeAuthToken getEdgeAuthToken()
    {
        return _edgeAuthToken;
    }

    public void setEdgeAuthToken(EdgeAuthToken edgeAuthToken)
    {
        _edgeAuthToken = edgeAuthToken;
    }

    /**
     * The reference to the publication the entity belongs to, or null.
     */
    public UnversionedReference<Publication> getPublication()
    {
        try
        {
            return (UnversionedReference<Publication>) UnversionedReference.getDao().queryForId(_publicationId);
        }
        catch (SQLException e)
        {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load the publication of %s", this);
            return null;
        }
    }

    /**
     * True when the descriptor is of this same version.
     */
    public boolean isSame(EntityDescriptor desc)
    {
        return desc != null && _version != null && Objects.equals(_entityId, desc.entityId) && _version.equals(desc.version);
    }

    /**
     * True when the descriptor's version needs no change of this one.
     */
    public boolean isSimilar(EntityDescriptor desc)
    {
        return isSame(desc);
    }

    /**
     * Starts the refresh of the entity's metadata from the delivery service.
     */
    public EntityRefreshOperation refresh() throws Operation.DoubleStartException
    {
        return start(_operationFactory.createEntityRefreshOperation(this));
    }

    protected static <O extends Operation<?>> O start(O operation) throws Operation.DoubleStartException
    {
        operation.start();
        return operation;
    }

    public D jsonToDescriptor(InputStream inputStream) throws IOException, EntityDeliveryServiceParserException
    {
        return (D) _parser.parseEntity(inputStream);
    }

    /**
     * Takes what the descriptor says (its null fields leave the values as they are) and, unless
     * silent, dispatches the changes.
     */
    public void updateWith(ModificationKey key, Operation<?> operation, D desc, boolean silent)
    {
        checkKey(key);
        List<PropertyChange<Entity<?>>> changes = new ArrayList<>();
        apply(desc, changes);
        if (!silent && !changes.isEmpty())
        {
            _changedSignal.dispatch(changes);
        }
    }

    /**
     * Copies the descriptor into the entity, noting each change. EntityFactory sets a new entity
     * up with it, which also gives it its id.
     */
    public void apply(D desc, List<PropertyChange<Entity<?>>> changes)
    {
        // A full entity never turns back into a shell.
        if (desc.entityId != null && (_isShell || _id == null))
        {
            _isShell = change(changes, "isShell", _isShell, desc.isShell);
        }
        if (_id == null)
        {
            _id = EntityType.parse(this).createId(desc);
        }
        _entityId = change(changes, "entityId", _entityId, desc.entityId);
        _entityName = change(changes, "entityName", _entityName, desc.entityName);
        _version = change(changes, "version", _version, desc.version);
        _publicationId = change(changes, "publicationId", _publicationId, desc.publicationId);
        _selfHref = change(changes, "selfHref", _selfHref, desc.selfHref);
        _latestVersionHref = change(changes, "latestVersionHref", _latestVersionHref, desc.getLinkHref("latestVersion"));
        _published = change(changes, "published", _published, desc.published);
        if (desc.edgeAuthToken != null)
        {
            _edgeAuthToken = new EdgeAuthToken(desc.edgeAuthToken, desc.edgeAuthTokenTimestamp, desc.edgeAuthTokenDuration, desc.edgeAuthTokenScope);
        }
    }

    /**
     * The new value, noted as a change, unless it is null or equal to the old one.
     */
    protected <V> V change(List<PropertyChange<Entity<?>>> changes, String property, V oldValue, V newValue)
    {
        if (newValue == null || newValue.equals(oldValue))
        {
            return oldValue;
        }
        changes.add(new PropertyChange<Entity<?>>(this, property, oldValue, newValue));
        return newValue;
    }

    /**
     * Throws unless the key is that of one of the entity's running state-changing operations.
     */
    protected void checkKey(ModificationKey key)
    {
        if (!validateKey(key))
        {
            throw new IllegalStateException("Change of " + this + " without the key of one of its operations");
        }
    }

    protected void dispatchChange(String property, Object oldValue, Object newValue)
    {
        _changedSignal.dispatch(PropertyChange.<Entity<?>>createList(this, property, oldValue, newValue));
    }

    public Signal<List<PropertyChange<Entity<?>>>> getChangedSignal()
    {
        return _changedSignal;
    }

    @Override
    public void persist() throws SQLException
    {
        Dao dao = getEntityDao();
        synchronized (dao)
        {
            dao.createOrUpdate(this);
        }
        DpsLog.v(DpsLogCategory.DATABASE, "%s persisted", this);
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
                    DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to persist %s", Entity.this);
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
        return _id;
    }
}
