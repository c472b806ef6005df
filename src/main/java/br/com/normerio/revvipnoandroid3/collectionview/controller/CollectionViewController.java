/*
 * Ties a collection's scroll position to a ViewPager. The adapter makes one entity view controller
 * for each page as the pager asks for it, and drops it when the pager lets it go. A swipe writes
 * the new focus into the scroll position manager. A change in that manager is replayed on the UI
 * thread through showFocus, which keeps the pager, the page list and each controller's distance in
 * step with it. The constructor registers the change handler and sets the adapter before its first
 * showFocus call, and onDestroy unregisters the handler before tearing the pages down.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revvipnoandroid3.collectionview.paywall.PaywallDialogFragment;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revvipnoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.content.MemoryManager;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.CollectionScrollPosition;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationManager;
import br.com.normerio.revvipnoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revvipnoandroid3.placeholder.peekaboo.PeekabooManager;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;
import br.com.normerio.revvipnoandroid3.webview.DpsCordovaWebViewFactory;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Drives the pages of one collection, the CollectionView of a CollectionFragment: the collection's
 * browse page, or the pages of its elements side by side with the one in focus in view. Each page
 * is an entity view controller that ViewControllerFactory makes as the page comes near and that
 * goes as it moves away. The page in view follows the collection's scroll position, and a swipe
 * sets it. Opened at (load_at) an element of the collection, it shows that element once it is
 * loaded.
 */
public class CollectionViewController
{
    @Inject BackgroundExecutor _executor;
    @Inject EntityFactory _entityFactory;
    @Inject ViewFactory _viewFactory;
    @Inject ViewControllerFactory _controllerFactory;
    @Inject MemoryManager _memoryManager;
    @Inject ThreadUtils _threadUtils;
    @Inject MediaPlaybackManager _mediaManager;
    @Inject PeekabooManager _peekabooManager;
    @Inject NetworkUtils _networkUtils;
    @Inject EntitlementService _entitlementService;
    @Inject CollectionViewUtils _collectionViewUtils;
    @Inject ApplicationDownloadManager _applicationDownloadManager;
    @Inject AuthenticationModel _authenticationModel;
    @Inject DpsCordovaWebViewFactory _webViewFactory;
    @Inject PinManager _pinManager;
    @Inject OperationManager _operationManager;
    @Inject OperationFactory _operationFactory;

    private final CollectionActivity _activity;
    private final HudViewController _hudViewController;
    private final CollectionFragment _fragment;
    private final CollectionView _collectionView;
    private final CollectionContext _collectionContext;
    /**
     * The controllers of the pages the pager holds now: instantiateItem adds each one, destroyItem
     * removes it, and showFocus walks them to set distances.
     */
    private final List<AbstractEntityViewController> _controllers = new ArrayList<>();
    /**
     * The viewable elements the pages show, in page order. showFocus compares this list by
     * reference, so a new list object from the scroll position causes a data-set change even when
     * its contents are equal.
     */
    private List<CollectionElement> _elements;
    /**
     * True while the pager shows only the collection's own element as a single page instead of the
     * element pages.
     */
    private boolean _isShowingBrowsePage;
    /** The element that load_at names, until it is among the collection's elements; or -1. */
    private int _loadAtElementId = -1;

    /**
     * Fires on each scroll position change; showFocus moves the pager and touches views, so it is
     * posted to the UI thread.
     */
    private final Signal.Handler<PropertyChange<CollectionScrollPositionManager>> _positionChangedHandler = new Signal.Handler<PropertyChange<CollectionScrollPositionManager>>()
    {
        @Override
        public void onDispatch(PropertyChange<CollectionScrollPositionManager> change)
        {
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    showFocus();
                }
            });
        }
    };

    private final PagerAdapter _adapter = new PagerAdapter()
    {
        @Override
        public int getCount()
        {
            // In browse mode the count is 1 whatever _elements holds.
            return _isShowingBrowsePage ? 1 : _elements.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // In browse mode the only position is 0, and its page is the collection element
            // itself.
            CollectionElement element = _isShowingBrowsePage ? _collectionContext.getCollectionElement() : _elements.get(position);
            // Distance from the page now current, e.g. position 5 made while item 3 is current
            // gives 2; pages to the left get negative distances.
            int distance = position - _collectionView.getCurrentItem();
            AbstractEntityViewController controller = _controllerFactory.createEntityViewController(
                    _collectionContext, element, distance, position, distance == 0, false);
            container.addView(controller.getView());
            _controllers.add(controller);
            controller.setDistanceFromFocusElement(distance);
            return controller;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            AbstractEntityViewController controller = (AbstractEntityViewController) object;
            _controllers.remove(controller);
            // The largest possible distance marks the page as far from focus before it is
            // destroyed.
            controller.setDistanceFromFocusElement(Integer.MAX_VALUE);
            controller.onDestroy();
            container.removeView(controller.getView());
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return ((AbstractEntityViewController) object).getView() == view;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // After notifyDataSetChanged the pager asks where each held page now sits. A page
            // whose element id is still in _elements moves to its new index, and one not found
            // (-1) gets POSITION_NONE, so the pager destroys it.
            int position = positionOf((AbstractEntityViewController) object);
            return position < 0 ? POSITION_NONE : position;
        }
    };

    public CollectionViewController(CollectionActivity activity, HudViewController hudViewController, CollectionFragment fragment,
            CollectionView collectionView, LoadAt loadAt)
    {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _activity = activity;
        _hudViewController = hudViewController;
        _fragment = fragment;
        _collectionView = collectionView;
        // load_at is kept only when it names an element other than this fragment's own element,
        // since opening at the collection itself needs no later jump.
        if (loadAt != null && loadAt.getCollectionElementId() != fragment.getCollectionElement().getId())
        {
            _loadAtElementId = loadAt.getCollectionElementId();
        }
        // The last argument tells the context whether a load_at element is still awaited.
        _collectionContext = _controllerFactory.createCollectionContext(activity, hudViewController, fragment.getCollectionElement(),
                MainApplication.getPublication(), activity.getTopLevelElement(), fragment, _applicationDownloadManager, _loadAtElementId != -1);
        // Every open-to value other than CONTENT_VIEW starts on the browse page.
        _isShowingBrowsePage = _collectionContext.getCollection().getOpenTo() != Collection.OpenTo.CONTENT_VIEW;
        _elements = _collectionContext.getScrollPositionManager().getScrollPosition().getViewableElements();
        _collectionContext.getScrollPositionManager().getPositionChangedSignal().add(_positionChangedHandler);

        // Pages farther from the current one than this limit are released through destroyItem.
        _collectionView.setOffscreenPageLimit(_memoryManager.getPagesKeptBeside());
        if (_peekabooManager.isEnabled())
        {
            // Peekaboo shows a tenth of the screen width of each neighbour: on a 1080-pixel-wide
            // screen the padding is 108 pixels on each side, and clipToPadding false lets the
            // neighbours draw into it.
            int peek = _collectionView.getResources().getDisplayMetrics().widthPixels / 10;
            _collectionView.setPadding(peek, 0, peek, 0);
            _collectionView.setClipToPadding(false);
        }
        _collectionView.setAdapter(_adapter);
        _collectionView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Media of the page left behind stops as soon as another page is selected.
                _mediaManager.pauseAll();
                // Writes a swipe back into the scroll position with false as the last argument,
                // where showElement passes true. The guard skips browse mode, whose one page is
                // not in _elements.
                if (!_isShowingBrowsePage && position < _elements.size())
                {
                    CollectionScrollPositionManager manager = _collectionContext.getScrollPositionManager();
                    manager.setScrollPosition(_elements.get(position), new NavigationController.ScrollDescriptor(manager, true), false);
                }
                showFocus();
            }
        });
        // Places the pager on the stored focus, or hands over to the load_at element if it is
        // already viewable.
        showFocus();
        showPaywallIfLocked();
    }

    /**
     * A sold collection that the reader isn't entitled to shows its paywall as it opens, unless
     * its reading is metered.
     */
    private void showPaywallIfLocked()
    {
        Collection collection = _collectionContext.getCollection();
        try
        {
            // A collection with no product ids never shows the paywall. isEntitled, the check that
            // can throw, runs only when the earlier checks have not already decided.
            if (collection.getProductIds() != null && !collection.getProductIds().isEmpty()
                    && !_collectionContext.getMeteringDwellManager().isMetering() && !_entitlementService.isEntitled(collection.getProductIds()))
            {
                PaywallDialogFragment.showDialog(_activity, collection);
            }
        }
        catch (SQLException e)
        {
            // When entitlements can't be read, no paywall is shown and the collection stays open.
            DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "Entitlements of %s unknown", collection.getId());
        }
    }

    public CollectionContext getCollectionContext()
    {
        return _collectionContext;
    }

    public boolean isShowingBrowsePage()
    {
        return _isShowingBrowsePage;
    }

    /**
     * The page in view, or null before the pages are laid out.
     */
    public AbstractEntityViewController getEntityViewControllerInView()
    {
        // Relies on each controller's own isInView flag rather than the pager's current item.
        for (AbstractEntityViewController controller : _controllers)
        {
            if (controller.isInView())
            {
                return controller;
            }
        }
        return null;
    }

    public void showBrowsePage()
    {
        _isShowingBrowsePage = true;
        // With the flag set, the count drops to 1, and getItemPosition keeps only a page whose
        // element is the collection element itself.
        _adapter.notifyDataSetChanged();
        showFocus();
    }

    /**
     * Shows the pages of the collection's elements with this one in view.
     */
    public void showElement(CollectionElement element)
    {
        CollectionScrollPositionManager manager = _collectionContext.getScrollPositionManager();
        _isShowingBrowsePage = false;
        // _elements is refreshed before the notify so the count and getItemPosition already use
        // the current list.
        _elements = manager.getScrollPosition().getViewableElements();
        _adapter.notifyDataSetChanged();
        manager.setScrollPosition(element, new NavigationController.ScrollDescriptor(manager, true), true);
        showFocus();
    }

    /**
     * Brings the page in focus into view, tells each page how far it is from it, and shows its
     * title in the HUD.
     */
    private void showFocus()
    {
        CollectionScrollPosition position = _collectionContext.getScrollPositionManager().getScrollPosition();
        // The load_at element is handled before anything else. Once it appears among the viewable
        // elements, its id is cleared so this happens once, and the navigation controller takes
        // over.
        for (CollectionElement element : position.getViewableElements())
        {
            if (element.getId() == _loadAtElementId)
            {
                _loadAtElementId = -1;
                // As a card opens it: back returns to the browse page.
                _collectionContext.getNavigationController().showElement(this, element);
                return;
            }
        }
        if (!_isShowingBrowsePage)
        {
            // A reference comparison: any new list object from the scroll position replaces
            // _elements and refreshes the pager.
            if (position.getViewableElements() != _elements)
            {
                _elements = position.getViewableElements();
                _adapter.notifyDataSetChanged();
            }
            // Jumps without animation, and only when the focus index is inside the list and not
            // already current, so a swipe that just set the focus does not move the pager again.
            if (position.getFocusIndex() < _elements.size() && _collectionView.getCurrentItem() != position.getFocusIndex())
            {
                _collectionView.setCurrentItem(position.getFocusIndex(), false);
            }
        }
        int current = _collectionView.getCurrentItem();
        // Iterates over a copy, so the loop is not broken if _controllers changes while distances
        // are set. With current item 4, pages at 3, 4 and 6 get -1, 0 and 2; a page whose element
        // is gone gets -1 - 4 = -5.
        for (AbstractEntityViewController controller : new ArrayList<>(_controllers))
        {
            controller.setDistanceFromFocusElement(positionOf(controller) - current);
        }
        // Only the fragment currently on top updates the HUD, so a collection behind it doesn't
        // overwrite what is shown.
        if (_activity.getCurrentCollectionFragment() == _fragment)
        {
            updateHud();
        }
    }

    public void updateHud()
    {
        // Falls back to the collection element in browse mode, or when the current item is past
        // the end of _elements, as with an empty list.
        CollectionElement shown = _isShowingBrowsePage || current() == null ? _collectionContext.getCollectionElement() : current();
        _hudViewController.update(shown, _activity.canGoBack());
    }

    private CollectionElement current()
    {
        int current = _collectionView.getCurrentItem();
        // Null when the pager's current item is outside the list.
        return current < _elements.size() ? _elements.get(current) : null;
    }

    /**
     * Maps a controller back to its page index. Browse mode compares the element by reference;
     * element pages compare by id, so a new list with equal ids keeps its pages.
     */
    private int positionOf(AbstractEntityViewController controller)
    {
        if (_isShowingBrowsePage)
        {
            return controller.getCollectionElement() == _collectionContext.getCollectionElement() ? 0 : -1;
        }
        for (int i = 0; i < _elements.size(); i++)
        {
            if (_elements.get(i).getId() == controller.getCollectionElement().getId())
            {
                return i;
            }
        }
        return -1;
    }

    public void onResume()
    {
        // Only the page in view is resumed.
        AbstractEntityViewController controller = getEntityViewControllerInView();
        if (controller != null)
        {
            controller.onResume();
        }
    }

    public void onDestroy()
    {
        // Unregisters first so later position changes no longer reach this controller.
        _collectionContext.getScrollPositionManager().getPositionChangedSignal().remove(_positionChangedHandler);
        // ViewPager destroys the items it holds when its adapter is replaced, which goes through
        // destroyItem; the loop then destroys any controller still listed.
        _collectionView.setAdapter(null);
        for (AbstractEntityViewController controller : _controllers)
        {
            controller.onDestroy();
        }
        _controllers.clear();
        // The context is destroyed last, after the pages that use it.
        _collectionContext.onDestroy();
    }
}
