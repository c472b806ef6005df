/*
 * Dagger members-injection binding for CollectionViewController. The constructor registers it
 * under the members key for that class. attach asks the linker for one binding per injected field
 * by fully qualified type key, getDependencies reports them as members-injection dependencies, and
 * injectMembers assigns each binding's instance to the matching field. attach must run before the
 * other two methods, since every binding field is null until then. The controller's constructor is
 * not used, so the instance must already exist when injectMembers is called.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revvipnoandroid3.content.MemoryManager;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationManager;
import br.com.normerio.revvipnoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revvipnoandroid3.placeholder.peekaboo.PeekabooManager;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;
import br.com.normerio.revvipnoandroid3.webview.DpsCordovaWebViewFactory;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding that injects the @Inject members of CollectionViewController. This
 * binding ignores the constructor.
 */
public final class CollectionViewController$$InjectAdapter extends Binding<CollectionViewController> implements
		MembersInjector<CollectionViewController> {
	/**
	 * Each field holds the linked binding for one injected field of CollectionViewController, and
	 * all seventeen are null until attach runs.
	 */
	private Binding<EntitlementService> _entitlementService;
	private Binding<AuthenticationModel> _authenticationModel;
	private Binding<CollectionViewUtils> _collectionViewUtils;
	private Binding<ApplicationDownloadManager> _applicationDownloadManager;
	private Binding<NetworkUtils> _networkUtils;
	private Binding<EntityFactory> _entityFactory;
	private Binding<PeekabooManager> _peekabooManager;
	private Binding<ViewControllerFactory> _controllerFactory;
	private Binding<BackgroundExecutor> _executor;
	private Binding<ViewFactory> _viewFactory;
	private Binding<MediaPlaybackManager> _mediaManager;
	private Binding<MemoryManager> _memoryManager;
	private Binding<ThreadUtils> _threadUtils;
	private Binding<DpsCordovaWebViewFactory> _webViewFactory;
	private Binding<PinManager> _pinManager;
	private Binding<OperationManager> _operationManager;
	private Binding<OperationFactory> _operationFactory;

	/**
	 * Creates a binding for Dagger to inject the members of CollectionViewController.
	 */
	public CollectionViewController$$InjectAdapter() {
		// The provide key is null because this binding only injects members and never constructs.
		// The members key is the "members/" prefix plus the class name, false marks it as not a
		// singleton, and the class is passed as the requiring object.
		super(null, "members/br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionViewController", false,
				CollectionViewController.class);
	}

	/**
	 * Links the dependent bindings.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		// Keys are the fully qualified type names, so renaming or moving any of these types needs
		// the matching string here to change or linking fails. The requesting class and this
		// class's loader are passed so the linker can report and load each dependency.
		_executor = (Binding<BackgroundExecutor>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor", CollectionViewController.class,
				getClass().getClassLoader());
		_entityFactory = (Binding<EntityFactory>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.model.factory.EntityFactory", CollectionViewController.class,
				getClass().getClassLoader());
		_viewFactory = (Binding<ViewFactory>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory", CollectionViewController.class,
				getClass().getClassLoader());
		_controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.collectionview.controller.ViewControllerFactory",
				CollectionViewController.class, getClass().getClassLoader());
		_memoryManager = (Binding<MemoryManager>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.content.MemoryManager", CollectionViewController.class, getClass()
						.getClassLoader());
		_threadUtils = (Binding<ThreadUtils>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", CollectionViewController.class, getClass()
						.getClassLoader());
		_mediaManager = (Binding<MediaPlaybackManager>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.content.MediaPlaybackManager", CollectionViewController.class,
				getClass().getClassLoader());
		_peekabooManager = (Binding<PeekabooManager>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.placeholder.peekaboo.PeekabooManager", CollectionViewController.class,
				getClass().getClassLoader());
		_networkUtils = (Binding<NetworkUtils>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.utils.NetworkUtils", CollectionViewController.class, getClass()
						.getClassLoader());
		_entitlementService = (Binding<EntitlementService>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.entitlement.EntitlementService", CollectionViewController.class,
				getClass().getClassLoader());
		_collectionViewUtils = (Binding<CollectionViewUtils>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionViewUtils",
				CollectionViewController.class, getClass().getClassLoader());
		_applicationDownloadManager = (Binding<ApplicationDownloadManager>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.operation.download.ApplicationDownloadManager",
				CollectionViewController.class, getClass().getClassLoader());
		_authenticationModel = (Binding<AuthenticationModel>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.auth.AuthenticationModel", CollectionViewController.class, getClass()
						.getClassLoader());
		_webViewFactory = (Binding<DpsCordovaWebViewFactory>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.webview.DpsCordovaWebViewFactory", CollectionViewController.class,
				getClass().getClassLoader());
		_pinManager = (Binding<PinManager>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager", CollectionViewController.class,
				getClass().getClassLoader());
		_operationManager = (Binding<OperationManager>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.operation.OperationManager", CollectionViewController.class, getClass()
						.getClassLoader());
		_operationFactory = (Binding<OperationFactory>) linker.requestBinding(
				"br.com.normerio.revvipnoandroid3.operation.OperationFactory", CollectionViewController.class, getClass()
						.getClassLoader());
	}

	/**
	 * Adds the dependencies of this binding to {@code injectMembersBindings}.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All seventeen bindings go into the members-injection set and none into getBindings, so
		// Dagger counts them only as dependencies of field injection.
		injectMembersBindings.add(_executor);
		injectMembersBindings.add(_entityFactory);
		injectMembersBindings.add(_viewFactory);
		injectMembersBindings.add(_controllerFactory);
		injectMembersBindings.add(_memoryManager);
		injectMembersBindings.add(_threadUtils);
		injectMembersBindings.add(_mediaManager);
		injectMembersBindings.add(_peekabooManager);
		injectMembersBindings.add(_networkUtils);
		injectMembersBindings.add(_entitlementService);
		injectMembersBindings.add(_collectionViewUtils);
		injectMembersBindings.add(_applicationDownloadManager);
		injectMembersBindings.add(_authenticationModel);
		injectMembersBindings.add(_webViewFactory);
		injectMembersBindings.add(_pinManager);
		injectMembersBindings.add(_operationManager);
		injectMembersBindings.add(_operationFactory);
	}

	/**
	 * Injects any {@code @Inject} annotated fields in the given instance,
	 * satisfying their dependencies.
	 */
	@Override
	public void injectMembers(CollectionViewController object) {
		// Fields are assigned directly, so the controller's injected fields must be visible from
		// this package. Each get() returns an instance according to that binding's own scope,
		// either new or shared.
		object._executor = _executor.get();
		object._entityFactory = _entityFactory.get();
		object._viewFactory = _viewFactory.get();
		object._controllerFactory = _controllerFactory.get();
		object._memoryManager = _memoryManager.get();
		object._threadUtils = _threadUtils.get();
		object._mediaManager = _mediaManager.get();
		object._peekabooManager = _peekabooManager.get();
		object._networkUtils = _networkUtils.get();
		object._entitlementService = _entitlementService.get();
		object._collectionViewUtils = _collectionViewUtils.get();
		object._applicationDownloadManager = _applicationDownloadManager.get();
		object._authenticationModel = _authenticationModel.get();
		object._webViewFactory = _webViewFactory.get();
		object._pinManager = _pinManager.get();
		object._operationManager = _operationManager.get();
		object._operationFactory = _operationFactory.get();
	}
}
