package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.analytics.ArticleEvents;
import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

/**
 * The body of a PDF article, its pages at the screen's width.
 */
public class PdfFitWidthArticleContentViewController extends AbstractArticleContentViewController
{
    public PdfFitWidthArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext,
            int distanceFromFocusElement, SignalFactory signalFactory, CollectionEvents collectionEvents, ArticleEvents articleEvents)
    {
        super(collectionContext, contentContext, distanceFromFocusElement);
    }
}
