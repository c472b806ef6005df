package br.com.normerio.revvipnoandroid3.model.joins;

import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import javax.inject.Inject;

public class UnversionedReference<T>
{
    @Inject static PersistenceManager _persistenceManager;

    public static final Object DATABASE_LOCK = new Object();

    public static Dao<UnversionedReference<?>, String> getDao() throws SQLException
    {
        return null;
    }
}
