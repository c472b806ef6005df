/*
 * Builds the singleton AuthenticationHandlerFactory for the Dagger graph and fills its
 * _applicationGraph field. attach() asks the linker for the dagger.ObjectGraph binding,
 * getDependencies lists it as a members-injection need, and get() constructs the factory and then
 * injects that field before returning it.
 */
package br.com.normerio.revvipnoandroid3.auth;

import dagger.MembersInjector;
import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** Singleton */
public final class AuthenticationHandlerFactory$$InjectAdapter extends Binding<AuthenticationHandlerFactory> implements MembersInjector<AuthenticationHandlerFactory>, Provider<AuthenticationHandlerFactory> {
  /**
   * Null until attach() runs; get() and injectMembers depend on it.
   */
  private Binding<ObjectGraph> _applicationGraph;

  public AuthenticationHandlerFactory$$InjectAdapter() {
    super("br.com.normerio.revvipnoandroid3.auth.AuthenticationHandlerFactory", "members/br.com.normerio.revvipnoandroid3.auth.AuthenticationHandlerFactory", true, AuthenticationHandlerFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    _applicationGraph = (Binding<ObjectGraph>) linker.requestBinding("dagger.ObjectGraph", AuthenticationHandlerFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_applicationGraph);
  }

  @Override
  public AuthenticationHandlerFactory get() {
    // Injected constructor.
    AuthenticationHandlerFactory result = new AuthenticationHandlerFactory();
    // Injection follows construction, so the factory's constructor still sees _applicationGraph as
    // null.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationHandlerFactory object) {
    // Injected members.
    object._applicationGraph = _applicationGraph.get();
  }
}
