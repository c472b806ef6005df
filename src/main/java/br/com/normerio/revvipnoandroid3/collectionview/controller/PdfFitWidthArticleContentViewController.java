package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.analytics.ArticleEvents;
import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

/**
 * The body of a PDF article: its pages as a fixed-layout article lays them out, but at the
 * screen's width, scrolling freely.
 */
public class PdfFitWidthArticleContentViewController extends FixedLayoutArticleContentViewController
{
    public PdfFitWidthArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext,
            int distanceFromFocusElement, SignalFactory signalFactory, CollectionEvents collectionEvents, ArticleEvents articleEvents)
    {
        super(collectionContext, contentContext, distanceFromFocusElement, false, signalFactory, collectionEvents, articleEvents);
    }

    @Override
    protected boolean isPaged()
    {
        return false;
    }
}
