/*
 * Sends overlay start, stop and URL-click events. Each event carries metrics for the overlay, its
 * article and the containing collection, all built once in the constructor. The constructor asks
 * the application graph to inject _tracker, so the graph must be ready whenever an OverlayTracker
 * is created. Every event is built from the same three metric objects, so they describe the
 * overlay the tracker was constructed with.
 */
package br.com.normerio.revvipnoandroid3.analytics;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.analytics.metrics.ArticleMetrics;
import br.com.normerio.revvipnoandroid3.analytics.metrics.CollectionMetrics;
import br.com.normerio.revvipnoandroid3.analytics.metrics.OverlayMetrics;
import br.com.normerio.revvipnoandroid3.articlemodel.Overlay;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

import javax.inject.Inject;

public class OverlayTracker {
	@Inject AnalyticsTracker _tracker;
	protected Overlay _overlay;
	protected Article _article;

	protected OverlayMetrics _overlayMetrics;
	protected ArticleMetrics _articleMetrics;
	protected CollectionMetrics _collectionMetrics;

	public OverlayTracker(Overlay overlay, Article article, CollectionElement collectionElement) {
		// Injection fills _tracker, which every track method uses; without it each call would hit
		// a null tracker.
		MainApplication.getApplication().getApplicationGraph().inject(this);

		_overlay = overlay;
		_article = article;
		_overlayMetrics = new OverlayMetrics(_overlay);
		_articleMetrics = new ArticleMetrics(_article);
		_collectionMetrics = new CollectionMetrics(collectionElement);
	}

	public void trackView() {

	}

	public void trackStart(boolean isAutoPlay) {
		// The two branches differ only in the engagement map, auto-play or user-initiated, which
		// is always passed third.
		if (isAutoPlay) {
			_tracker.trackAction(
					"OverlayStart",
					_overlayMetrics.getMapForObject(),
					_articleMetrics.getMapForObject(),
					OverlayMetrics.ENGAGEMENT_AUTO_PLAY.getMapForObject(),
					_collectionMetrics.getMapForObject());
		} else {
			_tracker.trackAction(
					"OverlayStart",
					_overlayMetrics.getMapForObject(),
					_articleMetrics.getMapForObject(),
					OverlayMetrics.ENGAGEMENT_USER_INITIATED.getMapForObject(),
					_collectionMetrics.getMapForObject());
		}
	}

	public void trackStop() {
		_tracker.trackAction(
				"OverlayStop",
				_overlayMetrics.getMapForObject(),
				_articleMetrics.getMapForObject(),
				_collectionMetrics.getMapForObject());
	}

	public void trackUrlClick(String url, AnalyticsTracker.UrlDestination destination) {
		// Passes the url and destination through unchanged, with the same three metric maps that
		// trackStop sends.
		_tracker.trackURLClick(
				url,
				destination,
				_overlayMetrics.getMapForObject(),
				_articleMetrics.getMapForObject(),
				_collectionMetrics.getMapForObject());
	}

}
