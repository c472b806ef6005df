/*
 * Lets Dagger supply StreamFactory by calling its empty constructor in get, with nothing to inject
 * or link beforehand.
 */
package br.com.normerio.revvipnoandroid3.utils.factories;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * This class is a Dagger Injection Adapter.
 *
 */
public final class StreamFactory$$InjectAdapter extends Binding<StreamFactory> implements Provider<StreamFactory> {

  public StreamFactory$$InjectAdapter() {
    // Same key pair as other adapters; true keeps one StreamFactory per graph, as @Singleton on
    // the class asks.
    super("br.com.normerio.revvipnoandroid3.utils.factories.StreamFactory", "members/br.com.normerio.revvipnoandroid3.utils.factories.StreamFactory", true, StreamFactory.class);
  }

  @Override
  public StreamFactory get() {
    StreamFactory result = new StreamFactory();
    return result;
  }

}
