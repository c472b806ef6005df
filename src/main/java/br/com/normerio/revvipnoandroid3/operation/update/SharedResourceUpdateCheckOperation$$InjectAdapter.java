/*
 * Fills the two @Inject fields of SharedResourceUpdateCheckOperation through Dagger's binding API,
 * then hands inherited fields to the Operation members binding. attach must run first to resolve
 * the three bindings. getDependencies reports all of them as members-injection dependencies, and
 * injectMembers sets both fields before injecting the superclass.
 */
package br.com.normerio.revvipnoandroid3.operation.update;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.operation.Operation;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<SharedResourceUpdateCheckOperation>} implementation which satisfies Dagger's required
 * API contract.
 */
public final class SharedResourceUpdateCheckOperation$$InjectAdapter extends Binding<SharedResourceUpdateCheckOperation> implements MembersInjector<SharedResourceUpdateCheckOperation> {
  private Binding<SettingsService> _settingsService;
  private Binding<EntitlementHelper> _entitlementHelper;
  private Binding<Operation> supertype;

  public SharedResourceUpdateCheckOperation$$InjectAdapter() {
    // The provides key is null because the adapter injects into an existing instance rather than
    // building one; false marks it as not a singleton.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.update.SharedResourceUpdateCheckOperation", false, SharedResourceUpdateCheckOperation.class);
  }

  /**
   * Used internally link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _settingsService = (Binding<SettingsService>)linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", SharedResourceUpdateCheckOperation.class, getClass().getClassLoader());
    _entitlementHelper = (Binding<EntitlementHelper>)linker.requestBinding("br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper", SharedResourceUpdateCheckOperation.class, getClass().getClassLoader());
    // Requested by members key in library mode, so the binding is accepted even if Operation has
    // no injectable members.
    supertype = (Binding<Operation>)linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.Operation", SharedResourceUpdateCheckOperation.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve object dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_entitlementHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(SharedResourceUpdateCheckOperation object) {
    object._settingsService = _settingsService.get();
    object._entitlementHelper = _entitlementHelper.get();
    // Superclass injection runs after both of this class's own fields are set.
    supertype.injectMembers(object);
  }

}
