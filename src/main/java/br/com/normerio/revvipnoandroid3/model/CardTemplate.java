/*
 * Stores a card template's layout values as columns of the cardtemplate table: column span,
 * height, margin, background color and metadata height. apply fills them from a descriptor through
 * change, which records each changed property, and the getters read them back.
 */
package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import br.com.normerio.revvipnoandroid3.signal.PropertyChange;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * How one card of a browse page looks, as {@link CardTemplateDescriptor} tells.
 */
@DatabaseTable(tableName = "cardtemplate")
public class CardTemplate extends Entity<CardTemplateDescriptor>
{
    @Inject static PersistenceManager _persistenceManager;

    /**
     * The initializers are the values a template keeps until a full descriptor is applied: span 1,
     * height 200, margin 4, metadata height 0 and no background color.
     */
    @DatabaseField(columnName = "columnSpan")
    protected int _columnSpan = 1;

    @DatabaseField(columnName = "height")
    protected int _height = 200;

    @DatabaseField(columnName = "margin")
    protected int _margin = 4;

    @DatabaseField(columnName = "backgroundColor")
    protected String _backgroundColor;

    @DatabaseField(columnName = "metadataHeight")
    protected int _metadataHeight;

    public static Dao<CardTemplate, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(CardTemplate.class);
    }

    @Override
    protected Dao getEntityDao() throws SQLException
    {
        return getDao();
    }

    public int getColumnSpan()
    {
        return _columnSpan;
    }

    public int getHeight()
    {
        return _height;
    }

    public int getMargin()
    {
        return _margin;
    }

    public String getBackgroundColor()
    {
        return _backgroundColor;
    }

    public int getMetadataHeight()
    {
        return _metadataHeight;
    }

    @Override
    public void apply(CardTemplateDescriptor desc, List<PropertyChange<Entity<?>>> changes)
    {
        super.apply(desc, changes);
        // The parent's apply always runs, but a shell descriptor leaves these five fields as they
        // were. A full descriptor overwrites each of them: a height of 300 replaces the default
        // 200.
        if (!desc.isShell)
        {
            _columnSpan = change(changes, "columnSpan", _columnSpan, desc.columnSpan);
            _height = change(changes, "height", _height, desc.height);
            _margin = change(changes, "margin", _margin, desc.margin);
            _backgroundColor = change(changes, "backgroundColor", _backgroundColor, desc.backgroundColor);
            _metadataHeight = change(changes, "metadataHeight", _metadataHeight, desc.metadataHeight);
        }
    }
}
