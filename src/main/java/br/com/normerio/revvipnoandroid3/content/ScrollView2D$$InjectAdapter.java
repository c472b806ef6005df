/*
 * Fills the thread helper, gesture detector and scroller factory fields of an existing
 * ScrollView2D. attach resolves the three bindings, getDependencies reports them as member
 * dependencies for graph checks, and injectMembers assigns them in that order.
 */
package br.com.normerio.revvipnoandroid3.content;

import br.com.normerio.revvipnoandroid3.collectionview.gesture.DpsGestureDetector;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ScrollerFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ScrollView2D$$InjectAdapter extends Binding<ScrollView2D> implements MembersInjector<ScrollView2D> {
  private Binding<ThreadUtils> _threadUtils;
  private Binding<DpsGestureDetector> _gestureDetector;
  private Binding<ScrollerFactory> _scrollerFactory;

  public ScrollView2D$$InjectAdapter() {
    // A null provide key means this binding injects a view that already exists and cannot
    // construct one; false marks it as not a singleton.
    super(null, "members/br.com.normerio.revvipnoandroid3.content.ScrollView2D", false, ScrollView2D.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", ScrollView2D.class, getClass().getClassLoader());
    _gestureDetector = (Binding<DpsGestureDetector>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.gesture.DpsGestureDetector", ScrollView2D.class, getClass().getClassLoader());
    _scrollerFactory = (Binding<ScrollerFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.factories.ScrollerFactory", ScrollView2D.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Nothing goes into getBindings, since this binding never constructs the view.
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_gestureDetector);
    injectMembersBindings.add(_scrollerFactory);
  }

  @Override
  public void injectMembers(ScrollView2D object) {
    // The fields are assigned directly, so ScrollView2D must keep them visible to this package.
    object._threadUtils = _threadUtils.get();
    object._gestureDetector = _gestureDetector.get();
    object._scrollerFactory = _scrollerFactory.get();
  }

}
