/*
 * Members injector for ManifestJsonDownloadOperation. attach requests bindings for LoggingService,
 * ChromeCustomization and the members of AbstractDynamicContentDownloadOperation, and
 * getDependencies lists all three. injectMembers sets the two fields before passing the instance
 * to the parent class injector. attach has to run before injectMembers, because the three bindings
 * are null until then.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.logging.LoggingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} implementation for {@link ManifestJsonDownloadOperation}
 * that injects dependencies.
 * <p>
 * This class is generated at compile time.
 */
public final class ManifestJsonDownloadOperation$$InjectAdapter extends Binding<ManifestJsonDownloadOperation>
        implements
            MembersInjector<ManifestJsonDownloadOperation> {

    private Binding<LoggingService> _loggingService;

    private Binding<ChromeCustomization> _chromeCustomization;

    /**
     * Members-only binding for the parent class fields, looked up by its members/ key.
     */
    private Binding<AbstractDynamicContentDownloadOperation> superBinding;

    public ManifestJsonDownloadOperation$$InjectAdapter() {
        // A null provider key leaves this binding unable to construct objects; it only injects
        // instances created through the operation's own constructor.
        super(null,
                "members/br.com.normerio.revvipnoandroid3.operation.download.ManifestJsonDownloadOperation", false,
                ManifestJsonDownloadOperation.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {

        // The key is the fully qualified class name, and the operation class is passed as the
        // requester.
        _loggingService = (Binding<LoggingService>) linker
                .requestBinding("br.com.normerio.revvipnoandroid3.logging.LoggingService",
                        ManifestJsonDownloadOperation.class,
                        getClass().getClassLoader());

        _chromeCustomization = (Binding<ChromeCustomization>) linker
                .requestBinding("br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization",
                        ManifestJsonDownloadOperation.class,
                        getClass().getClassLoader());

        superBinding = (Binding<AbstractDynamicContentDownloadOperation>) linker
                .requestBinding("members/br.com.normerio.revvipnoandroid3.operation.download.AbstractDynamicContentDownloadOperation",
                        ManifestJsonDownloadOperation.class,
                        getClass().getClassLoader(), false, true);

    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        // All three go into the members set and none into the get set, since this binding never
        // provides instances.
        injectMembersBindings.add(_loggingService);
        injectMembersBindings.add(_chromeCustomization);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public void injectMembers(ManifestJsonDownloadOperation instance) {
        instance._loggingService = _loggingService.get();

        instance._chromeCustomization = _chromeCustomization.get();

        // The parent fields are filled after this class's own two, on the same instance.
        superBinding.injectMembers(instance);
    }

}
