/*
 * Keeps, for a set of shared files, a last-modified value and an installed flag as table columns,
 * and the descriptor of its manifest.json in memory only. Changes to the installed flag and to the
 * manifest pass a ModificationKey to checkKey first. lastModified is set directly or during apply.
 * getDao and getEntityDao give the base entity its table.
 */
package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.model.vo.ManifestJsonDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.SharedResourceDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * Files that several dynamic contents use, in one version. Its entity id is the short url of its
 * latest version.
 */
@DatabaseTable(tableName = "sharedresource")
public class SharedResource extends Entity<SharedResourceDescriptor> implements Purgeable
{
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField(columnName = "lastModified")
    String _lastModified;

    @DatabaseField(columnName = "isInstalled")
    boolean _isInstalled;

    /**
     * Not a column, so a row loaded from the table starts without a manifest until setManifestJson
     * is called again.
     */
    private ManifestJsonDescriptor _manifestJson;

    public static Dao<SharedResource, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(SharedResource.class);
    }

    @Override
    protected Dao getEntityDao() throws SQLException
    {
        return getDao();
    }

    public String getLastModified()
    {
        return _lastModified;
    }

    public void setLastModified(String lastModified)
    {
        _lastModified = lastModified;
    }

    /**
     * Writes the base entity's field with no key check, unlike setInstalled and setManifestJson.
     */
    public void setLatestVersionHref(String latestVersionHref)
    {
        _latestVersionHref = latestVersionHref;
    }

    public boolean isInstalled()
    {
        return _isInstalled;
    }

    public void setInstalled(ModificationKey key, Operation<?> operation, boolean isInstalled)
    {
        checkKey(key);
        _isInstalled = isInstalled;
    }

    /**
     * The version's manifest.json, which lists its files, once read.
     */
    public ManifestJsonDescriptor getManifestJson()
    {
        return _manifestJson;
    }

    public void setManifestJson(ModificationKey key, Operation<?> operation, ManifestJsonDescriptor manifestJson)
    {
        checkKey(key);
        _manifestJson = manifestJson;
    }

    @Override
    public void apply(SharedResourceDescriptor desc, List<PropertyChange<Entity<?>>> changes)
    {
        super.apply(desc, changes);
        // Runs after the base apply, so the common descriptor fields are set first. change is
        // given the changes list with the old and new values, and its result becomes the stored
        // lastModified.
        _lastModified = change(changes, "lastModified", _lastModified, desc.lastModified);
    }
}
