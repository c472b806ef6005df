/*
 * Stores browse-page layouts in the "layout" table, with a column count and an ordered list of
 * card templates. Templates are reached through LayoutCardTemplate join rows keyed by the layout
 * id. Refreshing goes through a layout-specific operation, so templates are fetched along with the
 * layout's own metadata. The column count is taken only from full descriptors, so refreshing a
 * shell never changes it.
 */
package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.model.joins.LayoutCardTemplate;
import br.com.normerio.revvipnoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * How a collection's browse page lays its cards out: in columns, with the card templates it may
 * use.
 */
@DatabaseTable(tableName = "layout")
public class Layout extends Entity<LayoutDescriptor>
{
    @Inject static PersistenceManager _persistenceManager;

    /**
     * Stays 2 until a non-shell descriptor brings a different value.
     */
    @DatabaseField(columnName = "columns")
    protected int _columns = 2;

    public static Dao<Layout, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(Layout.class);
    }

    @Override
    protected Dao getEntityDao() throws SQLException
    {
        return getDao();
    }

    /**
     * Starts the refresh of the layout, with its card templates.
     */
    @Override
    public EntityRefreshOperation refresh() throws Operation.DoubleStartException
    {
        return start(_operationFactory.createLayoutRefreshOperation(this));
    }

    public List<CardTemplate> getCardTemplates() throws SQLException
    {
        // Joins are sorted by their own id, ascending, so templates come back in the order the
        // joins were stored. Each template takes a separate queryForId. A join whose template row
        // is absent adds null to the list.
        List<CardTemplate> cardTemplates = new ArrayList<>();
        for (LayoutCardTemplate join : LayoutCardTemplate.getDao().queryBuilder().orderBy("id", true).where()
                .eq("layoutId", new SelectArg(_id)).query())
        {
            cardTemplates.add(CardTemplate.getDao().queryForId(join.getCardTemplateId()));
        }
        return cardTemplates;
    }

    public int getColumns()
    {
        return _columns;
    }

    @Override
    public void apply(LayoutDescriptor desc, List<PropertyChange<Entity<?>>> changes)
    {
        super.apply(desc, changes);
        // A shell descriptor carries no real column count, so applying it would overwrite the
        // stored value. change() leaves the value as it is when the new one is equal, and notes no
        // change.
        if (!desc.isShell)
        {
            _columns = change(changes, "columns", _columns, desc.columns);
        }
    }
}
