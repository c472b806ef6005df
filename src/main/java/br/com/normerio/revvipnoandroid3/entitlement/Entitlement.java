package br.com.normerio.revvipnoandroid3.entitlement;

import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Something the reader is entitled to, by the id of its product or entity, as the entitlement
 * service last said.
 */
@DatabaseTable(tableName = "entitlement")
public class Entitlement
{
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField(columnName = "id", id = true)
    String _id;

    Entitlement()
    {
    }

    Entitlement(String id)
    {
        _id = id;
    }

    public static Dao<Entitlement, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(Entitlement.class);
    }
}
