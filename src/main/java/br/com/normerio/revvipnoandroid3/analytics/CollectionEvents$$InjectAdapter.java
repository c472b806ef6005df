/*
 * Builds and fills a CollectionEvents for Dagger. attach resolves bindings for the tracker, the
 * referral metrics and SearchEvents by their class-name keys, and getDependencies lists all three
 * as member-injection dependencies. get constructs the object with its no-argument constructor,
 * then hands it to injectMembers. The binding fields stay null until attach has run.
 */
package br.com.normerio.revvipnoandroid3.analytics;

import br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class CollectionEvents$$InjectAdapter extends Binding<CollectionEvents> implements MembersInjector<CollectionEvents>, Provider<CollectionEvents> {
  private Binding<ReferralMetrics> _referralMetrics;
  private Binding<SearchEvents> _searchEvents;
  private Binding<AnalyticsTracker> _tracker;

  public CollectionEvents$$InjectAdapter() {
    // The provide key lets other classes request CollectionEvents itself, and true makes the
    // linker hand out one shared instance.
    super("br.com.normerio.revvipnoandroid3.analytics.CollectionEvents", "members/br.com.normerio.revvipnoandroid3.analytics.CollectionEvents", true, CollectionEvents.class);
  }

  @Override
  public void attach(Linker linker) {
    _tracker = (Binding<AnalyticsTracker>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker", CollectionEvents.class, getClass().getClassLoader());
    _referralMetrics = (Binding<ReferralMetrics>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics", CollectionEvents.class, getClass().getClassLoader());
    _searchEvents = (Binding<SearchEvents>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.SearchEvents", CollectionEvents.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_tracker);
    injectMembersBindings.add(_referralMetrics);
    // getBindings is left empty because the constructor takes no arguments; every dependency
    // arrives through fields.
    injectMembersBindings.add(_searchEvents);
  }

  @Override
  public CollectionEvents get() {
    CollectionEvents result = new CollectionEvents();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CollectionEvents object) {
    object._tracker = _tracker.get();
    object._referralMetrics = _referralMetrics.get();
    // SearchEvents is filled in here too, so CollectionEvents can read and clear search state
    // during trackOpen.
    object._searchEvents = _searchEvents.get();
  }

}
