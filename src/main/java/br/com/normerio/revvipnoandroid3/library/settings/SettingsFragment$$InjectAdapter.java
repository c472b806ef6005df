/*
 * Provides dependency injection for SettingsFragment through Dagger's Binding, Provider and
 * MembersInjector contracts. The linker first calls attach, which resolves one binding per
 * injected service by its class-name key and stores it in a field. getDependencies then reports
 * those bindings so the graph can check them, for example for cycles. get and injectMembers read
 * from the stored bindings. Because of this, attach must have run before either of them, or every
 * field below is still null and the first get() call throws a NullPointerException.
 */
package br.com.normerio.revvipnoandroid3.library.settings;

import br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.push.PushService;
import br.com.normerio.revvipnoandroid3.utils.AlertUtils;
import br.com.normerio.revvipnoandroid3.utils.BackdoorUtils;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;
import br.com.normerio.revvipnoandroid3.utils.StorageUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the fields and constructor dependencies of {@link br.com.normerio.revvipnoandroid3.library.settings.SettingsFragment}.
 */
public final class SettingsFragment$$InjectAdapter extends Binding<SettingsFragment> implements
        Provider<SettingsFragment>, MembersInjector<SettingsFragment> {
    /**
     * Each field holds the resolved binding for one injected member of the fragment; all ten stay
     * null until attach assigns them.
     */
    private Binding<SettingsService> _settingsService;
    private Binding<StorageUtils> _storageUtils;
    private Binding<FileUtils> _fileUtils;
    private Binding<BackdoorUtils> _backdoorUtils;
    private Binding<AnalyticsTracker> _analyticsTracker;
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<PushService> _pushService;
    private Binding<AlertUtils> _alertUtils;
    private Binding<ChromeCustomization> _chromeCustomization;
    private Binding<FontUtils> _fontUtils;

    public SettingsFragment$$InjectAdapter() {
        // The arguments are the provide key (the plain class name), the members-injection key (the
        // same name with a "members/" prefix), false for an unscoped (non-singleton) binding, and
        // the class that requires it.
        super("br.com.normerio.revvipnoandroid3.library.settings.SettingsFragment", "members/br.com.normerio.revvipnoandroid3.library.settings.SettingsFragment", false, SettingsFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key is the fully qualified class name of the dependency. SettingsFragment.class
        // names the requester in linker errors, and this adapter's class loader is used to find
        // the target binding. The cast is unchecked because requestBinding returns an untyped
        // Binding.
        _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", SettingsFragment.class, getClass().getClassLoader());
        _storageUtils = (Binding<StorageUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.StorageUtils", SettingsFragment.class, getClass().getClassLoader());
        _fileUtils = (Binding<FileUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.FileUtils", SettingsFragment.class, getClass().getClassLoader());
        _backdoorUtils = (Binding<BackdoorUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.BackdoorUtils", SettingsFragment.class, getClass().getClassLoader());
        _analyticsTracker = (Binding<AnalyticsTracker>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker", SettingsFragment.class, getClass().getClassLoader());
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DeviceUtils", SettingsFragment.class, getClass().getClassLoader());
        _pushService = (Binding<PushService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.push.PushService", SettingsFragment.class, getClass().getClassLoader());
        _alertUtils = (Binding<AlertUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.AlertUtils", SettingsFragment.class, getClass().getClassLoader());
        _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization", SettingsFragment.class, getClass().getClassLoader());
        _fontUtils = (Binding<FontUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.FontUtils", SettingsFragment.class, getClass().getClassLoader());
    }

    /**
     * Used internally obtain dependency information, such as for cyclical
     * graph detection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into injectMembersBindings and none into getBindings. The fragment is
        // built with its no-argument constructor, so all of its dependencies are field injections.
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_storageUtils);
        injectMembersBindings.add(_fileUtils);
        injectMembersBindings.add(_backdoorUtils);
        injectMembersBindings.add(_analyticsTracker);
        injectMembersBindings.add(_deviceUtils);
        injectMembersBindings.add(_pushService);
        injectMembersBindings.add(_alertUtils);
        injectMembersBindings.add(_chromeCustomization);
        injectMembersBindings.add(_fontUtils);
    }

    /**
     * Returns the fully provisioned instance satisfying the contract for
     * {@code Provider<SettingsFragment>}.
     */
    @Override
    public SettingsFragment get() {
        // Constructing the fragment already runs its own instance initializer, which injects it
        // from the application graph. injectMembers then assigns the same ten fields a second time
        // from these bindings.
        SettingsFragment result = new SettingsFragment();
        injectMembers(result);
        return result;
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance,
     * satisfying the contract for {@code MembersInjector<SettingsFragment>}.
     */
    @Override
    public void injectMembers(SettingsFragment object) {
        // Each get() delegates to the bound provider, so whether a field receives a shared or a
        // fresh instance depends on that dependency's own binding. The assignments do not depend
        // on each other, so their order does not matter.
        object._settingsService = _settingsService.get();
        object._storageUtils = _storageUtils.get();
        object._fileUtils = _fileUtils.get();
        object._backdoorUtils = _backdoorUtils.get();
        object._analyticsTracker = _analyticsTracker.get();
        object._deviceUtils = _deviceUtils.get();
        object._pushService = _pushService.get();
        object._alertUtils = _alertUtils.get();
        object._chromeCustomization = _chromeCustomization.get();
        object._fontUtils = _fontUtils.get();
    }
}
