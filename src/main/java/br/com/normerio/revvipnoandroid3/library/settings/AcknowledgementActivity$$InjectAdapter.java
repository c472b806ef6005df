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
 * A {@link dagger.internal.Binding binding} to create instances of {@link br.com.normerio.revvipnoandroid3.library.settings.AcknowledgementActivity}.
 * The binding instance is used when an {@link dagger.ObjectGraph object graph} needs an instance of
 * {@code br.com.normerio.revvipnoandroid3.library.settings.AcknowledgementActivity} and there is not explicit binding
 * to use instead.
 */
public final class AcknowledgementActivity$$InjectAdapter extends Binding<AcknowledgementActivity> implements MembersInjector<AcknowledgementActivity>, Provider<AcknowledgementActivity> {
  /**
   * These handles are null until attach runs, so get and injectMembers need attach first.
   */
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<FontUtils> _fontUtils;
  private Binding<DpsActivity> supertype;

  public AcknowledgementActivity$$InjectAdapter() {
    // The first key provides new instances and the "members/" key injects into existing ones.
    // False means this is not a singleton.
    super("br.com.normerio.revvipnoandroid3.library.settings.AcknowledgementActivity", "members/br.com.normerio.revvipnoandroid3.library.settings.AcknowledgementActivity", false, AcknowledgementActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DeviceUtils", AcknowledgementActivity.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization", AcknowledgementActivity.class, getClass().getClassLoader());
    _fontUtils = (Binding<FontUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.FontUtils", AcknowledgementActivity.class, getClass().getClassLoader());
    // DpsActivity is requested only by its members key, so only its field injection is looked up,
    // never its construction.
    supertype = (Binding<DpsActivity>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.utils.DpsActivity", AcknowledgementActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Upon injection, adds this binding's bindings to the injection set,
   * ensuring that the injector will inject values into this binding's fields.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go into the members set because they only fill fields. getBindings stays empty
    // because the constructor takes no arguments.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(_fontUtils);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code br.com.normerio.revvipnoandroid3.library.settings.AcknowledgementActivity}.
   *
   * @return a fully-injected {@code br.com.normerio.revvipnoandroid3.library.settings.AcknowledgementActivity} instance.
   */
  @Override
  public AcknowledgementActivity get() {
    // The constructor already calls the application graph's inject, so an instance made through
    // get() is injected a second time here.
    AcknowledgementActivity result = new AcknowledgementActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject}-annotated fields in the given instance,
   * then the fields of its superclass.
   */
  @Override
  public void injectMembers(AcknowledgementActivity object) {
    object._deviceUtils = _deviceUtils.get();
    object._chromeCustomization = _chromeCustomization.get();
    object._fontUtils = _fontUtils.get();
    // The subclass fields are set first and the superclass fields last, in the order the comment
    // above states.
    supertype.injectMembers(object);
  }
}
