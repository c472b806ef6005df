package br.com.normerio.revvipnoandroid3.library.settings;

import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding binding} to create instances of {@link br.com.normerio.revvipnoandroid3.library.settings.SettingsActivity}.
 * The binding instance is used when an {@link dagger.ObjectGraph object graph} needs an instance of
 * {@code br.com.normerio.revvipnoandroid3.library.settings.SettingsActivity} and there is not explicit binding
 * to use instead.
 */
public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements MembersInjector<SettingsActivity>, Provider<SettingsActivity> {
  /**
   * These handles are filled by attach and stay null before it runs.
   */
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<FontUtils> _fontUtils;
  private Binding<DpsActivity> supertype;

  public SettingsActivity$$InjectAdapter() {
    // The provide key creates instances and the "members/" key injects into existing ones. False
    // means this is not a singleton.
    super("br.com.normerio.revvipnoandroid3.library.settings.SettingsActivity", "members/br.com.normerio.revvipnoandroid3.library.settings.SettingsActivity", false, SettingsActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DeviceUtils", SettingsActivity.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization", SettingsActivity.class, getClass().getClassLoader());
    _fontUtils = (Binding<FontUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.FontUtils", SettingsActivity.class, getClass().getClassLoader());
    // DpsActivity is linked by its members key only, so its own @Inject fields get filled without
    // the graph constructing it.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.utils.DpsActivity", SettingsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Upon injection, adds this binding's bindings to the injection set,
   * ensuring that the injector will inject values into this binding's fields.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency is a field, so all go into the members set. The no-argument constructor
    // leaves getBindings empty.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_fontUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code br.com.normerio.revvipnoandroid3.library.settings.SettingsActivity}.
   *
   * @return a fully-injected {@code br.com.normerio.revvipnoandroid3.library.settings.SettingsActivity} instance.
   */
  @Override
  public SettingsActivity get() {
    // The SettingsActivity constructor injects itself through the application graph, so the fields
    // are assigned again just after.
    SettingsActivity result = new SettingsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject}-annotated fields in the given instance,
   * then the fields of its superclass.
   */
  @Override
  public void injectMembers(SettingsActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._fontUtils = _fontUtils.get();
    // The superclass is injected after this class's three fields.
    supertype.injectMembers(object);
  }
}
