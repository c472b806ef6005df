/*
 * Fills the tracker field of an OverlayTracker that already exists. attach resolves the
 * AnalyticsTracker binding and injectMembers assigns it.
 */
package br.com.normerio.revvipnoandroid3.analytics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class OverlayTracker$$InjectAdapter extends Binding<OverlayTracker> implements MembersInjector<OverlayTracker> {
  private Binding<AnalyticsTracker> _tracker;

  public OverlayTracker$$InjectAdapter() {
    // The null provide key, together with having no Provider, means the linker can only inject
    // members; callers construct OverlayTracker themselves, with arguments.
    super(null, "members/br.com.normerio.revvipnoandroid3.analytics.OverlayTracker", false, OverlayTracker.class);
  }

  @Override
  public void attach(Linker linker) {
    _tracker = (Binding<AnalyticsTracker>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker", OverlayTracker.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_tracker);
  }

  @Override
  public void injectMembers(OverlayTracker object) {
    object._tracker = _tracker.get();
  }

}
