/*
 * Injects the five services that RefreshProductIdsOperation declares with @Inject into an instance
 * its caller has already built. attach asks the Linker for each service binding and for the
 * Operation supertype members binding. getDependencies lists all six so the graph links them
 * before use. injectMembers copies an instance from each service binding into the matching field,
 * then lets the supertype injector fill the inherited fields. attach has to run first, since every
 * binding field is null until it does.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.logging.LoggingService;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binding do RefreshProductIdsOperation.
 */
public final class RefreshProductIdsOperation$$InjectAdapter extends Binding<RefreshProductIdsOperation> implements MembersInjector<RefreshProductIdsOperation> {
    private Binding<SettingsService> _settingsService;
    private Binding<HttpUtils> _httpUtils;
    private Binding<LoggingService> _loggingService;
    private Binding<EntityDeliveryServiceParser> _entityParser;
    private Binding<EntitlementHelper> _entitlementHelper;
    private Binding<Operation> supertype;

    public RefreshProductIdsOperation$$InjectAdapter() {
        // This is a binding with only a members key: the caller constructs the operation with its
        // article and then hands it to injectMembers.
        super(null, "members/br.com.normerio.revvipnoandroid3.operation.download.RefreshProductIdsOperation", false, RefreshProductIdsOperation.class);
    }

    @Override
    public void attach(Linker linker) {
        _settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", RefreshProductIdsOperation.class, getClass().getClassLoader());
        _httpUtils = (Binding<HttpUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.HttpUtils", RefreshProductIdsOperation.class, getClass().getClassLoader());
        _loggingService = (Binding<LoggingService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.logging.LoggingService", RefreshProductIdsOperation.class, getClass().getClassLoader());
        _entityParser = (Binding<EntityDeliveryServiceParser>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser", RefreshProductIdsOperation.class, getClass().getClassLoader());
        _entitlementHelper = (Binding<EntitlementHelper>) linker.requestBinding("br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper", RefreshProductIdsOperation.class, getClass().getClassLoader());
        // This resolves the Operation members injector, so fields that Operation itself declares
        // for injection are filled too.
        supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.Operation", RefreshProductIdsOperation.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every binding goes into injectMembersBindings and none into getBindings, because this
        // adapter only fills fields and never constructs the object.
        injectMembersBindings.add(_settingsService);
        injectMembersBindings.add(_httpUtils);
        injectMembersBindings.add(_loggingService);
        injectMembersBindings.add(_entityParser);
        injectMembersBindings.add(_entitlementHelper);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(RefreshProductIdsOperation object) {
        // Each get() takes an instance from the linked binding; the five fields are set in
        // declaration order and the supertype injection runs last.
        object._settingsService = _settingsService.get();
        object._httpUtils = _httpUtils.get();
        object._loggingService = _loggingService.get();
        object._entityParser = _entityParser.get();
        object._entitlementHelper = _entitlementHelper.get();
        supertype.injectMembers(object);
    }
}
