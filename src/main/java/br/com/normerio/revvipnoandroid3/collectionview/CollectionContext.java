/*
 * Bundles the controllers and services that one collection fragment shares, so they can reach each
 * other through a single object. The constructor takes the Collection out of the given element and
 * builds the binding service, scroll position manager and collection download manager from the
 * factory. It registers that download manager with the application-wide one, wires a navigation
 * controller to a new back stack, and then hands itself to the collaborators that need it. Callers
 * use the getters, and onDestroy must run when the fragment goes away to undo the registration and
 * shut down the scroll manager; the class also caches one video overlay view model per overlay.
 */
package br.com.normerio.revvipnoandroid3.collectionview;

import br.com.normerio.revvipnoandroid3.articlemodel.Dimension;
import br.com.normerio.revvipnoandroid3.articlemodel.Overlay;
import br.com.normerio.revvipnoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revvipnoandroid3.collectionview.controller.BackStackManager;
import br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revvipnoandroid3.collectionview.controller.HudViewController;
import br.com.normerio.revvipnoandroid3.collectionview.controller.NavigationController;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revvipnoandroid3.collectionview.model.AbstractContentViewModel;
import br.com.normerio.revvipnoandroid3.collectionview.model.VideoOverlayViewModel;
import br.com.normerio.revvipnoandroid3.collectionview.paywall.MeteringDwellManager;
import br.com.normerio.revvipnoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revvipnoandroid3.operation.download.CollectionDownloadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Agrupa todos os controllers e services de uma instancia de CollectionFragment
 */
public class CollectionContext {
	
	private final CollectionActivity _activity;
	private final CollectionFragment _fragment;
	private final HudViewController _hudViewController;
	private final CollectionElement _collectionElement;
	/**
	 * Cast from the element's content once, at construction; getCollection repeats the same cast
	 * on every call, so both return the same object as long as the element's content is unchanged.
	 */
	private final Collection _displayedCollection;
	private final UnversionedReference<Publication> _publication;
	private final CollectionElement _drawerCollectionElement;
	private final OverlayBindingActionService _bindingService;
	private final CollectionScrollPositionManager _scrollPositionManager;
	private final CollectionDownloadManager _collectionDownloadManager;
	private final ApplicationDownloadManager _applicationDownloadManager;
	private final BackStackManager _backStackManager;
	private final NavigationController _navController;
    private final MeteringDwellManager _meteringDwellManager;
	/**
	 * Guarded by synchronizing on the map itself in getOverlay, and keyed by Overlay's equals and
	 * hashCode.
	 */
	private final Map<Overlay, AbstractContentViewModel<?>> _currentOverlays = new HashMap<>();
	private Dimension _targetDimension = null;
	
	public CollectionContext(CollectionActivity activity, HudViewController hudViewController, CollectionElement elem, UnversionedReference<Publication> pub, CollectionElement drawerCollection, CollectionFragment fragment,
			ApplicationDownloadManager applicationDownloadManager, ViewControllerFactory controllerFactory, boolean isDirectOpenTo) {
		_activity = activity;
		_hudViewController =  hudViewController;
		_collectionElement = elem;
		// The element's content must be a Collection, otherwise this cast throws
		// ClassCastException and no context is built.
		_displayedCollection = (Collection) _collectionElement.getContentElement();
		_publication = pub;
		_drawerCollectionElement = drawerCollection;
		_fragment = fragment;
		_bindingService = controllerFactory.createOverlayBindingActionService(fragment);
		// Created before the download and metering managers because both receive it; the mode ties
		// it to fragment use, and isDirectOpenTo is passed through unchanged.
		_scrollPositionManager = controllerFactory.createCollectionScrollPositionManager(
				_collectionElement,
				(Collection)_collectionElement.getContentElement(),
				CollectionScrollPositionManager.ScrollPositionManagerMode.COLLECTION_FRAGMENT,
				isDirectOpenTo
		);
		_collectionDownloadManager = controllerFactory.createCollectionDownloadManager((Collection)elem.getContentElement(), _scrollPositionManager);
		_applicationDownloadManager = applicationDownloadManager;
		// Registers this fragment's downloads with the shared application manager; onDestroy
		// removes it again, so each context must be destroyed to keep that registry in step.
		_applicationDownloadManager.addFragmentDownloadManager(_collectionDownloadManager);
		_backStackManager = new BackStackManager();
		_navController = new NavigationController(_backStackManager);
		// By this point every field except the metering manager is set, so collaborators may call
		// the getters during postConstruct, but getMeteringDwellManager still returns null until
		// the next line.
		_bindingService.postConstruct(this);
		_navController.postConstruct(this);
		// Created last because it takes this context, so anything it reads from the context is
		// already assigned.
		_meteringDwellManager = controllerFactory.createMeteringDwellManager(this, _scrollPositionManager);
	}
	
	public CollectionActivity getActivity() {
		return _activity;
	}

	public CollectionFragment getFragment() {
		return _fragment;
	}
	
	public OverlayBindingActionService getOverlayBindingActionService() {
		return _bindingService;
	}
	
	public CollectionDownloadManager getCollectionDownloadManager() {
		return _collectionDownloadManager;
	}
	
	public NavigationController getNavigationController() {
		return _navController;
	}
	
	public MeteringDwellManager getMeteringDwellManager(){ return _meteringDwellManager; }
	
	public CollectionScrollPositionManager getScrollPositionManager() {
		return _scrollPositionManager;
	}
	
	public CollectionElement getCollectionElement() {
		return _collectionElement;
	}

	/**
	 * Casts on each call instead of reusing _displayedCollection, so it throws ClassCastException
	 * under the same condition as the constructor.
	 */
	public Collection getCollection(){
		return (Collection) _collectionElement.getContentElement();
	}
	
	public Collection getDisplayedCollection() {
		return _displayedCollection;
	}
	
	public UnversionedReference<Publication> getPublication() {
		return _publication;
	}

	public CollectionElement getDrawerCollectionElement() {
		return _drawerCollectionElement;
	}
	
	/**
	 * Throws ClassCastException if the drawer element's content is not a Collection; the
	 * constructor never checks this.
	 */
	public Collection getDrawerCollection() {
		return (Collection) _drawerCollectionElement.getContentElement();
	}
	
	public HudViewController getHudViewController() {
		return _hudViewController;
	}

	/**
	 * Reads the scroll manager's current position on each call instead of a stored value, so the
	 * result follows that manager's focus element.
	 */
	public CollectionElement getCollectionElementInFocus() {
		return _scrollPositionManager.getScrollPosition().getFocusElement();
	}
	
	public void setTargetDimension(Dimension dim) {
		_targetDimension = dim;
	}
	
	/**
	 * Obtem o view model correspondente ao overlay informado, mantendo um cache interno
	 * por overlay. Retorna null para overlays que nao sao de video.
	 */
	public AbstractContentViewModel<?> getOverlay(CollectionContext collectionContext, DynamicContentContext contentContext, Overlay overlay) {
		// Locking the map makes the lookup and the insert one step, so two threads asking for the
		// same video overlay get the same view model.
		synchronized(_currentOverlays) {
			AbstractContentViewModel<?> viewModel = _currentOverlays.get(overlay);
			if(viewModel == null) {
				if(overlay instanceof VideoOverlay) {
					// Built from the passed context's element, not necessarily this one's, and
					// from the content context's dynamic content; later calls with the same
					// overlay return this instance whatever contexts they pass.
					viewModel = new VideoOverlayViewModel((VideoOverlay) overlay, contentContext.getDynamicContent(), collectionContext.getCollectionElement());
				} else {
					// Returns before the put, so non-video overlays are never cached and each call
					// checks them again.
					return null;
				}
				_currentOverlays.put(overlay, viewModel);
			}
			return viewModel;
		}
	}
	
	public void onDestroy() {
		// Reverses the constructor's registration: the collection's downloads are purged before
		// the manager is removed from the application manager, and then the scroll manager is shut
		// down.
		_collectionDownloadManager.purgeAndDestroy();
		_applicationDownloadManager.removeFragmentDownloadManager(_collectionDownloadManager);
		_scrollPositionManager.onDestroy();
	}

	public boolean isTopLevelElement() {
		// Compares references, not equals: true only when the drawer element passed in is the very
		// same object as the displayed element, for example when the constructor received one
		// instance for both arguments.
		return _drawerCollectionElement == _collectionElement;
	}
}
