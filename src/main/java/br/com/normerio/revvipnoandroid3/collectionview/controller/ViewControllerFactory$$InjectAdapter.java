/*
 * Supplies ViewControllerFactory objects to the Dagger object graph by building them with the
 * no-argument constructor and then assigning twenty injected fields. The linker first calls
 * attach, which asks it for one binding per field, keyed by that field type's fully qualified
 * class name. getDependencies then reports those same bindings so the graph can link them before
 * use. After linking, get creates an instance and hands it to injectMembers, which copies each
 * dependency's value from its binding into the matching package-private field of the factory.
 * attach must therefore run before get or injectMembers, because until then every binding field
 * below is null.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.analytics.ArticleEvents;
import br.com.normerio.revvipnoandroid3.analytics.BannerEvents;
import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.analytics.SearchEvents;
import br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link dagger.internal.Binding Binding} implementation which
 * will inject {@link ViewControllerFactory} instances.
 */
public final class ViewControllerFactory$$InjectAdapter extends Binding<ViewControllerFactory> implements MembersInjector<ViewControllerFactory>, Provider<ViewControllerFactory> {


    public ViewControllerFactory$$InjectAdapter() {
        super("br.com.normerio.revvipnoandroid3.collectionview.controller.ViewControllerFactory", "members/br.com.normerio.revvipnoandroid3.collectionview.controller.ViewControllerFactory", true, ViewControllerFactory.class);
    }

    private Binding<SignalFactory> _signalFactory;
    private Binding<ArticleViewUtils> _articleViewUtils;
    private Binding<SettingsService> _settingsService;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<BackgroundExecutor> _executor;
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<ViewFactory> _viewFactory;
    private Binding<NetworkUtils> _networkUtils;
    private Binding<CollectionEvents> _collectionEvents;
    private Binding<ArticleEvents> _articleEvents;
    private Binding<BannerEvents> _bannerEvents;
    private Binding<ReferralMetrics> _referralMetrics;
    private Binding<EntitlementService> _entitlementService;
    private Binding<AuthenticationModel> _authenticationModel;
    private Binding<PreferencesService> _preferencesService;
    private Binding<PurgeManager> _purgeManager;
    private Binding<SearchEvents> _searchEvents;
    private Binding<PinManager> _pinManager;
    private Binding<FontUtils> _fontUtils;
    private Binding<ChromeCustomization> _chromeCustomization;

    /**
     * Runs once during linking and only requests bindings; no dependency instance is created here.
     * The bindings it gets back may not yet be linked, which is why getDependencies must report
     * them before get is called.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Each key is the bare class name with no qualifier, so the linker resolves the
        // unqualified binding for that type. The factory class is named as the requester, and this
        // adapter's class loader is used to load the type.
        _signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.signal.SignalFactory", ViewControllerFactory.class, getClass().getClassLoader());
        _articleViewUtils = (Binding<ArticleViewUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", ViewControllerFactory.class, getClass().getClassLoader());
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor", ViewControllerFactory.class, getClass().getClassLoader());
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DeviceUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _viewFactory = (Binding<ViewFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory", ViewControllerFactory.class, getClass().getClassLoader());
        _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.NetworkUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _collectionEvents = (Binding<CollectionEvents>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.CollectionEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _articleEvents = (Binding<ArticleEvents>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.ArticleEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _bannerEvents = (Binding<BannerEvents>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.BannerEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _referralMetrics = (Binding<ReferralMetrics>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics", ViewControllerFactory.class, getClass().getClassLoader());
        _entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.entitlement.EntitlementService", ViewControllerFactory.class, getClass().getClassLoader());
        _authenticationModel = (Binding<AuthenticationModel>) linker.requestBinding("br.com.normerio.revvipnoandroid3.auth.AuthenticationModel", ViewControllerFactory.class, getClass().getClassLoader());
        _preferencesService = (Binding<PreferencesService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.PreferencesService", ViewControllerFactory.class, getClass().getClassLoader());
        _purgeManager = (Binding<PurgeManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager", ViewControllerFactory.class, getClass().getClassLoader());
        _searchEvents = (Binding<SearchEvents>) linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.SearchEvents", ViewControllerFactory.class, getClass().getClassLoader());
        _pinManager = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager", ViewControllerFactory.class, getClass().getClassLoader());
        _fontUtils = (Binding<FontUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.FontUtils", ViewControllerFactory.class, getClass().getClassLoader());
        _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization", ViewControllerFactory.class, getClass().getClassLoader());
    }

    /**
     * Reports all twenty bindings as members-injection dependencies, matching the fields
     * injectMembers assigns. The order of adds does not matter because both arguments are sets. A
     * binding left out here is not reported to the graph by this adapter even though injectMembers
     * still reads it.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_signalFactory);
        injectMembersBindings.add(_articleViewUtils);
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_deviceUtils);
        injectMembersBindings.add(_viewFactory);
        injectMembersBindings.add(_networkUtils);
        injectMembersBindings.add(_collectionEvents);
        injectMembersBindings.add(_articleEvents);
        injectMembersBindings.add(_bannerEvents);
        injectMembersBindings.add(_referralMetrics);
        injectMembersBindings.add(_entitlementService);
        injectMembersBindings.add(_authenticationModel);
        injectMembersBindings.add(_preferencesService);
        injectMembersBindings.add(_purgeManager);
        injectMembersBindings.add(_searchEvents);
        injectMembersBindings.add(_pinManager);
        injectMembersBindings.add(_fontUtils);
        injectMembersBindings.add(_chromeCustomization);
    }

    /**
     * The empty constructor leaves every service field null. This method returns the instance only
     * after injectMembers has set all twenty fields. With the singleton flag set in the
     * constructor, the graph reuses the result rather than calling this method for each request.
     */
    @Override
    public ViewControllerFactory get() {
        ViewControllerFactory result = new ViewControllerFactory();
        injectMembers(result);
        return result;
    }

    /**
     * Each get() asks the bound dependency for its instance; whether that instance is shared or
     * new depends on how that type is bound elsewhere. The assignments run in listed order, so if
     * one dependency's get throws, the fields after it stay null.
     */
    @Override
    public void injectMembers(ViewControllerFactory object) {
        object._signalFactory = _signalFactory.get();
        object._articleViewUtils = _articleViewUtils.get();
        object._settingsService = _settingsService.get();
        object._threadUtils = _threadUtils.get();
        object._executor = _executor.get();
        object._deviceUtils = _deviceUtils.get();
        object._viewFactory = _viewFactory.get();
        object._networkUtils = _networkUtils.get();
        object._collectionEvents = _collectionEvents.get();
        object._articleEvents = _articleEvents.get();
        object._bannerEvents = _bannerEvents.get();
        object._referralMetrics = _referralMetrics.get();
        object._entitlementService = _entitlementService.get();
        object._authenticationModel = _authenticationModel.get();
        object._preferencesService = _preferencesService.get();
        object._purgeManager = _purgeManager.get();
        object._searchEvents = _searchEvents.get();
        object._pinManager = _pinManager.get();
        object._fontUtils = _fontUtils.get();
        object._chromeCustomization = _chromeCustomization.get();
    }

}
