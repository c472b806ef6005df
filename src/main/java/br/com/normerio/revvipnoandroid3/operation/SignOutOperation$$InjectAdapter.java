/*
 * Binding for SignOutOperation that both constructs and injects it. attach resolves the
 * AuthenticationProvider binding and the members binding of Operation, and getDependencies reports
 * them. injectMembers fills the provider field, then the inherited fields, and get combines
 * construction with that injection. attach must run before get or injectMembers.
 */
package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SignOutOperation$$InjectAdapter extends Binding<SignOutOperation> implements MembersInjector<SignOutOperation>, Provider<SignOutOperation> {
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<Operation> supertype;

  public SignOutOperation$$InjectAdapter() {
    // Unlike the other operation adapters here, this one passes a non-null provide key, because
    // SignOutOperation has a no-argument constructor and the graph can supply instances directly.
    // The false flag means no singleton, so each call to get builds a new operation.
    super("br.com.normerio.revvipnoandroid3.operation.SignOutOperation", "members/br.com.normerio.revvipnoandroid3.operation.SignOutOperation", false, SignOutOperation.class);
  }

  @Override
  public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider", SignOutOperation.class, getClass().getClassLoader());
    supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.Operation", SignOutOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SignOutOperation get() {
    SignOutOperation result = new SignOutOperation();
    // Injection runs right after construction, so a returned operation already has its provider
    // and inherited fields set.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SignOutOperation object) {
    object._authenticationProvider = _authenticationProvider.get();
    supertype.injectMembers(object);
  }

}
