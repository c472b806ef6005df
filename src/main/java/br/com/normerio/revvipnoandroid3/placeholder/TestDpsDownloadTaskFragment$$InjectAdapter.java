/*
 * Dagger binding that creates TestDpsDownloadTaskFragment instances and fills their _threadUtils
 * and _downloadManager fields. The linker calls attach first to resolve both dependencies by key.
 * getDependencies then reports them so the graph can validate them. After that, get and
 * injectMembers pull a value from each binding. Calling get or injectMembers before attach throws
 * NullPointerException, because the binding fields are still null.
 */
package br.com.normerio.revvipnoandroid3.placeholder;

import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-type {@code dagger.MembersInjector} implementation to service
 * {@link android.support.v4.app.Fragment} types to assist in dependency injection.
 */
public final class TestDpsDownloadTaskFragment$$InjectAdapter extends Binding<TestDpsDownloadTaskFragment>
        implements MembersInjector<TestDpsDownloadTaskFragment>, Provider<TestDpsDownloadTaskFragment> {

    private Binding<DpsDownloadManager> _downloadManager;
    private Binding<ThreadUtils> _threadUtils;

    public TestDpsDownloadTaskFragment$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, false for not a singleton,
        // and the class recorded as the requirer. Because of false, get builds a new fragment on
        // every call.
        super("br.com.normerio.revvipnoandroid3.placeholder.TestDpsDownloadTaskFragment",
                "members/br.com.normerio.revvipnoandroid3.placeholder.TestDpsDownloadTaskFragment", false,
                TestDpsDownloadTaskFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils",
                TestDpsDownloadTaskFragment.class, getClass().getClassLoader());
        _downloadManager = (Binding<DpsDownloadManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager",
                TestDpsDownloadTaskFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // These go into injectMembersBindings rather than getBindings because they only fill
        // fields and are never constructor arguments.
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_downloadManager);
    }

    @Override
    public TestDpsDownloadTaskFragment get() {
        TestDpsDownloadTaskFragment result = new TestDpsDownloadTaskFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TestDpsDownloadTaskFragment object) {
        // Assigns the fragment's fields directly, so those fields must remain visible within this
        // package.
        object._threadUtils = _threadUtils.get();
        object._downloadManager = _downloadManager.get();
    }

}
