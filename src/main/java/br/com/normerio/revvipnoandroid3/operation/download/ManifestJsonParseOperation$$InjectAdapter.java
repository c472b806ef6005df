/*
 * Members-injection adapter for ManifestJsonParseOperation under Dagger's runtime linker. It
 * provides no instances itself; it fills the operation's six @Inject fields and then hands the
 * same object to the binding for Operation, so inherited fields get filled too. attach must run
 * first, because it is the only place the seven binding fields are set, and getDependencies and
 * injectMembers would read nulls otherwise. getDependencies reports every binding as a members
 * dependency so the linker can check the graph before any injection happens.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding Binding} to perform <i>members
 * injection</i> only.
 */
public final class ManifestJsonParseOperation$$InjectAdapter extends Binding<ManifestJsonParseOperation> implements MembersInjector<ManifestJsonParseOperation> {
  /**
   * Each binding field holds the linker's binding for one dependency and stays null until attach
   * runs.
   */
  private Binding<SettingsService> _settingsService;
  private Binding<EntityFactory> _entityFactory;
  private Binding<PurgeManager> _purgeManager;
  private Binding<SharedResourceUtils> _sharedResourceUtils;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<EntitlementHelper> _entitlementHelper;
  /**
   * Binding for the members of the Operation superclass, used to finish injection after this
   * class's own fields are set.
   */
  private Binding<Operation> supertype;

  public ManifestJsonParseOperation$$InjectAdapter() {
    // A null provide key together with the "members/" key registers this adapter for members
    // injection only; false marks it as not a singleton.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.download.ManifestJsonParseOperation", false, ManifestJsonParseOperation.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each request uses the dependency's class name as its key and names
    // ManifestJsonParseOperation as the class requiring it, so linker errors point at that class.
    _settingsService = (Binding<SettingsService>)linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", ManifestJsonParseOperation.class, getClass().getClassLoader());
    _entityFactory = (Binding<EntityFactory>)linker.requestBinding("br.com.normerio.revvipnoandroid3.model.factory.EntityFactory", ManifestJsonParseOperation.class, getClass().getClassLoader());
    _purgeManager = (Binding<PurgeManager>)linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager", ManifestJsonParseOperation.class, getClass().getClassLoader());
    _sharedResourceUtils = (Binding<SharedResourceUtils>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils", ManifestJsonParseOperation.class, getClass().getClassLoader());
    _networkUtils = (Binding<NetworkUtils>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.NetworkUtils", ManifestJsonParseOperation.class, getClass().getClassLoader());
    _entitlementHelper = (Binding<EntitlementHelper>)linker.requestBinding("br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper", ManifestJsonParseOperation.class, getClass().getClassLoader());
    // The supertype is requested by its "members/" key, which yields the binding that injects
    // Operation's own fields rather than one that provides an Operation.
    supertype = (Binding<Operation>)linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.Operation", ManifestJsonParseOperation.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go into the members set and none into getBindings, because this adapter
    // does no constructor injection.
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_purgeManager);
    injectMembersBindings.add(_sharedResourceUtils);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_entitlementHelper);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * optionally including fields on injectable types on supertype(s).
   */
  @Override
  public void injectMembers(ManifestJsonParseOperation object) {
    // Each get() is resolved at injection time, so the values are whatever the linked bindings
    // supply for this call.
    object._settingsService = _settingsService.get();
    object._entityFactory = _entityFactory.get();
    object._purgeManager = _purgeManager.get();
    object._sharedResourceUtils = _sharedResourceUtils.get();
    object._networkUtils = _networkUtils.get();
    object._entitlementHelper = _entitlementHelper.get();
    // Superclass fields are filled last, after this class's six fields.
    supertype.injectMembers(object);
  }
}
