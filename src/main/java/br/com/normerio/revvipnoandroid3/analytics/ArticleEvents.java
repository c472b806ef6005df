package br.com.normerio.revvipnoandroid3.analytics;

import br.com.normerio.revvipnoandroid3.analytics.metrics.ArticleMetrics;
import br.com.normerio.revvipnoandroid3.model.Article;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The analytics events of articles, with the state of the collection they are read in.
 */
@Singleton
public class ArticleEvents
{
    @Inject AnalyticsTracker _tracker;
    @Inject CollectionEvents _collectionEvents;

    @Inject
    public ArticleEvents()
    {
    }

    /**
     * The article comes into view.
     */
    public void trackView(Article article)
    {
        _tracker.trackState("ArticleView", article.getTitle(), new ArticleMetrics(article).getMapForObject(), _collectionEvents.getStateData());
    }
}
