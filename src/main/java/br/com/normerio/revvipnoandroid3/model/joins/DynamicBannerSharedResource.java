/*
 * Records, as a row of its own table, which shared resource version a dynamic banner uses and
 * where inside the banner it is linked from. Only the banner's id is added here; the base class
 * fills the resource columns and calls getJoinDao to store the row.
 */
package br.com.normerio.revvipnoandroid3.model.joins;

import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

@DatabaseTable(tableName = "dynamicbannersharedresource")
public class DynamicBannerSharedResource extends DynamicContentSharedResource
{
    /**
     * Static and injected, so getDao, and with it persist, can only work once injection has set
     * it.
     */
    @Inject static PersistenceManager _persistenceManager;

    public static final Object DATABASE_LOCK = new Object();

    @DatabaseField(columnName = "dynamicBanner")
    String _dynamicBannerId;

    /**
     * ORMLite builds rows read from the table through this no-argument constructor.
     */
    DynamicBannerSharedResource()
    {
    }

    public DynamicBannerSharedResource(DynamicBanner dynamicBanner, UnversionedReference<SharedResource> sharedResource, String symbolicLinkFrom)
    {
        _dynamicBannerId = dynamicBanner.getId();
        // Stores the latest version's id when there is one, else the current version's id.
        setSharedResource(sharedResource, symbolicLinkFrom);
    }

    public static Dao<DynamicBannerSharedResource, Integer> getDao() throws SQLException
    {
        return _persistenceManager.createDao(DynamicBannerSharedResource.class);
    }

    @Override
    protected Dao getJoinDao() throws SQLException
    {
        // Points the base class's persist at this class's table.
        return getDao();
    }
}
