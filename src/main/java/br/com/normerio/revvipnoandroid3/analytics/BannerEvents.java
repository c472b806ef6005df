/*
 * Sends banner click and impression actions to the tracker. Each action carries a fresh map of the
 * banner's metrics, plus the current collection state from CollectionEvents and the referral
 * metrics.
 */
package br.com.normerio.revvipnoandroid3.analytics;

import br.com.normerio.revvipnoandroid3.analytics.metrics.BannerMetrics;
import br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BannerEvents {
	@Inject AnalyticsTracker _tracker;
	@Inject CollectionEvents _collectionEvents;
	@Inject ReferralMetrics _referralMetrics;
	private BannerMetrics _bannerMetrics = new BannerMetrics();

	@Inject
	public BannerEvents() {

	}

	/**
	 * Tracks a click on a banner.
	 *
	 * @param banner
	 *            As CollectionElement
	 * @param stateInfo
	 *            the parent element used for the referral metrics
	 */
	public void trackClick(CollectionElement banner, CollectionElement stateInfo) {
		BannerMetrics bannerMetrics = new BannerMetrics();
		bannerMetrics.setMetrics(banner);
		// Updated before trackAction so that the referral map sent with this click already names
		// stateInfo and the CLICK gesture.
		_referralMetrics.setMetrics(stateInfo, ReferralMetrics.GestureType.CLICK);
		_tracker.trackAction(
				"BannerClick",
				bannerMetrics.getMapForObject(),
				_collectionEvents.getStateData(),
				_referralMetrics.getMapForObject());
	}

	public void trackImpression(CollectionElement banner) {
		BannerMetrics bannerMetrics = new BannerMetrics();
		bannerMetrics.setMetrics(banner);
		// Unlike trackClick, this does not update the referral metrics, so the map sent is
		// whatever the last setMetrics call left.
		_tracker.trackAction("BannerImpression", bannerMetrics.getMapForObject(),
				_collectionEvents.getStateData(), _referralMetrics.getMapForObject());
	}
}
