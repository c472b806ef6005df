package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

/**
 * Moves the reader in a collection and out of it. Opening a collection shows its browse page over
 * this one; opening another element shows it among this collection's pages, and back returns to
 * where the reader was.
 */
public class NavigationController
{
    /**
     * Why a scroll position changed: which manager changed it, and whether the reader asked for
     * the move.
     */
    public static class ScrollDescriptor
    {
        private final CollectionScrollPositionManager _source;
        private final boolean _isUserInitiated;

        public ScrollDescriptor(CollectionScrollPositionManager source, boolean isUserInitiated)
        {
            _source = source;
            _isUserInitiated = isUserInitiated;
        }

        public CollectionScrollPositionManager getSource()
        {
            return _source;
        }

        public boolean isUserInitiated()
        {
            return _isUserInitiated;
        }
    }

    private final BackStackManager _backStackManager;
    private CollectionContext _collectionContext;

    public NavigationController(BackStackManager backStackManager)
    {
        _backStackManager = backStackManager;
    }

    public void postConstruct(CollectionContext collectionContext)
    {
        _collectionContext = collectionContext;
    }

    public void openElement(CollectionElement element)
    {
        if (element.getContentElement() instanceof Collection)
        {
            _collectionContext.getActivity().openCollection(element, null);
            return;
        }
        CollectionViewController controller = _collectionContext.getFragment().getCollectionViewController();
        _backStackManager.push(controller.isShowingBrowsePage() ? null : _collectionContext.getCollectionElementInFocus());
        controller.showElement(element);
    }

    /**
     * Returns to where the reader was before the last move in this collection; false when there
     * is nowhere.
     */
    public boolean goBack()
    {
        if (_backStackManager.isEmpty())
        {
            return false;
        }
        CollectionElement element = _backStackManager.pop();
        CollectionViewController controller = _collectionContext.getFragment().getCollectionViewController();
        if (element == null)
        {
            controller.showBrowsePage();
        }
        else
        {
            controller.showElement(element);
        }
        return true;
    }

    public boolean canGoBack()
    {
        return !_backStackManager.isEmpty();
    }
}
