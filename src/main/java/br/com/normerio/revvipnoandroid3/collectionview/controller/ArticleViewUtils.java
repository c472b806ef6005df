package br.com.normerio.revvipnoandroid3.collectionview.controller;

import android.net.Uri;

import br.com.normerio.revvipnoandroid3.entitlement.EdgeAuthToken;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.vo.DynamicContentManifestDescriptor;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What showing an article or a dynamic banner takes: whether its metadata or entitlements are to
 * be brought up to date first, and where its files are.
 */
@Singleton
public class ArticleViewUtils
{
    @Inject
    public ArticleViewUtils()
    {
    }

    public boolean needsUpdateOperation(Article article, Collection collection)
    {
        return needsRefresh(article) || needsSynchronousEntitlementRefresh(collection, article)
                || needsEntitlementRefresh(collection) && needsEntitlementRefresh(article);
    }

    /**
     * A shell, or content whose files are yet to come without a live edge-auth token.
     */
    public boolean needsRefresh(DynamicContent dynamicContent)
    {
        EdgeAuthToken token = dynamicContent.getEdgeAuthToken();
        return dynamicContent.isShell() || !dynamicContent.isInstalled()
                && (token == null || token.isExpired());
    }

    /**
     * A locked article waits for the entitlements of its collection, which may unlock it.
     */
    public boolean needsSynchronousEntitlementRefresh(Collection collection, Article article)
    {
        return collection != null && !article.isEntitled();
    }

    /**
     * A collection that is sold.
     */
    public boolean needsEntitlementRefresh(Collection collection)
    {
        return collection != null && collection.getProductIds() != null && !collection.getProductIds().isEmpty();
    }

    /**
     * Content the reader is not entitled to yet.
     */
    public boolean needsEntitlementRefresh(DynamicContent dynamicContent)
    {
        return !dynamicContent.isEntitled();
    }

    public boolean isHtmlArticle(DynamicContent dynamicContent)
    {
        return dynamicContent.getManifest() != null && dynamicContent.getManifest().isHtmlIndexType();
    }

    /**
     * The file the content opens with, as its manifest.xml names it (index.html before that is read).
     */
    public File getIndexFile(DynamicContent dynamicContent)
    {
        DynamicContentManifestDescriptor manifest = dynamicContent.getManifest();
        return manifest == null || manifest.indexHref == null ? new File(dynamicContent.getRoot(), "index.html")
                : new File(dynamicContent.getRoot(), manifest.indexHref.substring(dynamicContent.getManifestHref().length() - 1));
    }

    public Uri getDynamicContentHtmlUri(DynamicContent dynamicContent)
    {
        return Uri.fromFile(getIndexFile(dynamicContent));
    }
}
