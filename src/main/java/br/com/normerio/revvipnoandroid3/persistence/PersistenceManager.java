package br.com.normerio.revvipnoandroid3.persistence;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PersistenceManager
{
    @Inject ApplicationOpenHelper _openHelper;

    @Inject
    public PersistenceManager()
    {
    }

    public <D extends Dao<T, ?>, T> D createDao(Class<T> clazz) throws SQLException
    {
        return DaoManager.createDao(_openHelper.getConnectionSource(), clazz);
    }

    public void clearTable(Class<?> clazz) throws SQLException
    {
        TableUtils.clearTable(_openHelper.getConnectionSource(), clazz);
    }
}
