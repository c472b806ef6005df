/*
 * Supplies PreflightProfileActivity instances to the Dagger object graph and fills their injected
 * fields. attach must run first: it asks the Linker for the DeviceUtils and PinManager bindings
 * and for the members binding of DpsActivity. get and injectMembers later read those bindings.
 * getDependencies reports all three as members-injection dependencies, so the graph can link them
 * before any injection happens.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link PreflightProfileActivity} and injects its fields.
 */
public final class PreflightProfileActivity$$InjectAdapter extends Binding<PreflightProfileActivity> implements MembersInjector<PreflightProfileActivity>, Provider<PreflightProfileActivity> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<PinManager> _pinManager;


  private Binding<DpsActivity> _dpsActivityBinding;

  public PreflightProfileActivity$$InjectAdapter() {
    // The first key is the one this class is provided under, and the "members/" key is the one its
    // fields are injected under; false marks the binding as not a singleton, so each get builds a
    // new activity.
    super("br.com.normerio.revvipnoandroid3.preflightview.PreflightProfileActivity", "members/br.com.normerio.revvipnoandroid3.preflightview.PreflightProfileActivity", false, PreflightProfileActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DeviceUtils", PreflightProfileActivity.class, getClass().getClassLoader());
    _pinManager = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager", PreflightProfileActivity.class, getClass().getClassLoader());
    // Requests the supertype's members binding, so fields declared on DpsActivity are injected as
    // well as the two fields here.
    _dpsActivityBinding = (Binding<DpsActivity>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.utils.DpsActivity", PreflightProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into getBindings, because the activity
    // is built with its no-argument constructor.
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_pinManager);
    injectMembersBindings.add(_dpsActivityBinding);
  }

  @Override
  public PreflightProfileActivity get() {
    PreflightProfileActivity result = new PreflightProfileActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreflightProfileActivity object) {
    // The binding fields are set only in attach; until it has run they are null.
    object._deviceUtils = _deviceUtils.get();
    object._pinManager = _pinManager.get();
    // The DpsActivity binding runs after the two local fields are assigned and fills the inherited
    // fields on the same object.
    _dpsActivityBinding.injectMembers(object);
  }
}
