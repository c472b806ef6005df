/*
 * Injects the four instance dependencies of PreflightPublication into an object that already
 * exists: EntityFactory, NetworkExecutor, SettingsService and HttpUtils. With no provider key,
 * this adapter can only fill members of an object built elsewhere, as PreflightPublication.init
 * does for itself through the application graph. attach must resolve all four bindings before
 * injectMembers reads them.
 */
package br.com.normerio.revvipnoandroid3.model.preflight;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.NetworkExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PreflightPublication$$InjectAdapter extends Binding<PreflightPublication> implements MembersInjector<PreflightPublication> {
  private Binding<EntityFactory> _entityFactory;
  private Binding<HttpUtils> _httpUtils;
  private Binding<NetworkExecutor> _netExecutor;
  private Binding<SettingsService> _settingsService;

  public PreflightPublication$$InjectAdapter() {
    // A null provide key leaves only the members key usable, and false marks the binding as not a
    // singleton.
    super(null, "members/br.com.normerio.revvipnoandroid3.model.preflight.PreflightPublication", false, PreflightPublication.class);
  }

  @Override
  public void attach(Linker linker) {
    _entityFactory = (Binding<EntityFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.model.factory.EntityFactory", PreflightPublication.class, getClass().getClassLoader());
    _netExecutor = (Binding<NetworkExecutor>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.NetworkExecutor", PreflightPublication.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", PreflightPublication.class, getClass().getClassLoader());
    _httpUtils = (Binding<HttpUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.HttpUtils", PreflightPublication.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are field injections, so they go into the members-injection set and none into the
    // get set.
    injectMembersBindings.add(_entityFactory);
    injectMembersBindings.add(_netExecutor);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_httpUtils);
  }

  @Override
  public void injectMembers(PreflightPublication object) {
    // Each field receives whatever its binding's get returns at the moment of the call.
    object._entityFactory = _entityFactory.get();
    object._netExecutor = _netExecutor.get();
    object._settingsService = _settingsService.get();
    object._httpUtils = _httpUtils.get();
  }

}
