package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;

import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * An entity that can be an element of a collection: a collection, an article or a banner.
 */
public abstract class ContentElement<D extends EntityDescriptor> extends Entity<D>
{
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField(columnName = "title")
    protected String _title;

    /**
     * The href of the image its card shows, from its "thumbnail" link.
     */
    @DatabaseField(columnName = "thumbnailHref")
    protected String _thumbnailHref;

    /**
     * The content element stored under the typed id, or null.
     */
    public static ContentElement<?> findById(String id) throws SQLException
    {
        return (ContentElement<?>) _persistenceManager.findEntity(id);
    }

    public String getTitle()
    {
        return _title;
    }

    /**
     * Starts applying what the reader is entitled to now to the element.
     */
    public Operation<OperationProgress> refreshEntitlements() throws Operation.DoubleStartException
    {
        return start(_operationFactory.createRefreshEntitlementsOperation(this));
    }

    /**
     * Starts working out the offers for the element: the products that sell it, which the reader
     * isn't entitled to.
     */
    public Operation<OperationProgress> refreshOffers() throws Operation.DoubleStartException
    {
        return start(_operationFactory.createRefreshOffersOperation(this));
    }

    public String getThumbnailHref()
    {
        return _thumbnailHref;
    }

    @Override
    public void apply(D desc, List<PropertyChange<Entity<?>>> changes)
    {
        super.apply(desc, changes);
        _title = change(changes, "title", _title, desc.title);
        _thumbnailHref = change(changes, "thumbnailHref", _thumbnailHref, desc.getLinkHref("thumbnail"));
    }
}
