/*
 * Fills the seven service fields that EntityRefreshOperation declares with @Inject, then delegates
 * to the Operation members binding so that fields declared higher in the hierarchy are injected
 * too. The linker calls attach first to resolve a binding per field, getDependencies then reports
 * those bindings for graph checks, and injectMembers finally reads each binding's value into the
 * target object. The subclass adapters for collection and layout refreshes reach this class
 * through their own supertype binding, so this adapter also runs for them.
 */
package br.com.normerio.revvipnoandroid3.operation.refresh;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.logging.LoggingService;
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
 * A {@code dagger.internal.Binding<T>} implementation which satisfies the Dagger
 * contract for the {@code @Injected} dependencies of the given class.
 *
 * This file has been automatically generated, and should not be modified in any way.
 */
public final class EntityRefreshOperation$$InjectAdapter
    extends Binding<EntityRefreshOperation> implements MembersInjector<EntityRefreshOperation> {
  private Binding<EntitlementHelper> _entitlementHelper;
  private Binding<EntityFactory> _entityFactory;
  private Binding<EntityDeliveryServiceParser> _entityParser;
  private Binding<HttpUtils> _httpUtils;
  private Binding<LoggingService> _loggingService;
  private Binding<SettingsService> _settingsService;
  private Binding<VersionedEntityMimeTypes> _versionedMimeTypes;
  /**
   * Members injector for Operation, requested with a "members/" key so that it injects fields into
   * an existing object rather than providing a new one.
   */
  private Binding<Operation> supertype;

  public EntityRefreshOperation$$InjectAdapter() {
    // A null provide key means no instance is ever created here; the object must already exist
    // with its Entity argument.
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.refresh.EntityRefreshOperation",
        false, EntityRefreshOperation.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each field type is requested by its fully qualified name and resolved through this adapter's
    // class loader; the order of these requests has no effect on the injected values.
    _httpUtils = (Binding<HttpUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.HttpUtils", EntityRefreshOperation.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", EntityRefreshOperation.class, getClass().getClassLoader());
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.model.factory.EntityFactory", EntityRefreshOperation.class, getClass().getClassLoader());
    _loggingService = (Binding<LoggingService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.logging.LoggingService", EntityRefreshOperation.class, getClass().getClassLoader());
    _versionedMimeTypes = (Binding<VersionedEntityMimeTypes>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.VersionedEntityMimeTypes", EntityRefreshOperation.class, getClass().getClassLoader());
    _entitlementHelper = (Binding<EntitlementHelper>) linker.requestBinding("br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper", EntityRefreshOperation.class, getClass().getClassLoader());
    _entityParser = (Binding<EntityDeliveryServiceParser>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser", EntityRefreshOperation.class, getClass().getClassLoader());
    // The two extra flags request the superclass binding without requiring it to declare any
    // injections of its own.
    supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.Operation", EntityRefreshOperation.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All eight bindings are listed as members dependencies; nothing goes into the first set
    // because no constructor is injected.
    injectMembersBindings.add(_httpUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(_versionedMimeTypes);
    injectMembersBindings.add(_entitlementHelper);
    injectMembersBindings.add(_entityParser);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(EntityRefreshOperation object) {
    // Fields are read from the bindings one by one; a binding that is shared across the graph
    // returns the same instance to every operation.
    object._httpUtils = _httpUtils.get();
    object._settingsService = _settingsService.get();
    object._entityFactory = _entityFactory.get();
    object._loggingService = _loggingService.get();
    object._versionedMimeTypes = _versionedMimeTypes.get();
    object._entitlementHelper = _entitlementHelper.get();
    object._entityParser = _entityParser.get();
    // The superclass injection runs last, after every field declared in EntityRefreshOperation is
    // set.
    supertype.injectMembers(object);
  }
}
