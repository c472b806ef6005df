package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.view.EntityView;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

/**
 * Shows one element of a collection as a page of the collection: a browse page or an article. It
 * knows how far its page is from the one in view (0: in view) and whether it may start downloads;
 * its view is made when first asked for.
 */
public abstract class AbstractEntityViewController
{
    protected final CollectionContext _collectionContext;
    protected final CollectionElement _collectionElement;
    protected final int _viewableElementIndex;
    protected int _distanceFromFocusElement;
    protected boolean _preventAnyNewDownloads;
    private boolean _isInView = false;
    private EntityView _view;

    protected AbstractEntityViewController(CollectionContext collectionContext, CollectionElement collectionElement,
            int distanceFromFocusElement, int viewableElementIndex, boolean preventAnyNewDownloads)
    {
        _collectionContext = collectionContext;
        _collectionElement = collectionElement;
        _distanceFromFocusElement = distanceFromFocusElement;
        _viewableElementIndex = viewableElementIndex;
        _preventAnyNewDownloads = preventAnyNewDownloads;
    }

    protected abstract EntityView createView();

    public CollectionElement getCollectionElement()
    {
        return _collectionElement;
    }

    public EntityView getView()
    {
        if (_view == null)
        {
            _view = createView();
        }
        return _view;
    }

    public boolean isInView()
    {
        return _isInView;
    }

    /**
     * Tells the page where it now is; coming into view and leaving it run onInView and onExitInView.
     */
    public void setDistanceFromFocusElement(int distanceFromFocusElement)
    {
        _distanceFromFocusElement = distanceFromFocusElement;
        boolean isInView = distanceFromFocusElement == 0;
        if (isInView != _isInView)
        {
            _isInView = isInView;
            if (isInView)
            {
                onInView();
            }
            else
            {
                onExitInView();
            }
        }
    }

    protected void onInView()
    {
    }

    protected void onExitInView()
    {
    }

    /**
     * The app comes back to the front with this page in view.
     */
    public void onResume()
    {
    }

    public void onDestroy()
    {
    }
}
