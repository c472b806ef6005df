package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.analytics.ArticleEvents;
import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

/**
 * The body of a fixed-layout article: its pages fitted to the screen.
 */
public class FixedLayoutArticleContentViewController extends AbstractArticleContentViewController
{
    public FixedLayoutArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext,
            int distanceFromFocusElement, boolean fullyVisible, SignalFactory signalFactory, CollectionEvents collectionEvents,
            ArticleEvents articleEvents)
    {
        super(collectionContext, contentContext, distanceFromFocusElement);
    }
}
