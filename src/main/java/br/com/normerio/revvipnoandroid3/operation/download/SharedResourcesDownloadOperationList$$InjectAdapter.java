/*
 * Dagger members injector for SharedResourcesDownloadOperationList. attach looks up bindings for
 * the four injected collaborators (factory, purge manager, shared-resource utilities, network
 * utilities) and the members binding of the OperationList superclass. getDependencies reports all
 * five as member-injection dependencies. injectMembers copies each binding's instance into the
 * matching field, then lets the superclass binding inject its own fields. attach must run before
 * injectMembers, since the bindings are null until linked.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A class for injections into SharedResourcesDownloadOperationList
 *
 */
public final class SharedResourcesDownloadOperationList$$InjectAdapter extends Binding<SharedResourcesDownloadOperationList> implements MembersInjector<SharedResourcesDownloadOperationList> {
    private Binding<OperationFactory> _operationFactory;
    private Binding<PurgeManager> _purgeManager;
    private Binding<SharedResourceUtils> _sharedResourceUtils;
    private Binding<NetworkUtils> _networkUtils;
    private Binding<OperationList> supertype;

    public SharedResourcesDownloadOperationList$$InjectAdapter() {
        // The provide key is null, so this binding only injects fields into an existing list and
        // never constructs one; false marks it as not a singleton.
        super(null, "members/br.com.normerio.revvipnoandroid3.operation.download.SharedResourcesDownloadOperationList", false, SharedResourcesDownloadOperationList.class);
    }

    @Override
    public void attach(Linker linker) {
        _operationFactory = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.OperationFactory", SharedResourcesDownloadOperationList.class, getClass().getClassLoader());
        _purgeManager = (Binding<PurgeManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager", SharedResourcesDownloadOperationList.class, getClass().getClassLoader());
        _sharedResourceUtils = (Binding<SharedResourceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils", SharedResourcesDownloadOperationList.class, getClass().getClassLoader());
        _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.NetworkUtils", SharedResourcesDownloadOperationList.class, getClass().getClassLoader());
        // Requests the superclass's binding by its members key, so fields declared in
        // OperationList also get injected.
        supertype = (Binding<OperationList>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.OperationList", SharedResourcesDownloadOperationList.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All five go into the member-injection set and none into the get set, because they are
        // used only to fill fields.
        injectMembersBindings.add(_operationFactory);
        injectMembersBindings.add(_purgeManager);
        injectMembersBindings.add(_sharedResourceUtils);
        injectMembersBindings.add(_networkUtils);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(SharedResourcesDownloadOperationList object) {
        object._operationFactory = _operationFactory.get();
        object._purgeManager = _purgeManager.get();
        object._sharedResourceUtils = _sharedResourceUtils.get();
        object._networkUtils = _networkUtils.get();
        // Subclass fields are set first, then the superclass's; each binding's get call supplies
        // the instance for its field.
        supertype.injectMembers(object);
    }
}
