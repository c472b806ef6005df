/*
 * Builds and fills OperationFactory objects for a Dagger 1 object graph. The linker first calls
 * attach, which looks up one binding for each injected field by the field type's fully qualified
 * name. getDependencies then reports those bindings so the graph can link and check them. After
 * that, get creates a factory with its no-argument constructor, and injectMembers copies one value
 * from each binding into the matching field. Every binding field stays null until attach has run,
 * so get and injectMembers depend on that call order.
 */
package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.analytics.SearchEvents;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.ArticleXmlReader;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.DynamicContentManifestXmlReader;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.FolioXmlReader;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.ManifestJsonReader;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.StreamFactory;

import dagger.MembersInjector;
import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@link OperationFactory} instances and injects their members.
 */
public final class OperationFactory$$InjectAdapter extends Binding<OperationFactory> implements Provider<OperationFactory>, MembersInjector<OperationFactory> {
  private Binding<ObjectGraph> _applicationGraph;
  private Binding<DpsDownloadManager> _downloadManager;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<FileUtils> _fileUtils;
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<StreamFactory> _streamFactory;
  private Binding<ArticleXmlReader> _articleXmlReader;
  private Binding<FolioXmlReader> _folioXmlReader;
  private Binding<DynamicContentManifestXmlReader> _manifestXmlReader;
  private Binding<ManifestJsonReader> _manifestJsonReader;
  private Binding<BackgroundExecutor> _executor;
  private Binding<SettingsService> _settingsService;
  private Binding<DatabaseUtils> _databaseUtils;
  private Binding<ArticleViewUtils> _articleViewUtils;
  private Binding<SignalFactory> _signalFactory;
  private Binding<SearchEvents> _searchEvents;
  private Binding<CollectionEvents> _collectionEvents;
  private Binding<SharedResourceUtils> _sharedResourceUtils;

  public OperationFactory$$InjectAdapter() {
    // The first key is the plain class name, used when the whole object is requested. The second
    // key carries the members/ prefix, used when only field injection is requested. The true flag
    // marks the binding as a singleton, matching the @Singleton on the class, and
    // OperationFactory.class is recorded as the class that needs it.
    super("br.com.normerio.revvipnoandroid3.operation.OperationFactory", "members/br.com.normerio.revvipnoandroid3.operation.OperationFactory", true, OperationFactory.class);
  }
  /**
   * Each key is a fully qualified type name with no qualifier, and OperationFactory.class is named
   * as the requester, so a binding that cannot be found is reported against it. This adapter's
   * class loader is the one handed to the linker for resolving each key.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // ObjectGraph is requested like any other dependency. This gives the factory a graph it can
    // use to inject the operations it creates.
    _applicationGraph = (Binding<ObjectGraph>)linker.requestBinding("dagger.ObjectGraph", OperationFactory.class, getClass().getClassLoader());
    _downloadManager = (Binding<DpsDownloadManager>)linker.requestBinding("br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager", OperationFactory.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", OperationFactory.class, getClass().getClassLoader());
    _fileUtils = (Binding<FileUtils>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.FileUtils", OperationFactory.class, getClass().getClassLoader());
    _deviceUtils = (Binding<DeviceUtils>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DeviceUtils", OperationFactory.class, getClass().getClassLoader());
    _streamFactory = (Binding<StreamFactory>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.factories.StreamFactory", OperationFactory.class, getClass().getClassLoader());
    _articleXmlReader = (Binding<ArticleXmlReader>)linker.requestBinding("br.com.normerio.revvipnoandroid3.articlemodel.parser.ArticleXmlReader", OperationFactory.class, getClass().getClassLoader());
    _folioXmlReader = (Binding<FolioXmlReader>)linker.requestBinding("br.com.normerio.revvipnoandroid3.articlemodel.parser.FolioXmlReader", OperationFactory.class, getClass().getClassLoader());
    _manifestXmlReader = (Binding<DynamicContentManifestXmlReader>)linker.requestBinding("br.com.normerio.revvipnoandroid3.articlemodel.parser.DynamicContentManifestXmlReader", OperationFactory.class, getClass().getClassLoader());
    _manifestJsonReader = (Binding<ManifestJsonReader>)linker.requestBinding("br.com.normerio.revvipnoandroid3.articlemodel.parser.ManifestJsonReader", OperationFactory.class, getClass().getClassLoader());
    _executor = (Binding<BackgroundExecutor>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor", OperationFactory.class, getClass().getClassLoader());
    _settingsService = (Binding<SettingsService>)linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", OperationFactory.class, getClass().getClassLoader());
    _databaseUtils = (Binding<DatabaseUtils>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.DatabaseUtils", OperationFactory.class, getClass().getClassLoader());
    _articleViewUtils = (Binding<ArticleViewUtils>)linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils", OperationFactory.class, getClass().getClassLoader());
    _signalFactory = (Binding<SignalFactory>)linker.requestBinding("br.com.normerio.revvipnoandroid3.signal.SignalFactory", OperationFactory.class, getClass().getClassLoader());
    _searchEvents = (Binding<SearchEvents>)linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.SearchEvents", OperationFactory.class, getClass().getClassLoader());
    _collectionEvents = (Binding<CollectionEvents>)linker.requestBinding("br.com.normerio.revvipnoandroid3.analytics.CollectionEvents", OperationFactory.class, getClass().getClassLoader());
    _sharedResourceUtils = (Binding<SharedResourceUtils>)linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils", OperationFactory.class, getClass().getClassLoader());
  }
  /**
   * All eighteen bindings go into the members-injection set and none into getBindings. The
   * constructor takes no arguments, so every dependency arrives through a field rather than
   * through construction.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_applicationGraph);
    injectMembersBindings.add(_downloadManager);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_fileUtils);
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_streamFactory);
    injectMembersBindings.add(_articleXmlReader);
    injectMembersBindings.add(_folioXmlReader);
    injectMembersBindings.add(_manifestXmlReader);
    injectMembersBindings.add(_manifestJsonReader);
    injectMembersBindings.add(_executor);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_databaseUtils);
    injectMembersBindings.add(_articleViewUtils);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_searchEvents);
    injectMembersBindings.add(_collectionEvents);
    injectMembersBindings.add(_sharedResourceUtils);
  }
  /**
   * A new factory is built on every call. Reuse of one instance comes from the singleton flag
   * passed to the superclass, not from this method.
   */
  @Override public OperationFactory get() {
    OperationFactory result = new OperationFactory();
    // Fields are filled right after construction, so the returned factory is never seen with null
    // dependencies once attach has run.
    injectMembers(result);
    return result;
  }
  /**
   * Writes the package-private fields of OperationFactory directly, which only works because this
   * adapter is in the same package. If attach has not run, the first binding read here is null and
   * throws NullPointerException.
   */
  @Override public void injectMembers(OperationFactory object) {
    object._applicationGraph = _applicationGraph.get();
    object._downloadManager = _downloadManager.get();
    object._threadUtils = _threadUtils.get();
    object._fileUtils = _fileUtils.get();
    object._deviceUtils = _deviceUtils.get();
    object._streamFactory = _streamFactory.get();
    object._articleXmlReader = _articleXmlReader.get();
    object._folioXmlReader = _folioXmlReader.get();
    object._manifestXmlReader = _manifestXmlReader.get();
    object._manifestJsonReader = _manifestJsonReader.get();
    object._executor = _executor.get();
    object._settingsService = _settingsService.get();
    object._databaseUtils = _databaseUtils.get();
    object._articleViewUtils = _articleViewUtils.get();
    object._signalFactory = _signalFactory.get();
    object._searchEvents = _searchEvents.get();
    object._collectionEvents = _collectionEvents.get();
    // The last assignment; adding a field to OperationFactory needs a matching binding field, an
    // attach lookup, a getDependencies entry and a line here.
    object._sharedResourceUtils = _sharedResourceUtils.get();
  }
}
