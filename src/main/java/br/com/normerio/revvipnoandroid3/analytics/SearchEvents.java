/*
 * Tracks search executions and result views through one SearchMetrics object that holds the
 * current term, result count and position. setSearchTerm stores the term, and trackSearchExecution
 * reports it and caches it. Later executions and views compare against that cached term and report
 * the earlier one as refining. clearSearchMetrics, which CollectionEvents calls when a normal
 * collection opens, wipes both the metrics and the cached term.
 */
package br.com.normerio.revvipnoandroid3.analytics;

import br.com.normerio.revvipnoandroid3.analytics.metrics.CollectionMetrics;
import br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revvipnoandroid3.analytics.metrics.SearchMetrics;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

import com.google.common.base.Strings;

import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SearchEvents {
	@Inject AnalyticsTracker _tracker;
	@Inject ReferralMetrics _referralMetrics;
	/**
	 * The term from the last execution or view change; it becomes the refining value once the
	 * current term differs.
	 */
	private String _cachedSearchTerm = null;
	private CollectionElement _cachedCollectionElement = null;
	private SearchMetrics _searchMetrics = new SearchMetrics();

	@Inject
	public SearchEvents() {

	}

	public void trackSearchExecution(CollectionElement ce) {
		_searchMetrics.resetSearchPosition();
		_searchMetrics.resetSearchResultCount();
		CollectionMetrics cm = new CollectionMetrics(ce);

		// Example: search "cats", then "dogs". The second execution sends refining=cats and then
		// caches "dogs".
		if (!Strings.isNullOrEmpty(_cachedSearchTerm)) {
			cm.setSearchCollectionMetrics(_cachedSearchTerm);
			_searchMetrics.setData("refining", _cachedSearchTerm);
		}

		_cachedSearchTerm = _searchMetrics.getSearchTerm();
		// Also pushes the term into the referral metrics, so later referral maps carry it.
		_referralMetrics.setSearchTerm(_searchMetrics.getSearchTerm());
		_tracker.trackAction(
				"SearchExecution",
				_searchMetrics.getMapForObject(),
				cm.getMapForObject());
	}

	public void trackSearchViewResults(CollectionElement ce, int resultCount) {
		// An identity check: the same element object is tracked once until
		// resetCachedCollectionElement. A term change is reported with the previous term as
		// "refining".
		if (ce.getCollection().isSearch() && _cachedCollectionElement != ce) {
			if (!Objects.equals(_cachedSearchTerm, _searchMetrics.getSearchTerm())) {
				// With no cached term, refining is set to null.
				_searchMetrics.setData("refining", _cachedSearchTerm);
				_cachedSearchTerm = _searchMetrics.getSearchTerm();
			}
			_cachedCollectionElement = ce;
			// The count is set and the position reset before trackState, so the state sent
			// reflects these results.
			_searchMetrics.setSearchResultCount(resultCount);
			_searchMetrics.resetSearchPosition();
			_tracker.trackState("SearchResultsView", _searchMetrics.getPageName(),
					_searchMetrics.getMapForObject());
		}
	}

	public void trackEmptySearchViewResults() {
		_searchMetrics.resetSearchPosition();
		_searchMetrics.setSearchResultCount(0);
		_tracker.trackState("SearchResultsView", _searchMetrics.getPageName(),
				_searchMetrics.getMapForObject());
	}

	public void setSearchTerm(String term) {
		// Null or empty terms are ignored, and the previous term is kept.
		if (!Strings.isNullOrEmpty(term))
			_searchMetrics.setSearchTerm(term);
	}

	public String getSearchTerm() {
		return _searchMetrics.getSearchTerm();
	}

	public void resetCachedCollectionElement() {
		_cachedCollectionElement = null;
	}

	/**
	 * Without a cached term, the next execution reports no "refining" value. _cachedCollectionElement
	 * is left unchanged.
	 */
	public void clearSearchMetrics() {
		_searchMetrics.clearMetrics();
		_cachedSearchTerm = null;
	}
}
