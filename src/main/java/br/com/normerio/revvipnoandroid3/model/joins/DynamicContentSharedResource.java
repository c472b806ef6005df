package br.com.normerio.revvipnoandroid3.model.joins;

import br.com.normerio.revvipnoandroid3.model.SharedResource;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;

import java.io.File;
import java.sql.SQLException;

/**
 * A dynamic content's use of a shared resource. The row keeps the id of the shared resource's
 * version it was made with; the content follows that resource's unversioned reference. The
 * symbolic link is where, inside the content, the resource's href points.
 */
public abstract class DynamicContentSharedResource
{
    @DatabaseField(columnName = "id", generatedId = true)
    int _id;

    @DatabaseField(columnName = "sharedResource")
    String _sharedResourceId;

    @DatabaseField(columnName = "symbolicLinkFrom")
    String _symbolicLinkFrom;

    private UnversionedReference<SharedResource> _sharedResource;

    protected abstract Dao getJoinDao() throws SQLException;

    protected void setSharedResource(UnversionedReference<SharedResource> sharedResource, String symbolicLinkFrom)
    {
        _sharedResource = sharedResource;
        SharedResource version = sharedResource.getLatest() != null ? sharedResource.getLatest() : sharedResource.getCurrent();
        _sharedResourceId = version.getId();
        _symbolicLinkFrom = symbolicLinkFrom;
    }

    public synchronized UnversionedReference<SharedResource> getSharedResource()
    {
        if (_sharedResource == null)
        {
            try
            {
                SharedResource version = SharedResource.getDao().queryForId(_sharedResourceId);
                _sharedResource = version == null ? null
                        : (UnversionedReference<SharedResource>) UnversionedReference.getDao().queryForId(version.getEntityId());
            }
            catch (SQLException e)
            {
                throw new IllegalStateException("Unable to load shared resource " + _sharedResourceId, e);
            }
        }
        return _sharedResource;
    }

    public File getSymbolicLinkFrom()
    {
        return new File(_symbolicLinkFrom);
    }

    public void persist() throws SQLException
    {
        getJoinDao().createOrUpdate(this);
    }
}
