/*
 * Join row that ties an article, by its id in the article column, to an unversioned reference to a
 * shared resource. The href the link is made from is also stored, and both are set through the
 * superclass's setSharedResource. Its DAO, keyed by Integer, comes from the injected persistence
 * manager.
 */
package br.com.normerio.revvipnoandroid3.model.joins;

import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;

import javax.inject.Inject;

@DatabaseTable(tableName = "articlesharedresource")
public class ArticleSharedResource extends DynamicContentSharedResource
{
    @Inject static PersistenceManager _persistenceManager;

    public static final Object DATABASE_LOCK = new Object();

    @DatabaseField(columnName = "article")
    String _articleId;

    /**
     * No-argument constructor for ORMLite to build the rows it reads.
     */
    ArticleSharedResource()
    {
    }

    public ArticleSharedResource(Article article, UnversionedReference<SharedResource> sharedResource, String symbolicLinkFrom)
    {
        _articleId = article.getId();
        setSharedResource(sharedResource, symbolicLinkFrom);
    }

    public static Dao<ArticleSharedResource, Integer> getDao() throws SQLException
    {
        return _persistenceManager.createDao(ArticleSharedResource.class);
    }

    @Override
    protected Dao getJoinDao() throws SQLException
    {
        return getDao();
    }
}
