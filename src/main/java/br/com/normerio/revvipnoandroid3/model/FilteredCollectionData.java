package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * What a filtered collection keeps of its own, apart from the collection's row: whether it is
 * pinned for offline reading, and which of its parts are on disk.
 */
@DatabaseTable(tableName = "filteredcollectiondata")
public class FilteredCollectionData
{
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField(columnName = "id", id = true)
    String _collectionId;

    @DatabaseField(columnName = "pinState")
    FilteredCollection.PinState _pinState = FilteredCollection.PinState.NONE;

    @DatabaseField(columnName = "downloadedParts")
    int _downloadedParts;

    FilteredCollectionData()
    {
    }

    public static Dao<FilteredCollectionData, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(FilteredCollectionData.class);
    }

    /**
     * The stored data of the collection, or new data.
     */
    static FilteredCollectionData get(String collectionId) throws SQLException
    {
        FilteredCollectionData data = getDao().queryForId(collectionId);
        if (data == null)
        {
            data = new FilteredCollectionData();
            data._collectionId = collectionId;
        }
        return data;
    }

    void persist() throws SQLException
    {
        getDao().createOrUpdate(this);
    }
}
