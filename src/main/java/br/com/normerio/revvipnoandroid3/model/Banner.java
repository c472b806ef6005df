/*
 * Maps a banner to the banner table with a DAO that the injected persistence manager creates.
 * getEntityDao returns that same DAO for the entity base class, and the banner's descriptor is a
 * plain EntityDescriptor.
 */
package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * A banner among a collection's elements, shown by its card alone.
 */
@DatabaseTable(tableName = "banner")
public class Banner extends ContentElement<EntityDescriptor>
{
    @Inject static PersistenceManager _persistenceManager;

    public static Dao<Banner, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(Banner.class);
    }

    @Override
    protected Dao getEntityDao() throws SQLException
    {
        return getDao();
    }
}
