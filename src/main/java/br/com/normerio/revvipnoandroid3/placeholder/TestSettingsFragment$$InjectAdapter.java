/*
 * Dagger binding for TestSettingsFragment that supplies PreferencesService and MemoryManager. The
 * order is fixed: attach looks up both bindings through the linker, then getDependencies adds them
 * to the members set for graph checks. injectMembers copies one value from each into the
 * fragment's fields, and get does the same on a freshly built fragment. Until attach has run, both
 * binding fields are null and injection throws NullPointerException.
 */
package br.com.normerio.revvipnoandroid3.placeholder;

import br.com.normerio.revvipnoandroid3.content.MemoryManager;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-type {@code dagger.MembersInjector} implementation to service
 * {@link android.support.v4.app.Fragment} types to assist in dependency injection.
 */
public final class TestSettingsFragment$$InjectAdapter extends Binding<TestSettingsFragment>
        implements MembersInjector<TestSettingsFragment>, Provider<TestSettingsFragment> {
    private Binding<MemoryManager> _memoryManager;
    private Binding<PreferencesService> _preferencesService;

    public TestSettingsFragment$$InjectAdapter() {
        // false marks the binding as not a singleton, so each get call returns a new fragment.
        super("br.com.normerio.revvipnoandroid3.placeholder.TestSettingsFragment",
              "members/br.com.normerio.revvipnoandroid3.placeholder.TestSettingsFragment", false,
              TestSettingsFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        _preferencesService = (Binding<PreferencesService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.PreferencesService",
                                                                      TestSettingsFragment.class,
                                                                      getClass().getClassLoader());
        _memoryManager = (Binding<MemoryManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.content.MemoryManager", TestSettingsFragment.class,
                                                    getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed only as members-injection dependencies, since the fragment receives them through
        // fields rather than its constructor.
        injectMembersBindings.add(_preferencesService);
        injectMembersBindings.add(_memoryManager);
    }

    @Override
    public TestSettingsFragment get() {
        TestSettingsFragment result = new TestSettingsFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TestSettingsFragment object) {
        object._preferencesService = _preferencesService.get();
        object._memoryManager = _memoryManager.get();
    }
}
