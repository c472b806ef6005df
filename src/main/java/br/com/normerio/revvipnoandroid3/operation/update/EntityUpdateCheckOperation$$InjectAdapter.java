/*
 * Fills the @Inject fields of EntityUpdateCheckOperation through Dagger's linker-based binding
 * API. The linker first calls attach, which requests one binding for each injected dependency and
 * a members binding for the Operation superclass. getDependencies then reports all of these as
 * members-injection dependencies so the graph can be checked and linked. Once linking is done,
 * injectMembers copies an instance from each binding into the matching field of the target, then
 * lets the superclass binding inject the inherited fields. attach must run before the other two
 * methods, because until then every binding field is null.
 */
package br.com.normerio.revvipnoandroid3.operation.update;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.VersionedEntityMimeTypes;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<EntityUpdateCheckOperation>} implementation which satisfies Dagger's required
 * API contract.
 */
public final class EntityUpdateCheckOperation$$InjectAdapter extends Binding<EntityUpdateCheckOperation> implements MembersInjector<EntityUpdateCheckOperation> {
  private Binding<HttpUtils> _httpUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<EntityFactory> _entityFactory;
  private Binding<VersionedEntityMimeTypes> _versionedMimeTypes;
  private Binding<EntitlementHelper> _entitlementHelper;
  private Binding<EntityDeliveryServiceParser> _entityParser;
  /**
   * Binding used only to inject the fields declared on Operation into the same instance; it never
   * provides an object.
   */
  private Binding<Operation> supertype;

  public EntityUpdateCheckOperation$$InjectAdapter() {
    // The provides key is null because this adapter injects into an existing object rather than
    // constructing one. The members/ key identifies it, and false marks it as not a singleton.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.update.EntityUpdateCheckOperation", false, EntityUpdateCheckOperation.class);
  }

  /**
   * Used internally link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _httpUtils = (Binding<HttpUtils>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.HttpUtils", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>)linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    _entityFactory = (Binding<EntityFactory>)linker.requestBinding("br.com.normerio.revvipnoandroid3.model.factory.EntityFactory", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    _versionedMimeTypes = (Binding<VersionedEntityMimeTypes>)linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.VersionedEntityMimeTypes", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    _entitlementHelper = (Binding<EntitlementHelper>)linker.requestBinding("br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    _entityParser = (Binding<EntityDeliveryServiceParser>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser", EntityUpdateCheckOperation.class, getClass().getClassLoader());
    // Unlike the lookups above, this uses the members/ key and passes mustHaveInjections false and
    // library true. An Operation with no injectable members is therefore still accepted.
    supertype = (Binding<Operation>)linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.Operation", EntityUpdateCheckOperation.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to retrieve object dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go into the members set and none into getBindings, since nothing is built
    // through a provider here.
    injectMembersBindings.add(_httpUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_versionedMimeTypes);
    injectMembersBindings.add(_entitlementHelper);
    injectMembersBindings.add(_entityParser);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override
  public void injectMembers(EntityUpdateCheckOperation object) {
    object._httpUtils = _httpUtils.get();
    object._settingsService = _settingsService.get();
    object._entityFactory = _entityFactory.get();
    object._versionedMimeTypes = _versionedMimeTypes.get();
    object._entitlementHelper = _entitlementHelper.get();
    object._entityParser = _entityParser.get();
    // Superclass fields are injected last, after the six fields declared on
    // EntityUpdateCheckOperation.
    supertype.injectMembers(object);
  }

}
