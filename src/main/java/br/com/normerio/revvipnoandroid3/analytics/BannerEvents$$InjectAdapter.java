/*
 * Lets Dagger build and fill a BannerEvents. attach looks up the bindings for its three injected
 * fields by key, and getDependencies reports them as member-injection dependencies. get and
 * injectMembers then copy each binding's value into the matching field. attach must run before get
 * or injectMembers, because the binding fields start out null.
 */
package br.com.normerio.revvipnoandroid3.analytics;

import br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class BannerEvents$$InjectAdapter extends Binding<BannerEvents> implements MembersInjector<BannerEvents>, Provider<BannerEvents> {
  private Binding<CollectionEvents> _collectionEvents;
  private Binding<ReferralMetrics> _referralMetrics;
  private Binding<AnalyticsTracker> _tracker;

  public BannerEvents$$InjectAdapter() {
    // The first key serves get() and the members/ key serves injectMembers. The true flag marks
    // the binding as singleton, in line with @Singleton on BannerEvents.
    super("br.com.normerio.revvipnoandroid3.analytics.BannerEvents", "members/br.com.normerio.revvipnoandroid3.analytics.BannerEvents", true, BannerEvents.class);
  }

  @Override
  public void attach(Linker linker) {
    _tracker = (Binding<AnalyticsTracker>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker", BannerEvents.class, getClass().getClassLoader());
    _collectionEvents = (Binding<CollectionEvents>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.CollectionEvents", BannerEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics", BannerEvents.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_collectionEvents);
    injectMembersBindings.add(_referralMetrics);
  }

  @Override
  public BannerEvents get() {
    BannerEvents result = new BannerEvents();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BannerEvents object) {
    // Writes the package-private fields directly, which works only because this class is in the
    // same package; making those fields private would break it.
    object._tracker = _tracker.get();
    object._collectionEvents = _collectionEvents.get();
    object._referralMetrics = _referralMetrics.get();
  }

}
