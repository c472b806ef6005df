package br.com.normerio.revvipnoandroid3.analytics.metrics;

import br.com.normerio.revvipnoandroid3.model.Article;

/**
 * The article an event happens in: articleName, articleTitle and articleId.
 */
public class ArticleMetrics extends BaseMetrics
{
    public ArticleMetrics(Article article)
    {
        setData("articleName", article.getName());
        setData("articleTitle", article.getTitle());
        setData("articleId", article.getEntityId());
    }
}
