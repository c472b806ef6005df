/*
 * A Dagger 1 binding that creates CollectionFragment instances and fills nine of their fields. The
 * linker first calls attach, which looks up a binding for each dependency by its fully qualified
 * class name. getDependencies then reports those bindings so the object graph can link them. Only
 * after that do get and injectMembers pull a value from each binding into the fragment. Calling
 * injectMembers before attach leaves the binding fields null, and it throws NullPointerException.
 */
package br.com.normerio.revvipnoandroid3.collectionview;

import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionViewUtils;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Generated CollectionFragment DI
 */
public final class CollectionFragment$$InjectAdapter extends Binding<CollectionFragment> implements MembersInjector<CollectionFragment>, Provider<CollectionFragment> {

    private Binding<ViewControllerFactory> _controllerFactory;
    private Binding<CollectionViewUtils> _collectionViewUtils;
    private Binding<SignalFactory> _signalFactory;
    private Binding<ChromeCustomization> _chromeCustomization;
    private Binding<DeviceUtils> _deviceUtils;
    private Binding<BackgroundExecutor> _executor;
    private Binding<ThreadUtils> _threadUtils;
    private Binding<ViewFactory> _viewFactory;
    private Binding<PinManager> _pinManager;

    public CollectionFragment$$InjectAdapter() {
        // The arguments are the provide key, the members-injection key, the singleton flag and the
        // class that needs the binding; with false, each call to get builds a new fragment.
        super(
                "br.com.normerio.revvipnoandroid3.collectionview.CollectionFragment",
                "members/br.com.normerio.revvipnoandroid3.collectionview.CollectionFragment",
                false,
                CollectionFragment.class
        );
    }

    @Override
    public void attach(Linker linker) {
        // Each request names CollectionFragment as the class that needs the binding and passes
        // this adapter's class loader to load the named type; the cast to the typed Binding is
        // unchecked.
        _controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.controller.ViewControllerFactory", CollectionFragment.class, getClass().getClassLoader());
        _collectionViewUtils = (Binding<CollectionViewUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionViewUtils", CollectionFragment.class, getClass().getClassLoader());
        _signalFactory = (Binding<SignalFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.signal.SignalFactory", CollectionFragment.class, getClass().getClassLoader());
        _chromeCustomization = (Binding<ChromeCustomization>) linker.requestBinding("br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization", CollectionFragment.class, getClass().getClassLoader());
        _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DeviceUtils", CollectionFragment.class, getClass().getClassLoader());
        _executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor", CollectionFragment.class, getClass().getClassLoader());
        _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", CollectionFragment.class, getClass().getClassLoader());
        _viewFactory = (Binding<ViewFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory", CollectionFragment.class, getClass().getClassLoader());
        _pinManager = (Binding<PinManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager", CollectionFragment.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All nine go into the members-injection set and none into getBindings, because they are
        // assigned to fields and the fragment's constructor takes no arguments.
        injectMembersBindings.add(_controllerFactory);
        injectMembersBindings.add(_collectionViewUtils);
        injectMembersBindings.add(_signalFactory);
        injectMembersBindings.add(_chromeCustomization);
        injectMembersBindings.add(_deviceUtils);
        injectMembersBindings.add(_executor);
        injectMembersBindings.add(_threadUtils);
        injectMembersBindings.add(_viewFactory);
        injectMembersBindings.add(_pinManager);
    }

    @Override
    public CollectionFragment get() {
        // Uses the no-argument constructor, so CollectionFragment must keep one that is visible
        // from this package.
        CollectionFragment result = new CollectionFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(CollectionFragment object) {
        // Writes the fields directly, which requires them to be non-private in CollectionFragment;
        // each get returns whatever the dependency's own binding provides, a shared or a new
        // instance according to its scope.
        object._controllerFactory = _controllerFactory.get();
        object._collectionViewUtils = _collectionViewUtils.get();
        object._signalFactory = _signalFactory.get();
        object._chromeCustomization = _chromeCustomization.get();
        object._deviceUtils = _deviceUtils.get();
        object._executor = _executor.get();
        object._threadUtils = _threadUtils.get();
        object._viewFactory = _viewFactory.get();
        object._pinManager = _pinManager.get();
    }
}
