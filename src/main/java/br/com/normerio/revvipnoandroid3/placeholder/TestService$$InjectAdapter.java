/*
 * Dagger binding for TestService. attach resolves the PreferencesService binding by key, and
 * getDependencies reports it for graph validation. injectMembers then copies the binding's value
 * into the service's _preferencesService field, while get also builds a new service first. attach
 * must run before get or injectMembers, or the binding field is null.
 */
package br.com.normerio.revvipnoandroid3.placeholder;

import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-type {@code dagger.MembersInjector} implementation to service
 * {@link android.app.Service} types to assist in dependency injection.
 */
public final class TestService$$InjectAdapter extends Binding<TestService> implements MembersInjector<TestService>, Provider<TestService> {

    private Binding<PreferencesService> _preferencesService;

    public TestService$$InjectAdapter() {
        super("br.com.normerio.revvipnoandroid3.placeholder.TestService",
                "members/br.com.normerio.revvipnoandroid3.placeholder.TestService", false, TestService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        _preferencesService = (Binding<PreferencesService>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.PreferencesService", TestService.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_preferencesService);
    }

    @Override
    public TestService get() {
        TestService result = new TestService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TestService object) {
        // Writes the package-visible field directly, so TestService must keep it non-private in
        // this package.
        object._preferencesService = _preferencesService.get();
    }

}
