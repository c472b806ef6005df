/*
 * Injects fields into a ManifestXmlParseOperation that its caller has already built. attach asks
 * the Linker for the PurgeManager binding and for the members binding of the Operation supertype.
 * getDependencies reports both as members-injection dependencies so the graph links them first.
 * injectMembers sets _purgeManager and then passes the same object to the supertype injector.
 * attach must run before injectMembers, because both binding fields stay null until then.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Binding do ManifestXmlParseOperation.
 */
public final class ManifestXmlParseOperation$$InjectAdapter extends Binding<ManifestXmlParseOperation> implements MembersInjector<ManifestXmlParseOperation> {
    private Binding<PurgeManager> _purgeManager;
    private Binding<Operation> supertype;

    public ManifestXmlParseOperation$$InjectAdapter() {
        // The key has the "members/" prefix and the provide key is null, so this binding only
        // fills fields; the graph never constructs the operation, whose constructor needs five
        // arguments.
        super(null, "members/br.com.normerio.revvipnoandroid3.operation.download.ManifestXmlParseOperation", false, ManifestXmlParseOperation.class);
    }

    @Override
    public void attach(Linker linker) {
        _purgeManager = (Binding<PurgeManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager", ManifestXmlParseOperation.class, getClass().getClassLoader());
        supertype = (Binding<Operation>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.Operation", ManifestXmlParseOperation.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_purgeManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(ManifestXmlParseOperation object) {
        object._purgeManager = _purgeManager.get();
        // This runs after the own field is set, so fields that Operation declares for injection
        // are filled as well; without it the inherited fields would stay unset.
        supertype.injectMembers(object);
    }
}
