/*
 * Lets Dagger supply ScrollerFactory: get calls the no-argument constructor directly, with no
 * fields to inject and no dependencies to link.
 */
package br.com.normerio.revvipnoandroid3.utils.factories;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * This class is a Dagger Injection Adapter.
 *
 */
public final class ScrollerFactory$$InjectAdapter extends Binding<ScrollerFactory> implements Provider<ScrollerFactory> {

  public ScrollerFactory$$InjectAdapter() {
    // The first key provides the instance, the members/ key covers member injection, and true
    // marks the binding singleton, matching @Singleton.
    super("br.com.normerio.revvipnoandroid3.utils.factories.ScrollerFactory", "members/br.com.normerio.revvipnoandroid3.utils.factories.ScrollerFactory", true, ScrollerFactory.class);
  }

  @Override
  public ScrollerFactory get() {
    ScrollerFactory result = new ScrollerFactory();
    return result;
  }

}
