/*
 * Builds each operation the app runs, one creator method per operation kind, and brings every
 * result to a usable state the same way. Each creator constructs the operation with its arguments,
 * injects its @Inject fields from the application graph, calls postConstruct, and then records the
 * model object that owns it. Some creators also pass their own injected helpers (download manager,
 * readers, file and stream utilities) straight to the constructor, and a few lists and buckets
 * receive this factory itself. The class is a Dagger singleton whose fields are filled by its
 * injection adapter, so no creator works until the graph has injected the factory.
 */
package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.analytics.SearchEvents;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.ArticleXmlReader;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.DynamicContentManifestXmlReader;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.FolioXmlReader;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.ManifestJsonReader;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revvipnoandroid3.collectionview.controller.LoadAtTarget;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Card;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.Layout;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.Purgeable;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.operation.collection.CollectionElementsDownloadOperationBucket;
import br.com.normerio.revvipnoandroid3.operation.collection.CollectionLoadElementsOperation;
import br.com.normerio.revvipnoandroid3.operation.collection.CollectionLoadMoreElementsOperation;
import br.com.normerio.revvipnoandroid3.operation.collection.CollectionShellInPlaceUpdateOperation;
import br.com.normerio.revvipnoandroid3.operation.download.DynamicContentDownloadAndParseOperation;
import br.com.normerio.revvipnoandroid3.operation.download.DynamicContentDownloadAndParseOperationBucket;
import br.com.normerio.revvipnoandroid3.operation.download.DynamicContentDownloadAndParseOperationList;
import br.com.normerio.revvipnoandroid3.operation.download.DynamicContentUpdateAndDownloadOperationList;
import br.com.normerio.revvipnoandroid3.operation.download.DynamicContentUpdateOperationList;
import br.com.normerio.revvipnoandroid3.operation.download.ManifestJsonDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.download.ManifestJsonParseOperation;
import br.com.normerio.revvipnoandroid3.operation.download.ManifestXmlDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.download.ManifestXmlParseOperation;
import br.com.normerio.revvipnoandroid3.operation.download.RefreshProductIdsOperation;
import br.com.normerio.revvipnoandroid3.operation.download.SetSharedResourcesOperation;
import br.com.normerio.revvipnoandroid3.operation.download.SharedResourceDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.download.SharedResourceDownloadOperationList;
import br.com.normerio.revvipnoandroid3.operation.download.SharedResourceJsonDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.download.SharedResourceJsonParseOperation;
import br.com.normerio.revvipnoandroid3.operation.download.SharedResourcesDownloadOperationBucket;
import br.com.normerio.revvipnoandroid3.operation.download.SharedResourcesDownloadOperationList;
import br.com.normerio.revvipnoandroid3.operation.pinning.ClearPinFlagsOperation;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionArticlesOperation;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionBrowsePageOperation;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionDynamicBannersOperationList;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionOperationList;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionPagedChunksOperation;
import br.com.normerio.revvipnoandroid3.operation.pinning.SetPinInProgressOperation;
import br.com.normerio.revvipnoandroid3.operation.pinning.SetPinnedOperation;
import br.com.normerio.revvipnoandroid3.operation.pinning.SetPinnedWithErrorOperation;
import br.com.normerio.revvipnoandroid3.operation.pinning.UnpinCollectionOperation;
import br.com.normerio.revvipnoandroid3.operation.pinning.UnpinCollectionOperationList;
import br.com.normerio.revvipnoandroid3.operation.prefetch.PrefetchCardOperationList;
import br.com.normerio.revvipnoandroid3.operation.purge.AbstractPurgeOperation;
import br.com.normerio.revvipnoandroid3.operation.purge.CollectionPurgeOperation;
import br.com.normerio.revvipnoandroid3.operation.purge.DynamicContentPurgeOperation;
import br.com.normerio.revvipnoandroid3.operation.purge.SharedResourcePurgeOperation;
import br.com.normerio.revvipnoandroid3.operation.purge.UpdateAccessedTimeOperation;
import br.com.normerio.revvipnoandroid3.operation.refresh.CollectionRefreshOperation;
import br.com.normerio.revvipnoandroid3.operation.refresh.EntityRefreshOperation;
import br.com.normerio.revvipnoandroid3.operation.refresh.LayoutRefreshOperation;
import br.com.normerio.revvipnoandroid3.operation.refresh.SearchRefreshOperation;
import br.com.normerio.revvipnoandroid3.operation.update.CollectionSharedResourceUpdateCheckOperation;
import br.com.normerio.revvipnoandroid3.operation.update.CollectionSharedResourceUpdateCheckOperationBucket;
import br.com.normerio.revvipnoandroid3.operation.update.CollectionUpdateCheckOperation;
import br.com.normerio.revvipnoandroid3.operation.update.CollectionVisibilityCheckOperation;
import br.com.normerio.revvipnoandroid3.operation.update.EntityUpdateCheckOperation;
import br.com.normerio.revvipnoandroid3.operation.update.PublicationUpdateCheckOperation;
import br.com.normerio.revvipnoandroid3.operation.update.SharedResourceUpdateCheckOperation;
import br.com.normerio.revvipnoandroid3.purchasing.PurchasingService;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.signal.collection.ISignalingPagedChunk;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.DownloadAndParseArticlesJsonOperation;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.StreamFactory;

import dagger.ObjectGraph;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates {@link br.com.normerio.revvipnoandroid3.operation.Operation} instances.
 * <p/>
 * Operations don't have a no-parameter constructor sometimes their dependencies should be
 * injected. Immediately after the creation of operations {@link Operation}' postConstruct()
 * method should be executed
 */
@Singleton
public class OperationFactory {

    /**
     * Used by every creator to inject the operation it has just built. The field is
     * package-private so the injection adapter can assign it; while it is null, each creator
     * throws NullPointerException at the inject call.
     */
    @Inject
    ObjectGraph _applicationGraph;

    /**
     * Passed only to the constructors of the six creators that declare IOException: the two
     * manifest downloads, dynamic content download and parse, the two shared resource downloads,
     * and browse page pinning.
     */
    @Inject
    DpsDownloadManager _downloadManager;

    /**
     * Goes to the same six download constructors as the download manager, and to no others.
     */
    @Inject
    ThreadUtils _threadUtils;

    /**
     * Passed to the XML and JSON parse operations, dynamic content download and parse, and shared
     * resource download.
     */
    @Inject
    FileUtils _fileUtils;

    /**
     * Used by exactly one creator, browse page pinning.
     */
    @Inject
    DeviceUtils _deviceUtils;

    /**
     * Goes to the same constructors as the file utilities, paired with them in each call.
     */
    @Inject
    StreamFactory _streamFactory;

    /**
     * Handed only to dynamic content download and parse, together with the folio reader below.
     */
    @Inject
    ArticleXmlReader _articleXmlReader;

    @Inject
    FolioXmlReader _folioXmlReader;

    /**
     * Only the XML manifest parse operation receives this reader; the JSON parse creators use the
     * JSON reader below instead.
     */
    @Inject
    DynamicContentManifestXmlReader _manifestXmlReader;

    /**
     * Shared by the manifest JSON parse, shared resource JSON parse and shared resource download
     * creators.
     */
    @Inject
    ManifestJsonReader _manifestJsonReader;

    /**
     * Only the shared resource JSON download, shared resource download and browse page pinning
     * constructors get the executor.
     */
    @Inject
    BackgroundExecutor _executor;

    /**
     * Passed to the same six download constructors as the download manager.
     */
    @Inject
    SettingsService _settingsService;

    /**
     * Passed only to the XML manifest parse and shared resource download constructors.
     */
    @Inject
    DatabaseUtils _databaseUtils;

    /**
     * Passed only to dynamic content download and parse.
     */
    @Inject
    ArticleViewUtils _articleViewUtils;

    /**
     * Handed only to the collection article pinning operation.
     */
    @Inject
    SignalFactory _signalFactory;

    /**
     * This field and the collection events below go only to the search refresh operation.
     */
    @Inject
    SearchEvents _searchEvents;

    @Inject
    CollectionEvents _collectionEvents;

    /**
     * Passed to the collection shared resource update check bucket and single check, both of which
     * also get this factory.
     */
    @Inject
    SharedResourceUtils _sharedResourceUtils;

    /**
     * Dagger's adapter calls this constructor and then fills the fields. An instance made with new
     * outside the graph keeps every field null, so each creator would then fail at its inject
     * call.
     */
    @Inject
    public OperationFactory() {
    }

    // Authentication

    public SignInOperation createSignIn(AuthenticationModel authenticationModel, String username, String password) {
        // The credentials go to the constructor. The authentication model is not passed in there;
        // it is only recorded as owner, after postConstruct.
        SignInOperation operation = new SignInOperation(username, password);
        // Injection comes before postConstruct so that postConstruct sees the operation's injected
        // fields. Every creator below repeats this order.
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(authenticationModel);
        return operation;
    }

    public SignOutOperation createSignOut(AuthenticationModel authenticationModel) {
        // Same sequence as sign-in, with the authentication model again set as owner through the
        // one-argument form.
        SignOutOperation operation = new SignOutOperation();
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(authenticationModel);
        return operation;
    }

    // Dynamic content download

    public ManifestXmlParseOperation createManifestXmlParse(DynamicContent dynamicContent) {
        // The factory's file, database, stream and XML manifest reader helpers go to the
        // constructor, so they are available inside it before graph injection runs.
        ManifestXmlParseOperation operation = new ManifestXmlParseOperation(dynamicContent, _fileUtils, _databaseUtils, _streamFactory, _manifestXmlReader);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        // The owner is the dynamic content being parsed, set with the two-argument form that most
        // single operations here use. Most lists and buckets below use the one-argument form
        // instead.
        operation.setOwner(dynamicContent, true);
        return operation;
    }

    /**
     * An IOException thrown while building the operation propagates to the caller, and no
     * operation is returned.
     */
    public ManifestXmlDownloadOperation createManifestXmlDownload(DynamicContent dynamicContent, Collection parentCollection) throws IOException {
        ManifestXmlDownloadOperation operation = new ManifestXmlDownloadOperation(dynamicContent, parentCollection, _downloadManager, _threadUtils, _settingsService);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(dynamicContent, true);
        return operation;
    }

    public DynamicContentDownloadAndParseOperation createDynamicContentDownloadAndParse(DynamicContent dynamicContent, Collection parentCollection, FileListDownloadOperation.DownloadTaskProgressListener progressListener) throws IOException {
        // One of two creators that pass eight helpers to the constructor. This one includes both
        // XML readers and the article view helpers, plus the caller's progress listener as given.
        DynamicContentDownloadAndParseOperation operation = new DynamicContentDownloadAndParseOperation(dynamicContent, parentCollection, progressListener, _downloadManager, _threadUtils, _settingsService, _fileUtils, _streamFactory, _articleXmlReader, _folioXmlReader, _articleViewUtils);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(dynamicContent, true);
        return operation;
    }

    // Refresh operations

    public EntityRefreshOperation createEntityRefreshOperation(Entity<?> entity) {
        // The refresh creators differ only in the type they refresh, which also becomes the owner;
        // each uses the two-argument owner form.
        EntityRefreshOperation operation = new EntityRefreshOperation(entity);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(entity, true);
        return operation;
    }

    public CollectionRefreshOperation createCollectionRefreshOperation(Collection collection) {
        CollectionRefreshOperation operation = new CollectionRefreshOperation(collection);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public SearchRefreshOperation createSearchRefreshOperation(Collection collection) {
        // This is the only creator that receives the search and collection analytics event
        // objects, and it takes them through the constructor.
        SearchRefreshOperation operation = new SearchRefreshOperation(collection, _searchEvents, _collectionEvents);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public LayoutRefreshOperation createLayoutRefreshOperation(Layout layout) {
        LayoutRefreshOperation operation = new LayoutRefreshOperation(layout);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(layout, true);
        return operation;
    }

    // Update hierarchy operations

    public EntityUpdateCheckOperation createEntityUpdateCheckOperation(UnversionedReference<?> entity) {
        // The diamond infers a type argument, but the result is held and returned as the raw
        // EntityUpdateCheckOperation type. Callers therefore get no generic type checks on it.
        EntityUpdateCheckOperation operation = new EntityUpdateCheckOperation<>(entity);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(entity, true);
        return operation;
    }

    public PublicationUpdateCheckOperation createPublicationUpdateCheckOperation(UnversionedReference<Publication> publication) {
        // The owner is the unversioned publication reference, not a loaded publication.
        PublicationUpdateCheckOperation operation = new PublicationUpdateCheckOperation(publication);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(publication, true);
        return operation;
    }

    public CollectionUpdateCheckOperation createCollectionUpdateCheckOperation(UnversionedReference<FilteredCollection> collection, boolean isTopLevelCollection, boolean forceVisibilityCheck) {
        // Both flags are passed through unchanged; the factory neither checks nor combines them.
        CollectionUpdateCheckOperation operation = new CollectionUpdateCheckOperation(collection, isTopLevelCollection, forceVisibilityCheck);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public CollectionVisibilityCheckOperation createCollectionVisibilityCheckOperation(UnversionedReference<FilteredCollection> collection) {
        CollectionVisibilityCheckOperation operation = new CollectionVisibilityCheckOperation(collection);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    // Collections

    public CollectionShellInPlaceUpdateOperation createCollectionShellInPlaceUpdateOperation(Collection collection, CollectionDescriptor collectionDescriptor) {
        // The descriptor is forwarded as given. The collection, not the descriptor, becomes the
        // owner.
        CollectionShellInPlaceUpdateOperation operation = new CollectionShellInPlaceUpdateOperation(collection, collectionDescriptor);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public CollectionLoadMoreElementsOperation createCollectionLoadMoreElementsOperation(ISignalingPagedChunk elements, ISignalingPagedChunk.LoadMoreOption option) {
        // The load-more option is forwarded unchanged.
        CollectionLoadMoreElementsOperation operation = new CollectionLoadMoreElementsOperation(elements, option);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        // The owner here is the paged chunk itself rather than a collection.
        operation.setOwner(elements, true);
        return operation;
    }

    public CollectionLoadElementsOperation createCollectionLoadElementsOperation(Collection collection, LoadAtTarget loadAtTarget) {
        // The load target goes to the constructor unchanged, and the collection is the owner.
        CollectionLoadElementsOperation operation = new CollectionLoadElementsOperation(collection, loadAtTarget);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    // Dynamic content operations

    public OperationList createDynamicContentUpdateAndDownloadOperationList(Collection collection, CollectionElement collectionElement, DynamicContent dynamicContent, boolean silent) {
        // silent is forwarded unchanged. The dynamic content, not the collection or collection
        // element, becomes the owner, through the one-argument form.
        DynamicContentUpdateAndDownloadOperationList list = new DynamicContentUpdateAndDownloadOperationList(collection, collectionElement, dynamicContent, silent);
        _applicationGraph.inject(list);
        list.postConstruct();
        list.setOwner(dynamicContent);
        return list;
    }

    public OperationList createDynamicContentUpdateOperationList(DynamicContent dynamicContent, Collection collection) {
        // The argument order to the constructor matches this method's: dynamic content first, then
        // collection.
        DynamicContentUpdateOperationList operationList = new DynamicContentUpdateOperationList(dynamicContent, collection);
        _applicationGraph.inject(operationList);
        operationList.postConstruct();
        operationList.setOwner(dynamicContent);
        return operationList;
    }

    public OperationBucket createDynamicContentDownloadAndParseOperationBucket(DynamicContent dynamicContent, CollectionElement collectionElement, boolean silent) {
        // The constructor takes collectionElement before dynamicContent, the reverse of this
        // method's parameter order. Keep the two aligned when changing either signature, since a
        // mismatch would not compile only if the types differ.
        DynamicContentDownloadAndParseOperationBucket bucket = new DynamicContentDownloadAndParseOperationBucket(collectionElement, dynamicContent, silent);
        _applicationGraph.inject(bucket);
        bucket.postConstruct();
        bucket.setOwner(dynamicContent);
        return bucket;
    }

    public OperationList createDynamicContentDownloadAndParseOperationList(DynamicContent dynamicContent, CollectionElement collectionElement, FileListDownloadOperation.DownloadTaskProgressListener progressListener, boolean silent) {
        // Besides its injected fields, this list receives this factory directly as its last
        // constructor argument.
        DynamicContentDownloadAndParseOperationList list = new DynamicContentDownloadAndParseOperationList(dynamicContent, collectionElement, progressListener, silent, this);
        _applicationGraph.inject(list);
        list.postConstruct();
        list.setOwner(dynamicContent);
        return list;
    }

    // Purge operations

    public AbstractPurgeOperation createPurgeOperation(Purgeable purgeable) {
        // The concrete purge type is chosen by runtime class, testing DynamicContent, then
        // SharedResource, then Collection. An object matching more than one test takes the first
        // branch that matches.
        AbstractPurgeOperation operation;
        if(purgeable instanceof DynamicContent) {
            operation = new DynamicContentPurgeOperation((DynamicContent) purgeable);
        } else if(purgeable instanceof SharedResource) {
            operation = new SharedResourcePurgeOperation((SharedResource) purgeable);
        } else if(purgeable instanceof Collection) {
            // A Collection purgeable must also be a FilteredCollection, otherwise this cast throws
            // ClassCastException.
            operation = new CollectionPurgeOperation((FilteredCollection) purgeable);
        } else {
            // Any other Purgeable type is rejected here. A null purgeable fails every instanceof
            // test and then throws NullPointerException from getClass, not
            // IllegalArgumentException.
            throw new IllegalArgumentException("Unhandled purgeable type " + purgeable.getClass().getSimpleName());
        }

        // Injection, postConstruct and ownership are common to all three branches, so they run
        // once after the type has been chosen.
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(purgeable, true);
        return operation;
    }

    public UpdateAccessedTimeOperation createUpdateAccessedTimeOperation(Purgeable purgeable, long accessedTime) {
        // accessedTime is passed through unchanged; this method checks neither its unit nor its
        // range.
        UpdateAccessedTimeOperation operation = new UpdateAccessedTimeOperation(purgeable, accessedTime);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(purgeable, true);
        return operation;
    }

    // Entitlements

    public RefreshEntitlementsOperation createRefreshEntitlementsOperation(ContentElement<?> contentElement) {
        // The content element is the owner, set with the two-argument form.
        RefreshEntitlementsOperation operation = new RefreshEntitlementsOperation(contentElement);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(contentElement, true);
        return operation;
    }

    // Offers

    public RefreshOffersOperation createRefreshOffersOperation(ContentElement<?> contentElement) {
        // Unlike the entitlements refresh just above, the owner here is set with the one-argument
        // form.
        RefreshOffersOperation operation = new RefreshOffersOperation(contentElement);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(contentElement);
        return operation;
    }

    // Purchasing

    public PurchaseOperation createPurchaseOperation(PurchasingService purchasingService, String offerId, DpsActivity activity) {
        // The purchasing service is not given to the constructor; it only becomes the owner. The
        // offer id and activity go to the constructor unchanged.
        PurchaseOperation operation = new PurchaseOperation(offerId, activity);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(purchasingService);
        return operation;
    }

    // Refresh product ids

    public RefreshProductIdsOperation createRefreshProductIdsOperation(Article article) {
        // The article is both the constructor argument and the owner.
        RefreshProductIdsOperation operation = new RefreshProductIdsOperation(article);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(article, true);
        return operation;
    }

    public OperationList createDynamicContentSharedResourcesDownloadOperationList(DynamicContent dynamicContent, CollectionElement collectionElement, FileListDownloadOperation.DownloadTaskProgressListener progressListener, boolean silent) {
        // The method name says dynamic content, but the object built is a
        // SharedResourcesDownloadOperationList. It is owned by the dynamic content passed in.
        SharedResourcesDownloadOperationList list = new SharedResourcesDownloadOperationList(dynamicContent, collectionElement, progressListener, silent);
        _applicationGraph.inject(list);
        list.postConstruct();
        list.setOwner(dynamicContent);
        return list;
    }

    public ManifestJsonDownloadOperation createManifestJsonDownloadOperation(DynamicContent dynamicContent, Collection parentCollection) throws IOException {
        // Takes the same three helpers as the XML manifest download: download manager, thread
        // utilities and settings. Unlike that creator, it sets the owner with the one-argument
        // form.
        ManifestJsonDownloadOperation operation = new ManifestJsonDownloadOperation(dynamicContent, parentCollection, _downloadManager, _threadUtils, _settingsService);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(dynamicContent);
        return operation;
    }

    public ManifestJsonParseOperation createManifestJsonParseOperation(CollectionElement collectionElement, DynamicContent dynamicContent) {
        // The constructor takes collectionElement then dynamicContent, matching this method's
        // order. Only the JSON manifest reader is passed.
        ManifestJsonParseOperation operation = new ManifestJsonParseOperation(collectionElement, dynamicContent, _fileUtils, _streamFactory, _manifestJsonReader);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(dynamicContent);
        return operation;
    }

    public SharedResourcesDownloadOperationBucket createSharedResourcesDownloadOperationBucket(Collection collection, DynamicContent dynamicContent, List<SharedResource> sharedResources, FileListDownloadOperation.DownloadTaskProgressListener progressListener) {
        // The shared resource list reference is forwarded as given, without a null or emptiness
        // check in this method.
        SharedResourcesDownloadOperationBucket bucket = new SharedResourcesDownloadOperationBucket(collection, dynamicContent, sharedResources, progressListener);
        _applicationGraph.inject(bucket);
        bucket.postConstruct();
        // The owner is the dynamic content, not the collection passed first.
        bucket.setOwner(dynamicContent);
        return bucket;
    }

    public SharedResourceDownloadOperationList createSharedResourceDownloadOperationList(Collection collection, DynamicContent dynamicContent, SharedResource sharedResource, FileListDownloadOperation.DownloadTaskProgressListener progressListener) {
        // Unlike the bucket above, this list is owned by the single shared resource it handles.
        SharedResourceDownloadOperationList list = new SharedResourceDownloadOperationList(collection, dynamicContent, sharedResource, progressListener);
        _applicationGraph.inject(list);
        list.postConstruct();
        list.setOwner(sharedResource);
        return list;
    }

    public SharedResourceJsonDownloadOperation createSharedResourceJsonDownloadOperation(Collection collection, DynamicContent dynamicContent, SharedResource sharedResource) throws IOException {
        // Also receives the background executor, which neither manifest download creator gets.
        SharedResourceJsonDownloadOperation operation = new SharedResourceJsonDownloadOperation(collection, dynamicContent, sharedResource, _downloadManager, _threadUtils, _executor, _settingsService);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(sharedResource, true);
        return operation;
    }

    public SharedResourceJsonParseOperation createSharedResourceJsonParseOperation(SharedResource sharedResource) {
        // The same manifest JSON reader used for manifests is given for shared resource JSON.
        SharedResourceJsonParseOperation operation = new SharedResourceJsonParseOperation(sharedResource, _fileUtils, _streamFactory, _manifestJsonReader);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(sharedResource, true);
        return operation;
    }

    public SharedResourceDownloadOperation createSharedResourceDownloadOperation(SharedResource sharedResource, FileListDownloadOperation.DownloadTaskProgressListener progressListener) throws IOException {
        // The other creator that passes eight helpers. It is the only one to combine the executor,
        // the database utilities and the JSON reader.
        SharedResourceDownloadOperation operation = new SharedResourceDownloadOperation(sharedResource, progressListener, _downloadManager, _executor, _threadUtils, _settingsService, _databaseUtils, _fileUtils, _streamFactory, _manifestJsonReader);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(sharedResource, true);
        return operation;
    }

    public SetSharedResourcesOperation createSetSharedResourcesOperation(DynamicContent dynamicContent) {
        // Only the dynamic content is passed; it is also the owner, through the two-argument form.
        SetSharedResourcesOperation operation = new SetSharedResourcesOperation(dynamicContent);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(dynamicContent, true);
        return operation;
    }

    // Pinning / Unpinning
    public PinCollectionBrowsePageOperation createPinCollectionBrowsePageOperation(FilteredCollection collection, FileListDownloadOperation.DownloadTaskProgressListener progressListener) throws IOException {
        // The only creator that receives the device utilities, alongside the executor and the
        // download helpers.
        PinCollectionBrowsePageOperation operation = new PinCollectionBrowsePageOperation(collection, progressListener, _downloadManager, _executor, _threadUtils, _settingsService, _deviceUtils);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public PinCollectionOperationList createPinCollectionOperationList(CollectionElement collectionElement, FilteredCollection collection, boolean isSilent) {
        // The collection element goes to the constructor, but only the collection becomes the
        // owner, through the one-argument form.
        PinCollectionOperationList operationList = new PinCollectionOperationList(collectionElement, collection, isSilent);
        _applicationGraph.inject(operationList);
        operationList.postConstruct();
        operationList.setOwner(collection);
        return operationList;
    }

    public SetPinInProgressOperation createSetCollectionPinInProgressOperation(FilteredCollection collection, boolean isSilent) {
        // isSilent is forwarded unchanged to the operation.
        SetPinInProgressOperation operation = new SetPinInProgressOperation(collection, isSilent);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public SetPinnedOperation createSetCollectionPinnedOperation(FilteredCollection collection) {
        // This pinned-state setter and its two siblings below all take only the collection and use
        // the two-argument owner form.
        SetPinnedOperation operation = new SetPinnedOperation(collection);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public SetPinnedWithErrorOperation createSetCollectionPinnedWithErrorOperation(FilteredCollection collection) {
        SetPinnedWithErrorOperation operation = new SetPinnedWithErrorOperation(collection);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public ClearPinFlagsOperation createClearPinFlagsOperation(FilteredCollection collection) {
        ClearPinFlagsOperation operation = new ClearPinFlagsOperation(collection);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public PinCollectionArticlesOperation createPinCollectionArticlesOperation(CollectionElement collectionElement, FilteredCollection collection) {
        // The only creator that passes the signal factory to a constructor.
        PinCollectionArticlesOperation operation = new PinCollectionArticlesOperation(collectionElement, collection, _signalFactory);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public PinCollectionDynamicBannersOperationList createPinCollectionDynamicBannersOperationList(FilteredCollection collection) {
        // This list is owned by the collection through the one-argument form, unlike the single
        // pinning operations around it.
        PinCollectionDynamicBannersOperationList operationList = new PinCollectionDynamicBannersOperationList(collection);
        _applicationGraph.inject(operationList);
        operationList.postConstruct();
        operationList.setOwner(collection);
        return operationList;
    }

    public PinCollectionPagedChunksOperation createPinCollectionPagedChunksOperation(FilteredCollection collection) {
        // Takes just the collection, which also becomes the owner.
        PinCollectionPagedChunksOperation operation = new PinCollectionPagedChunksOperation(collection);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public UnpinCollectionOperation createUnpinCollectionOperation(FilteredCollection collection) {
        // Like the other single pinning operations, it is owned by the collection through the
        // two-argument form.
        UnpinCollectionOperation operation = new UnpinCollectionOperation(collection);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection, true);
        return operation;
    }

    public UnpinCollectionOperationList createUnpinCollectionOperationList(FilteredCollection collection, boolean isPinActionUserInitiated) {
        UnpinCollectionOperationList operationList = new UnpinCollectionOperationList(collection, isPinActionUserInitiated);
        _applicationGraph.inject(operationList);
        operationList.postConstruct();
        // The only creator that passes false explicitly as the second owner argument.
        operationList.setOwner(collection, false);
        return operationList;
    }

    public OperationBucket createCollectionElementsDownloadOperationBucket(CollectionElement collectionElement, FilteredCollection collection) {
        // The bucket is owned by the collection.
        CollectionElementsDownloadOperationBucket bucket = new CollectionElementsDownloadOperationBucket(collectionElement, collection);
        // Only the collection becomes the owner, even though the collection element also goes to
        // the constructor.
        _applicationGraph.inject(bucket);
        bucket.postConstruct();
        bucket.setOwner(collection);
        return bucket;
    }

    // Prefetch operations

    public OperationList createPrefetchCardOperationsList(Card card) {
        // Receives this factory directly. The owner is the card's content element, read through
        // getContentElement, so a null card throws NullPointerException by that call at the
        // latest.
        PrefetchCardOperationList list = new PrefetchCardOperationList(card, this);
        _applicationGraph.inject(list);
        list.postConstruct();
        list.setOwner(card.getContentElement());
        return list;
    }

    public DownloadAndParseArticlesJsonOperation createDownloadAndParseArticlesJsonOperation() {
        DownloadAndParseArticlesJsonOperation operation = new DownloadAndParseArticlesJsonOperation();
        // This is the only creator that neither calls postConstruct nor sets an owner. The caller
        // receives an operation with just its injected fields.
        _applicationGraph.inject(operation);
        return operation;
    }

    public CollectionSharedResourceUpdateCheckOperationBucket createCollectionSharedResourceUpdateCheckOperationBucket(Collection collection) {
        // This bucket and the single check below both receive this factory and the shared resource
        // utilities through their constructors. Both are owned by the collection, through the
        // one-argument form.
        CollectionSharedResourceUpdateCheckOperationBucket bucket = new CollectionSharedResourceUpdateCheckOperationBucket(collection, this, _sharedResourceUtils);
        _applicationGraph.inject(bucket);
        bucket.postConstruct();
        bucket.setOwner(collection);
        return bucket;
    }

    public CollectionSharedResourceUpdateCheckOperation createCollectionSharedResourceUpdateCheckOperation(Collection collection) {
        CollectionSharedResourceUpdateCheckOperation operation = new CollectionSharedResourceUpdateCheckOperation(collection, this, _sharedResourceUtils);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(collection);
        return operation;
    }

    public SharedResourceUpdateCheckOperation createSharedResourceUpdateCheckOperation(UnversionedReference<SharedResource> sharedResourceReference, Collection parentCollection) {
        // The owner is the unversioned shared resource reference, not the parent collection, and
        // it is set with the one-argument form.
        SharedResourceUpdateCheckOperation operation = new SharedResourceUpdateCheckOperation(sharedResourceReference, parentCollection);
        _applicationGraph.inject(operation);
        operation.postConstruct();
        operation.setOwner(sharedResourceReference);
        return operation;
    }
}
