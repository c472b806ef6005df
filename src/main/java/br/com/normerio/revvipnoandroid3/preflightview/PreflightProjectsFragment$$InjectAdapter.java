/*
 * Creates PreflightProjectsFragment instances for the Dagger object graph and fills their
 * ThreadUtils and PreflightModel fields. attach resolves both bindings, getDependencies lists them
 * for linking, and get builds the fragment with its no-argument constructor and then injects it.
 * No supertype binding is requested, so only these two fields are set.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that creates {@link PreflightProjectsFragment} and injects its fields.
 */
public final class PreflightProjectsFragment$$InjectAdapter extends Binding<PreflightProjectsFragment> implements MembersInjector<PreflightProjectsFragment>, Provider<PreflightProjectsFragment> {
  private Binding<ThreadUtils> _threadUtils;
  private Binding<PreflightModel> _preflightModel;

  public PreflightProjectsFragment$$InjectAdapter() {
    // Registered under both its provide key and its members key, and not as a singleton, so each
    // get returns a new fragment.
    super("br.com.normerio.revvipnoandroid3.preflightview.PreflightProjectsFragment", "members/br.com.normerio.revvipnoandroid3.preflightview.PreflightProjectsFragment", false, PreflightProjectsFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", PreflightProjectsFragment.class, getClass().getClassLoader());
    _preflightModel = (Binding<PreflightModel>) linker.requestBinding("br.com.normerio.revvipnoandroid3.preflightview.PreflightModel", PreflightProjectsFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set because the fragment's constructor takes no injected arguments.
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_preflightModel);
  }

  @Override
  public PreflightProjectsFragment get() {
    PreflightProjectsFragment result = new PreflightProjectsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PreflightProjectsFragment object) {
    // Fails if attach has not run, because both binding fields are still null until then.
    object._threadUtils = _threadUtils.get();
    object._preflightModel = _preflightModel.get();
  }
}
