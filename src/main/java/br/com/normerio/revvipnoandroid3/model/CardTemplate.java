package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * How one card of a browse page looks.
 */
@DatabaseTable(tableName = "cardtemplate")
public class CardTemplate extends Entity<CardTemplateDescriptor>
{
    @Inject static PersistenceManager _persistenceManager;

    public static Dao<CardTemplate, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(CardTemplate.class);
    }

    @Override
    protected Dao getEntityDao() throws SQLException
    {
        return getDao();
    }
}
