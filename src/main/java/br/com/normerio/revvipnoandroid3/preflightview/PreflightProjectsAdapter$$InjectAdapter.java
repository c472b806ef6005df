/*
 * Fills the four injected fields of PreflightProjectsAdapter from the object graph. It provides no
 * instances and implements only MembersInjector, because the adapter is built with its own
 * constructor arguments and then injects itself. attach must run before injectMembers, which reads
 * each binding through get.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that injects the fields of {@link PreflightProjectsAdapter}.
 */
public final class PreflightProjectsAdapter$$InjectAdapter extends Binding<PreflightProjectsAdapter> implements MembersInjector<PreflightProjectsAdapter> {
  private Binding<PreferencesService> _preferencesService;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<EntitlementService> _entitlementService;

  public PreflightProjectsAdapter$$InjectAdapter() {
    // The null provide key means nothing in the graph can ask for a PreflightProjectsAdapter as a
    // dependency; it can only have its members injected.
    super(null, "members/br.com.normerio.revvipnoandroid3.preflightview.PreflightProjectsAdapter", false, PreflightProjectsAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.PreferencesService", PreflightProjectsAdapter.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", PreflightProjectsAdapter.class, getClass().getClassLoader());
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DeviceUtils", PreflightProjectsAdapter.class, getClass().getClassLoader());
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.entitlement.EntitlementService", PreflightProjectsAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_entitlementService);
  }

  @Override
  public void injectMembers(PreflightProjectsAdapter object) {
    object._preferencesService = _preferencesService.get();
    object._threadUtils = _threadUtils.get();
    object._deviceUtils = _deviceUtils.get();
    object._entitlementService = _entitlementService.get();
  }
}
