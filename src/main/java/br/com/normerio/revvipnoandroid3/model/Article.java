/*
 * Stores an article's row: the product ids that sell it, their href, and its fit-to-screen and
 * legacy-folio flags. The parsed pages are kept in memory only. apply copies the stored values
 * from a descriptor through change, which records each property change. setPages and getPages hold
 * the pages, and isParsed combines them with the parent's check. Shared resources are read from
 * the article join table, matched on this article's id.
 */
package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.articlemodel.Asset;
import br.com.normerio.revvipnoandroid3.model.joins.ArticleSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@DatabaseTable(tableName = "article")
public class Article extends DynamicContent
{
    @Inject static PersistenceManager _persistenceManager;

    @DatabaseField(columnName = "productIds", dataType = DataType.SERIALIZABLE)
    ArrayList<String> _productIds;

    @DatabaseField(columnName = "productIdsHref")
    String _productIdsHref;

    @DatabaseField(columnName = "isFitToScreen")
    boolean _isFitToScreen;

    @DatabaseField(columnName = "isLegacyFolioFormat")
    boolean _isLegacyFolioFormat;

    /**
     * This is not a DatabaseField, so the pages are not stored with the row, and an article loaded
     * from the database starts with null here.
     */
    private List<Asset> _pages;

    public static Dao<Article, String> getDao() throws SQLException
    {
        return _persistenceManager.createDao(Article.class);
    }

    @Override
    protected Dao getEntityDao() throws SQLException
    {
        return getDao();
    }

    @Override
    protected List<? extends DynamicContentSharedResource> loadSharedResources() throws SQLException
    {
        // Selects the join rows whose article column equals this id, with the id bound as a query
        // argument through SelectArg.
        return ArticleSharedResource.getDao().queryBuilder().where().eq("article", new SelectArg(_id)).query();
    }

    public List<String> getProductIds()
    {
        return _productIds;
    }

    public String getProductIdsHref()
    {
        return _productIdsHref;
    }

    public boolean isFitToScreen()
    {
        return _isFitToScreen;
    }

    public boolean isLegacyFolioFormat()
    {
        return _isLegacyFolioFormat;
    }

    /**
     * Starts the refresh of the product ids that sell the article.
     */
    public Operation<OperationProgress> refreshProductIds() throws Operation.DoubleStartException
    {
        return start(_operationFactory.createRefreshProductIdsOperation(this));
    }

    /**
     * The pages read from the article's XML; null before that, and for an HTML article.
     */
    public List<Asset> getPages()
    {
        return _pages;
    }

    public void setPages(ModificationKey key, Operation<?> operation, List<Asset> pages)
    {
        checkKey(key);
        _pages = pages;
    }

    /**
     * An article that isn't HTML is parsed once its pages are read.
     */
    @Override
    public boolean isParsed()
    {
        // An HTML article doesn't need pages. With the parent parsed and _pages null, an HTML
        // index manifest still gives true, and any other manifest gives false.
        return super.isParsed() && (_pages != null || getManifest().isHtmlIndexType());
    }

    @Override
    public void apply(DynamicContentDescriptor desc, List<PropertyChange<Entity<?>>> changes)
    {
        super.apply(desc, changes);
        // The productIds link href is applied for every descriptor. The fields below change only
        // for an ArticleDescriptor, so any other descriptor leaves them as they were.
        _productIdsHref = change(changes, "productIdsHref", _productIdsHref, desc.getLinkHref("productIds"));
        if (desc instanceof ArticleDescriptor)
        {
            ArticleDescriptor article = (ArticleDescriptor) desc;
            // A new ArrayList is built from the descriptor's list, because the field and its
            // SERIALIZABLE column hold an ArrayList. A null list clears the field.
            _productIds = change(changes, "productIds", _productIds, article.productIds == null ? null : new ArrayList<>(article.productIds));
            _isFitToScreen = change(changes, "isFitToScreen", _isFitToScreen, article.isFitToScreen);
            _isLegacyFolioFormat = change(changes, "isLegacyFolioFormat", _isLegacyFolioFormat, article.isLegacyFolioFormat);
        }
    }
}
