/*
 * Fills the two injected fields of an AuthenticationHandler from the Dagger graph. attach()
 * resolves the ThreadUtils and AuthenticationModel bindings by key, getDependencies reports them
 * as members-injection needs, and injectMembers copies their values into the handler's
 * package-visible fields.
 */
package br.com.normerio.revvipnoandroid3.auth;

import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AuthenticationHandler$$InjectAdapter extends Binding<AuthenticationHandler> implements MembersInjector<AuthenticationHandler> {
  private Binding<ThreadUtils> _threadUtils;
  private Binding<AuthenticationModel> _authenticationModel;

  public AuthenticationHandler$$InjectAdapter() {
    // The null provide key means the graph can only inject a handler that already exists, never
    // construct one; AuthenticationHandlerFactory builds handlers with new and then passes them to
    // ObjectGraph.inject.
    super(null, "members/br.com.normerio.revvipnoandroid3.auth.AuthenticationHandler", false, AuthenticationHandler.class);
  }

  @Override
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", AuthenticationHandler.class, getClass().getClassLoader());
    _authenticationModel = (Binding<AuthenticationModel>) linker.requestBinding("br.com.normerio.revvipnoandroid3.auth.AuthenticationModel", AuthenticationHandler.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_authenticationModel);
  }

  @Override
  public void injectMembers(AuthenticationHandler object) {
    // Needs attach() to have run first, because both binding fields are null until the linker sets
    // them.
    object._threadUtils = _threadUtils.get();
    object._authenticationModel = _authenticationModel.get();
  }
}
