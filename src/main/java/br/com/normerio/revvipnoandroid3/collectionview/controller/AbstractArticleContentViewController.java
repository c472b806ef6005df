package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;

/**
 * The body of an article page, of one of the article kinds. (The kinds' work comes with the
 * articles' part of the app.)
 */
public abstract class AbstractArticleContentViewController
{
    protected final CollectionContext _collectionContext;
    protected final DynamicContentContext _contentContext;
    protected int _distanceFromFocusElement;

    protected AbstractArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext,
            int distanceFromFocusElement)
    {
        _collectionContext = collectionContext;
        _contentContext = contentContext;
        _distanceFromFocusElement = distanceFromFocusElement;
    }
}
