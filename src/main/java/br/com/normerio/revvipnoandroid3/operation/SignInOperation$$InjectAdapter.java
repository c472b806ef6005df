/*
 * Members injector for SignInOperation. attach resolves the AuthenticationProvider binding and the
 * members binding of Operation, and getDependencies lists both for members injection.
 * injectMembers sets the provider field, then delegates to the Operation binding for inherited
 * fields. Both binding fields are null until attach runs.
 */
package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class SignInOperation$$InjectAdapter extends Binding<SignInOperation> implements MembersInjector<SignInOperation> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<Operation> supertype;

  public SignInOperation$$InjectAdapter() {
    // With no provide key the graph does not create this operation; its constructor takes the
    // username and password, so callers create it and then request members injection.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.SignInOperation", false, SignInOperation.class);
  }

  @Override
  public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider", SignInOperation.class, getClass().getClassLoader());
    supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.Operation", SignInOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(SignInOperation object) {
    object._authenticationProvider = _authenticationProvider.get();
    supertype.injectMembers(object);
  }

}
