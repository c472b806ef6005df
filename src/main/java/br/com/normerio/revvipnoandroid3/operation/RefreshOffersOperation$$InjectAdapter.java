/*
 * Members injector for RefreshOffersOperation. attach asks the linker for the EntitlementService
 * binding and for the members binding of Operation. getDependencies reports both as
 * members-injection dependencies. injectMembers sets the service field, then delegates to the
 * Operation binding so inherited injected fields are filled too. attach must run before
 * injectMembers, because both binding fields are null until then.
 */
package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RefreshOffersOperation$$InjectAdapter extends Binding<RefreshOffersOperation> implements MembersInjector<RefreshOffersOperation> {
  private Binding<EntitlementService> _entitlementService;
  private Binding<Operation> supertype;

  public RefreshOffersOperation$$InjectAdapter() {
    // The null provide key means the object graph cannot construct this class itself; instances
    // are built with their element and then only receive field injection.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.RefreshOffersOperation", false, RefreshOffersOperation.class);
  }

  @Override
  public void attach(Linker linker) {
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.entitlement.EntitlementService", RefreshOffersOperation.class, getClass().getClassLoader());
    supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.Operation", RefreshOffersOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(RefreshOffersOperation object) {
    object._entitlementService = _entitlementService.get();
    supertype.injectMembers(object);
  }

}
