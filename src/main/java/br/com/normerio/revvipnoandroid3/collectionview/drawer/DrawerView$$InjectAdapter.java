/*
 * Dagger members-injection binding that fills DrawerView's injected fields. The Linker calls
 * attach first to look up one binding per field by its fully qualified type key, getDependencies
 * then reports them so the graph can link them, and injectMembers finally copies each binding's
 * value into the view. Direct assignment works because DrawerView's fields are package-private in
 * the same package, so renaming or adding an injected field there needs a matching change here.
 */
package br.com.normerio.revvipnoandroid3.collectionview.drawer;

import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class used by Dagger to inject the dependencies of DrawerView
 */
public final class DrawerView$$InjectAdapter extends Binding<DrawerView> implements MembersInjector<DrawerView> {
  private Binding<SettingsService> _settingsService;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<BackgroundExecutor> _executor;
  private Binding<SignalFactory> _signalFactory;
  private Binding<AuthenticationModel> _authModel;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<EntitlementHelper> _entitlementHelper;

  public DrawerView$$InjectAdapter() {
    // The null provide key means this binding can only inject into an existing DrawerView, never
    // create one; false marks it as not a singleton.
    super(null, "members/br.com.normerio.revvipnoandroid3.collectionview.drawer.DrawerView", false, DrawerView.class);
  }

  /**
   * Must run before injectMembers; until then every binding field is null and injectMembers would
   * throw.
   */
  @Override public void attach(Linker linker) {
    _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", DrawerView.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", DrawerView.class, getClass().getClassLoader());
    _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor", DrawerView.class, getClass().getClassLoader());
    _signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.signal.SignalFactory", DrawerView.class, getClass().getClassLoader());
    _authModel = (Binding<AuthenticationModel>) linker.requestBinding("br.com.normerio.revvipnoandroid3.auth.AuthenticationModel", DrawerView.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization", DrawerView.class, getClass().getClassLoader());
    _entitlementHelper = (Binding<EntitlementHelper>) linker.requestBinding("br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper", DrawerView.class, getClass().getClassLoader());
  }

  /**
   * All seven go into the members set and none into getBindings, since the view is built by its
   * own constructor rather than by Dagger.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_authModel);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_entitlementHelper);
  }

  @Override public void injectMembers(DrawerView object) {
    // Each field receives its binding's get() result; whether that is a shared or a new instance
    // depends on the binding resolved in attach.
    object._settingsService = _settingsService.get();
    object._threadUtils = _threadUtils.get();
    object._executor = _executor.get();
    object._signalFactory = _signalFactory.get();
    object._authModel = _authModel.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._entitlementHelper = _entitlementHelper.get();
  }
}
