/*
 * Tracks collection scroll, click, view, open, impression and download events around one cached
 * CollectionMetrics that describes the collection being shown. trackOpen, trackView and
 * trackScroll overwrite that cache; trackClick and BannerEvents (through getStateData) read it.
 * Impressions and downloads build their own metrics objects, so they leave the cache alone.
 * ignoreNextView sets a one-shot flag that the next trackView consumes and that a proceeding
 * trackOpen also clears. The cached collection name decides whether trackOpen sends anything at
 * all.
 */
package br.com.normerio.revvipnoandroid3.analytics;

import br.com.normerio.revvipnoandroid3.analytics.metrics.CollectionMetrics;
import br.com.normerio.revvipnoandroid3.analytics.metrics.NestedMetrics;
import br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CollectionEvents {
	@Inject AnalyticsTracker _tracker;
	@Inject ReferralMetrics _referralMetrics;
	@Inject SearchEvents _searchEvents;
	/**
	 * One-shot flag: set by ignoreNextView, and cleared either by the next trackView (which then
	 * sends nothing) or by a trackOpen that gets past the name check.
	 */
	private boolean _ignoreNextView = false;
	/**
	 * Cached state of the current collection; every setMetrics call on it changes what later
	 * clicks and getStateData callers report.
	 */
	private CollectionMetrics _collectionMetrics = new CollectionMetrics();

	@Inject
	public CollectionEvents() {

	}

	public void trackScroll(CollectionElement collectionElement) {
		_collectionMetrics.setMetrics(collectionElement);
		// Scroll sets the referral gesture to SCROLL, but only the collection map is sent with
		// this action.
		_referralMetrics.setMetrics(collectionElement, ReferralMetrics.GestureType.SCROLL);
		_tracker.trackAction("CollectionScroll", _collectionMetrics.getMapForObject());
	}

	public void trackClick(CollectionElement collectionElement, CollectionElement parentCollectionElement) {
		NestedMetrics nestedMetrics = new NestedMetrics();
		nestedMetrics.setMetrics(collectionElement);
		// The referral comes from the parent, to record where the click happened; the clicked
		// element goes into a throwaway NestedMetrics.
		_referralMetrics.setMetrics(parentCollectionElement, ReferralMetrics.GestureType.CLICK);
		_tracker.trackAction(
				"CollectionClick",
				nestedMetrics.getMapForObject(),
				_collectionMetrics.getMapForObject(),
				_referralMetrics.getMapForObject());
	}

	/**
	 * Makes the next trackView call skip tracking.
	 */
	public void ignoreNextView() {
		_ignoreNextView = true;
	}

	public void trackView(CollectionElement collectionElement, CollectionContext cc) {
		// Example: after ignoreNextView, the first trackView only clears the flag and the second
		// one is tracked normally.
		if (_ignoreNextView) {
			_ignoreNextView = false;
		} else {
			// Don't track search collections as collection views
			if (collectionElement == null || collectionElement.getCollection() == null ||
					!collectionElement.getCollection().isSearch()) {
				// Populate collectionMetrics object with values for this collection
				_collectionMetrics.setMetrics(collectionElement);
				// If this is the home collection, set its type to home
				if (isCollectionHome(collectionElement, cc)) {
					// Set after setMetrics so that HOME is the type value that gets sent.
					_collectionMetrics.setData("type", CollectionMetrics.CollectionType.HOME);
				}
				// A null element is still tracked, because the search check treats a missing
				// element or collection as non-search.
				_tracker.trackState(
						"CollectionView",
						_collectionMetrics.getPageName(),
						_collectionMetrics.getMapForObject(),
						_referralMetrics.getMapForObject());
			}
		}
	}

	public void trackOpen(CollectionElement collectionElement, CollectionContext cc) {
		// Modify _collectionMetrics if this is a search collection

		if (collectionElement != null && collectionElement.getCollection() != null &&
				collectionElement.getCollection().isSearch()) {
			// For a search collection, only the search term is added to the cache; nothing is sent
			// and the flag is left as it is.
			_collectionMetrics.setSearchCollectionMetrics(_searchEvents.getSearchTerm());
		} else {
			// Update _collectionMetrics if this is not the same collection previously cached
			ContentElement<?> contentElement = collectionElement.getContentElement();
			// A name match returns before the flag is cleared or the view count is incremented, so
			// a repeat open leaves both unchanged.
			if (contentElement.getName().equals(_collectionMetrics.getCollectionName())) {
				return;
			}

			// A real open cancels a pending ignoreNextView, so the following trackView is tracked.
			if (_ignoreNextView) {
				_ignoreNextView = false;
			}

			// Drops the search term and the cached earlier term held by SearchEvents, so a later
			// search starts with no refining value.
			_searchEvents.clearSearchMetrics();
			_collectionMetrics.setMetrics(collectionElement);
			// Requires the content element to be a Collection; any other ContentElement type
			// throws ClassCastException here.
			Collection collection = (Collection)contentElement;
			// The value returned by incrementViewCount is recorded as the open count, so each
			// tracked open raises the count by one.
			_collectionMetrics.setCollectionOpenCount(collection.incrementViewCount());
			// If this is the home collection, set its type to home
			if (isCollectionHome(collectionElement, cc)) {
				_collectionMetrics.setData("type", CollectionMetrics.CollectionType.HOME);
			}
			_tracker.trackState(
					"CollectionOpen",
					_collectionMetrics.getPageName(),
					_collectionMetrics.getMapForObject(),
					_referralMetrics.getMapForObject());
		}
	}

	/**
	 * The drawer's top-level collection decides the result. A missing leading chunk counts as
	 * home. Otherwise the element is home only if it equals the first viewable element, and an
	 * empty chunk gives false.
	 */
	private boolean isCollectionHome(CollectionElement collectionElement, CollectionContext cc) {
		boolean isHome = false;
		Collection topLevelCollection = cc.getDrawerCollection();
		if (topLevelCollection.getLeadingChunk() == null) {
			isHome = true;
		}
		else {
			ISignalingPagedChunk leadingPagedChunk = topLevelCollection.getLeadingChunk();
			if (leadingPagedChunk.currentViewableSize() > 0) {
				CollectionElement firstElementInTopLevelCollection = leadingPagedChunk.getViewableElement(0);
				if (firstElementInTopLevelCollection != null)
					isHome = firstElementInTopLevelCollection.equals(collectionElement);
			}
		}

		return isHome;
	}

	public void trackImpression(CollectionElement collectionElement) {
		NestedMetrics nestedMetrics = new NestedMetrics();
		nestedMetrics.setMetrics(collectionElement);
		// A fresh CollectionMetrics keeps nested-collection impressions from overwriting the
		// cached state of the collection being viewed.
		CollectionMetrics colMetrics = new CollectionMetrics();
		colMetrics.setMetrics(collectionElement);
		_tracker.trackAction(
				"CollectionImpression",
				nestedMetrics.getMapForObject(),
				colMetrics.getMapForObject(),
				_referralMetrics.getMapForObject());
	}

	public void trackDownloadStart(Collection collection) {
		CollectionMetrics cm = new CollectionMetrics();
		// Download events describe the collection passed in, typed as STATIC, and leave the cache
		// untouched.
		cm.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
		cm.setData("gesture", "Save Collection");
		_tracker.trackAction("CollectionDownloadStart", cm.getMapForObject());
	}

	public void trackDownloadCompleteByPinning(Collection collection) {
		CollectionMetrics cm = new CollectionMetrics();
		cm.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
		cm.setData("gesture", "Save Collection");
		_tracker.trackAction("CollectionDownloadComplete", cm.getMapForObject());
	}

	public void trackDownloadTerminatedByUserCancellation(Collection collection) {
		trackDownloadTerminated(collection, "User Canceled");
	}

	public void trackDownloadTerminatedByError(Collection collection) {
		trackDownloadTerminated(collection, "Download Error");
	}

	public void trackDownloadTerminatedByNoStorage(Collection collection) {
		trackDownloadTerminated(collection, "No Storage Available");
	}

	private void trackDownloadTerminated(Collection collection, String error) {
		CollectionMetrics cm = new CollectionMetrics();
				cm.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
				cm.setData("error", error);
				cm.setData("gesture", "Save Collection");
				_tracker.trackAction("CollectionDownloadTerminated", cm.getMapForObject());
	}

	/**
	 * Returns the cached map, so callers see whatever collection was set most recently.
	 */
	public Map<String, Object> getStateData() {
		return _collectionMetrics.getMapForObject();
	}

	public void updateMetrics(Collection collection) {
		// After this, a trackOpen of a collection with the same name sends nothing, because the
		// name check matches.
		_collectionMetrics.setMetrics(collection, CollectionMetrics.CollectionType.STATIC);
	}
	
	// Adds the search term to the cached collection metrics
	public void updateSearchMetrics(String searchTerm) {
		_collectionMetrics.setSearchCollectionMetrics(searchTerm);
	}

	// Clearing the cached collection metrics lets the next trackOpen call
	// track again, since trackOpen skips a collection whose name matches
	// the cached one.
	public void clearCachedCollectionMetrics() {
		_collectionMetrics.clearMetrics();
	}
}
