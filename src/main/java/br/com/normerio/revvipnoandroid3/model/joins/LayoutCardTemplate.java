/*
 * Joins a card template to a layout by their ids, in a table whose generated ids give the rows
 * their order. The constructor copies both ids, and persist stores the row through a DAO made by
 * the injected persistence manager.
 */
package br.com.normerio.revvipnoandroid3.model.joins;

import br.com.normerio.revvipnoandroid3.model.CardTemplate;
import br.com.normerio.revvipnoandroid3.model.Layout;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * A card template of a layout; a layout's templates are in the order of these rows.
 */
@DatabaseTable(tableName = "layoutcardtemplate")
public class LayoutCardTemplate
{
    /**
     * Static and injected: getDao and persist cannot work until injection has set it.
     */
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField(columnName = "id", generatedId = true)
    int _id;

    @DatabaseField(columnName = "layoutId")
    String _layoutId;

    @DatabaseField(columnName = "cardTemplateId")
    String _cardTemplateId;

    /**
     * ORMLite builds rows read from the table through this no-argument constructor.
     */
    LayoutCardTemplate()
    {
    }

    public LayoutCardTemplate(Layout layout, CardTemplate cardTemplate)
    {
        _layoutId = layout.getId();
        _cardTemplateId = cardTemplate.getId();
    }

    public static Dao<LayoutCardTemplate, Integer> getDao() throws SQLException
    {
        return _persistenceManager.createDao(LayoutCardTemplate.class);
    }

    public String getCardTemplateId()
    {
        return _cardTemplateId;
    }

    public void persist() throws SQLException
    {
        // Inserts the row when no row has its id yet, else updates the stored row.
        getDao().createOrUpdate(this);
    }
}
