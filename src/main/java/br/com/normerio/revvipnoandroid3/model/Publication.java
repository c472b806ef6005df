package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.PublicationDescriptor;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * The publication: its entity id is "urn:" followed by its name, and its top-level content is
 * the element of the collection it opens with.
 */
@DatabaseTable(tableName = "publication")
public class Publication extends Entity<PublicationDescriptor>
{
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField(columnName = "topLevelContentId")
    Integer _topLevelContentId;

    private UnversionedReference<Publication> _reference;

    public static Dao<Publication, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(Publication.class);
    }

    @Override
    protected Dao getEntityDao() throws SQLException
    {
        return getDao();
    }

    /**
     * A shell of the top-level collection that the descriptor names, or null.
     */
    public static CollectionDescriptor getTopLevelContentDescriptor(PublicationDescriptor desc)
    {
        return desc.topLevelContent;
    }

    /**
     * The element of the top-level collection, or null.
     */
    public CollectionElement getTopLevelContent()
    {
        try
        {
            return _topLevelContentId == null ? null : CollectionElement.getDao().queryForId(_topLevelContentId);
        }
        catch (SQLException e)
        {
            DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load the top-level content of %s", this);
            return null;
        }
    }

    public void setTopLevelContent(CollectionElement topLevelContent)
    {
        _topLevelContentId = topLevelContent.getId();
    }

    /**
     * The publication's own reference; held once found.
     */
    @Override
    public synchronized UnversionedReference<Publication> getPublication()
    {
        if (_reference == null)
        {
            _reference = super.getPublication();
        }
        return _reference;
    }
}
