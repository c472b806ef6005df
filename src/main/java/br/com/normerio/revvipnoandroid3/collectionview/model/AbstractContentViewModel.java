package br.com.normerio.revvipnoandroid3.collectionview.model;

import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

/**
 * The state of a piece of an article's content that outlives its view: CollectionContext keeps one
 * per piece, so that the piece picks up where it was when its page is shown again.
 */
public abstract class AbstractContentViewModel<T>
{
    protected final T _model;
    protected final DynamicContent _dynamicContent;
    protected final CollectionElement _collectionElement;

    protected AbstractContentViewModel(T model, DynamicContent dynamicContent, CollectionElement collectionElement)
    {
        _model = model;
        _dynamicContent = dynamicContent;
        _collectionElement = collectionElement;
    }
}
