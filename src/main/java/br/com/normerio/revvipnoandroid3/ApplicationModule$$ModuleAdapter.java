/*
 * Lets Dagger 1 add ApplicationModule to an ObjectGraph through direct method calls. The outer
 * adapter gives Dagger four things: the module's entry-point keys, the classes whose static fields
 * it fills, the module's flags, and a getBindings method that maps each provided type's key to one
 * nested adapter. When a key is linked, its adapter's attach asks the Linker for the bindings it
 * needs, getDependencies reports them for graph validation, and get calls the matching
 * ApplicationModule method with the resolved values. Every nested adapter keeps the single module
 * instance handed to getBindings, so every provides call runs against that same object.
 */
package br.com.normerio.revvipnoandroid3;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider;
import br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionViewUtils;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinNotificationService;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.content.overlays.AnimatorSetFactory;
import br.com.normerio.revvipnoandroid3.entitlement.Entitlement;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Banner;
import br.com.normerio.revvipnoandroid3.model.CardMatrix;
import br.com.normerio.revvipnoandroid3.model.CardTemplate;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.CollectionChunks;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.DistilledCardTemplate;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.FilteredCollectionData;
import br.com.normerio.revvipnoandroid3.model.Layout;
import br.com.normerio.revvipnoandroid3.model.PagedChunk;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.ArticleSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicBannerSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.LayoutCardTemplate;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revvipnoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revvipnoandroid3.pdf.MuPdfLibrary;
import br.com.normerio.revvipnoandroid3.persistence.ApplicationOpenHelper;
import br.com.normerio.revvipnoandroid3.preflightview.PreflightModel;
import br.com.normerio.revvipnoandroid3.proofing.ProofingService;
import br.com.normerio.revvipnoandroid3.purchasing.PurchasingService;
import br.com.normerio.revvipnoandroid3.signal.collection.SignalingArrayList;
import br.com.normerio.revvipnoandroid3.signal.collection.SignalingHashMap;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;
import br.com.normerio.revvipnoandroid3.utils.PdfUtils;
import br.com.normerio.revvipnoandroid3.utils.UriUtils;

import com.adobe.reader.ARApp;
import com.fasterxml.jackson.core.JsonFactory;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A {@link ModuleAdapter} that registers the bindings provided by {@link ApplicationModule}
 * without the need for reflection.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Entry-point keys. Each string is "members/" followed by a binary class name, which Dagger
   * reads as a request to inject that class's fields and methods. Listing a class here lets
   * callers pass it to ObjectGraph.inject or get, and makes validation check its dependencies.
   * Nested classes are written with '$', as in OverlayActionTasks$OpenLinkActionTask. Nothing at
   * compile time ties this text to the class, so renaming or moving a listed class means editing
   * its string by hand, or the entry stops matching.
   */
  private static final String[] INJECTS = { "members/br.com.normerio.revvipnoandroid3.library.settings.AcknowledgementActivity",
      "members/br.com.normerio.revvipnoandroid3.utils.ActivityLifecycleService",
      "members/br.com.normerio.revvipnoandroid3.utils.AlertUtils",
      "members/br.com.normerio.revvipnoandroid3.utils.AmasParser",
      "members/br.com.normerio.revvipnoandroid3.analytics.AnalyticsAppEvents",
      "members/br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker",
      "members/br.com.normerio.revvipnoandroid3.operation.download.ApplicationDownloadManager",
      "members/br.com.normerio.revvipnoandroid3.persistence.ApplicationOpenHelper",
      "members/br.com.normerio.revvipnoandroid3.model.Article",
      "members/br.com.normerio.revvipnoandroid3.model.joins.ArticleSharedResource",
      "members/br.com.normerio.revvipnoandroid3.analytics.ArticleEvents",
      "members/br.com.normerio.revvipnoandroid3.utils.ArticlesJsonParser",
      "members/br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewController",
      "members/br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils",
      "members/br.com.normerio.revvipnoandroid3.articlemodel.parser.ArticleXmlReader",
      "members/br.com.normerio.revvipnoandroid3.content.AssetView",
      "members/br.com.normerio.revvipnoandroid3.auth.AuthenticationHandler",
      "members/br.com.normerio.revvipnoandroid3.auth.AuthenticationHandlerFactory",
      "members/br.com.normerio.revvipnoandroid3.auth.AuthProgressDialogFactory",
      "members/br.com.normerio.revvipnoandroid3.utils.BackdoorUtils",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.BackgroundAudioService",
      "members/br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor",
      "members/br.com.normerio.revvipnoandroid3.model.Banner",
      "members/br.com.normerio.revvipnoandroid3.analytics.BannerEvents",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.binding.BindingsFactory",
      "members/br.com.normerio.revvipnoandroid3.image.BitmapFactory",
      "members/br.com.normerio.revvipnoandroid3.image.BitmapPool",
      "members/br.com.normerio.revvipnoandroid3.utils.BitmapUtils",
      "members/br.com.normerio.revvipnoandroid3.browseview.view.BrowseView",
      "members/br.com.normerio.revvipnoandroid3.collectionview.controller.BrowseViewController",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.ButtonOverlayView",
      "members/br.com.normerio.revvipnoandroid3.model.CardTemplate",
      "members/br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization",
      "members/br.com.normerio.revvipnoandroid3.operation.pinning.ClearPinFlagsOperation",
      "members/br.com.normerio.revvipnoandroid3.model.Collection",
      "members/br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity",
      "members/br.com.normerio.revvipnoandroid3.model.CollectionChunks",
      "members/br.com.normerio.revvipnoandroid3.operation.helpers.CollectionDependencyHelper",
      "members/br.com.normerio.revvipnoandroid3.operation.download.CollectionDownloadManager",
      "members/br.com.normerio.revvipnoandroid3.collectionview.view.CollectionDrawerLayout",
      "members/br.com.normerio.revvipnoandroid3.model.joins.CollectionElement",
      "members/br.com.normerio.revvipnoandroid3.operation.collection.CollectionElementsDownloadOperationBucket",
      "members/br.com.normerio.revvipnoandroid3.analytics.CollectionEvents",
      "members/br.com.normerio.revvipnoandroid3.collectionview.CollectionFragment",
      "members/br.com.normerio.revvipnoandroid3.operation.collection.CollectionLoadElementsOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.collection.CollectionLoadMoreElementsOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.update.CollectionUpdateCheckOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.update.CollectionVisibilityCheckOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.purge.CollectionPurgeOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.refresh.CollectionRefreshOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.update.CollectionSharedResourceUpdateCheckOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.update.CollectionSharedResourceUpdateCheckOperationBucket",
      "members/br.com.normerio.revvipnoandroid3.operation.collection.CollectionShellInPlaceUpdateOperation",
      "members/br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionViewController",
      "members/br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionViewUtils",
      "members/br.com.normerio.revvipnoandroid3.model.ContentElement",
      "members/br.com.normerio.revvipnoandroid3.content.ContentFactory",
      "members/br.com.normerio.revvipnoandroid3.content.delegates.ContentLifecycleDelegateFactory",
      "members/br.com.normerio.revvipnoandroid3.extensibility.application.CQMApplication",
      "members/br.com.normerio.revvipnoandroid3.extensibility.context.CQMContext",
      "members/br.com.normerio.revvipnoandroid3.extensibility.entitlement.CQMEntitlement",
      "members/br.com.normerio.revvipnoandroid3.extensibility.user.CQMUser",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.CrossfadeOverlayView",
      "members/br.com.normerio.revvipnoandroid3.content.CrossfadeView",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.CustomVideoControls",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.CustomVideoView",
      "members/br.com.normerio.revvipnoandroid3.utils.DatabaseUtils",
      "members/br.com.normerio.revvipnoandroid3.utils.DeviceUtils",
      "members/br.com.normerio.revvipnoandroid3.utils.DownloadAndParseArticlesJsonOperation",
      "members/br.com.normerio.revvipnoandroid3.glide.DpsContentElementFetcher",
      "members/br.com.normerio.revvipnoandroid3.webview.DpsCordovaWebViewFactory",
      "members/br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager",
      "members/br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadRunnable",
      "members/br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadRunnableFactory",
      "members/br.com.normerio.revvipnoandroid3.push.DpsGcmListenerService",
      "members/br.com.normerio.revvipnoandroid3.collectionview.gesture.DpsGestureDetector",
      "members/br.com.normerio.revvipnoandroid3.collectionview.gesture.DpsGestureListener",
      "members/br.com.normerio.revvipnoandroid3.glide.DpsOkHttpFetcher",
      "members/br.com.normerio.revvipnoandroid3.webview.DpsPluginJSInterceptor",
      "members/br.com.normerio.revvipnoandroid3.glide.DpsSafeKeyGenerator",
      "members/br.com.normerio.revvipnoandroid3.webview.DpsSystemWebView",
      "members/br.com.normerio.revvipnoandroid3.webview.DpsSystemWebViewClient",
      "members/br.com.normerio.revvipnoandroid3.webview.DpsWebViewGestureListener",
      "members/br.com.normerio.revvipnoandroid3.webview.DpsWebViewJavascriptInterface",
      "members/br.com.normerio.revvipnoandroid3.collectionview.drawer.DrawerItemHolder",
      "members/br.com.normerio.revvipnoandroid3.collectionview.drawer.DrawerView",
      "members/br.com.normerio.revvipnoandroid3.model.DynamicBanner",
      "members/br.com.normerio.revvipnoandroid3.model.joins.DynamicBannerSharedResource",
      "members/br.com.normerio.revvipnoandroid3.model.DynamicContent",
      "members/br.com.normerio.revvipnoandroid3.operation.download.DynamicContentDownloadAndParseOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.download.DynamicContentDownloadAndParseOperationBucket",
      "members/br.com.normerio.revvipnoandroid3.operation.download.DynamicContentDownloadAndParseOperationList",
      "members/br.com.normerio.revvipnoandroid3.articlemodel.parser.DynamicContentManifestXmlReader",
      "members/br.com.normerio.revvipnoandroid3.operation.purge.DynamicContentPurgeOperation",
      "members/br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource",
      "members/br.com.normerio.revvipnoandroid3.operation.download.DynamicContentUpdateAndDownloadOperationList",
      "members/br.com.normerio.revvipnoandroid3.operation.download.DynamicContentUpdateOperationList",
      "members/br.com.normerio.revvipnoandroid3.entitlement.Entitlement",
      "members/br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper",
      "members/br.com.normerio.revvipnoandroid3.entitlement.EntitlementParser",
      "members/br.com.normerio.revvipnoandroid3.entitlement.EntitlementService",
      "members/br.com.normerio.revvipnoandroid3.model.Entity",
      "members/br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser",
      "members/br.com.normerio.revvipnoandroid3.model.factory.EntityFactory",
      "members/br.com.normerio.revvipnoandroid3.operation.refresh.EntityRefreshOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.update.EntityUpdateCheckOperation",
      "members/br.com.normerio.revvipnoandroid3.utils.ExtensibilityUtils",
      "members/br.com.normerio.revvipnoandroid3.utils.ExternalIntentHandler",
      "members/br.com.normerio.revvipnoandroid3.utils.FileUtils",
      "members/br.com.normerio.revvipnoandroid3.model.FilteredCollection",
      "members/br.com.normerio.revvipnoandroid3.collectionview.controller.FixedLayoutArticleContentViewController",
      "members/br.com.normerio.revvipnoandroid3.utils.ExceptionUtils",
      "members/br.com.normerio.revvipnoandroid3.model.FilteredCollectionData",
      "members/br.com.normerio.revvipnoandroid3.articlemodel.parser.FolioXmlReader",
      "members/br.com.normerio.revvipnoandroid3.utils.FontUtils",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.FullscreenCustomVideoControls",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.FullscreenVideoActivity",
      "members/br.com.normerio.revvipnoandroid3.purchasing.GooglePurchasingService",
      "members/br.com.normerio.revvipnoandroid3.collectionview.controller.HtmlArticleContentViewController",
      "members/br.com.normerio.revvipnoandroid3.content.HtmlAssetView",
      "members/br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView",
      "members/br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardWebView",
      "members/br.com.normerio.revvipnoandroid3.utils.HttpUtils",
      "members/br.com.normerio.revvipnoandroid3.browseview.view.ImageCardView",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.ImageOverlayView",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.ImagePanOverlayView",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.ImageSequenceOverlayView",
      "members/br.com.normerio.revvipnoandroid3.InAppBrowserActivity",
      "members/br.com.normerio.revvipnoandroid3.webview.InAppBrowserClient",
      "members/br.com.normerio.revvipnoandroid3.webview.InAppBrowserFragment",
      "members/br.com.normerio.revvipnoandroid3.collectionview.view.InvalidateLifecycleButton",
      "members/br.com.normerio.revvipnoandroid3.webview.JavascriptEventToViewerGesture",
      "members/br.com.normerio.revvipnoandroid3.webview.JupiterHtmlContract",
      "members/br.com.normerio.revvipnoandroid3.model.Layout",
      "members/br.com.normerio.revvipnoandroid3.model.joins.LayoutCardTemplate",
      "members/br.com.normerio.revvipnoandroid3.operation.refresh.LayoutRefreshOperation",
      "members/br.com.normerio.revvipnoandroid3.logging.LoggingService",
      "members/br.com.normerio.revvipnoandroid3.operation.download.ManifestJsonDownloadOperation",
      "members/br.com.normerio.revvipnoandroid3.articlemodel.parser.ManifestJsonReader",
      "members/br.com.normerio.revvipnoandroid3.articlemodel.parser.ManifestJsonParser",
      "members/br.com.normerio.revvipnoandroid3.operation.download.ManifestJsonParseOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.download.ManifestXmlDownloadOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.download.ManifestXmlParseOperation",
      "members/br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount",
      "members/br.com.normerio.revvipnoandroid3.content.MediaPlaybackManager",
      "members/br.com.normerio.revvipnoandroid3.utils.MediaUtils",
      "members/br.com.normerio.revvipnoandroid3.content.MemoryManager",
      "members/br.com.normerio.revvipnoandroid3.collectionview.paywall.MeteringDwellManager",
      "members/br.com.normerio.revvipnoandroid3.persistence.ModelObjectCache",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.MultiStateOverlayView",
      "members/br.com.normerio.revvipnoandroid3.auth.NativeAuthenticationFragment",
      "members/br.com.normerio.revvipnoandroid3.collectionview.controller.NavigationController",
      "members/br.com.normerio.revvipnoandroid3.utils.concurrent.NetworkExecutor",
      "members/br.com.normerio.revvipnoandroid3.utils.NetworkUtils",
      "members/br.com.normerio.revvipnoandroid3.utils.NotificationHelper",
      "members/br.com.normerio.revvipnoandroid3.operation.OperationFactory",
      "members/br.com.normerio.revvipnoandroid3.operation.OperationManager",
      "members/br.com.normerio.revvipnoandroid3.collectionview.view.OperationProgressBar",
      "members/br.com.normerio.revvipnoandroid3.collectionview.view.OperationProgressWheel",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.binding.OverlayActionTasks$OpenLinkActionTask",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.binding.OverlayActionTasks$ParallelActionTask",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.binding.OverlayBindingActionService",
      "members/br.com.normerio.revvipnoandroid3.analytics.OverlayTracker",
      "members/br.com.normerio.revvipnoandroid3.model.PagedChunk",
      "members/br.com.normerio.revvipnoandroid3.collectionview.paywall.PaywallDialogFragment",
      "members/br.com.normerio.revvipnoandroid3.content.PdfAssetView",
      "members/br.com.normerio.revvipnoandroid3.collectionview.controller.PdfFitWidthArticleContentViewController",
      "members/br.com.normerio.revvipnoandroid3.pdf.PdfManager",
      "members/br.com.normerio.revvipnoandroid3.placeholder.peekaboo.PeekabooManager",
      "members/br.com.normerio.revvipnoandroid3.persistence.PersistenceManager",
      "members/br.com.normerio.revvipnoandroid3.operation.PersistenceUtils",
      "members/br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionArticlesOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionBrowsePageOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionPagedChunksOperation",
      "members/br.com.normerio.revvipnoandroid3.collectionview.pinning.PinCollectionDialogFragment",
      "members/br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionDynamicBannersOperationList",
      "members/br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionOperationList",
      "members/br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager",
      "members/br.com.normerio.revvipnoandroid3.collectionview.pinning.PinNotificationService",
      "members/br.com.normerio.revvipnoandroid3.collectionview.pinning.PinUtils",
      "members/br.com.normerio.revvipnoandroid3.utils.PreferencesService",
      "members/br.com.normerio.revvipnoandroid3.operation.prefetch.PrefetchCardOperationList",
      "members/br.com.normerio.revvipnoandroid3.preflightview.PreflightLoginActivity",
      "members/br.com.normerio.revvipnoandroid3.preflightview.PreflightDrawerActivity",
      "members/br.com.normerio.revvipnoandroid3.preflightview.PreflightModel",
      "members/br.com.normerio.revvipnoandroid3.preflightview.PreflightProfileActivity",
      "members/br.com.normerio.revvipnoandroid3.preflightview.PreflightProjectsAdapter",
      "members/br.com.normerio.revvipnoandroid3.preflightview.PreflightProjectsFragment",
      "members/br.com.normerio.revvipnoandroid3.model.preflight.PreflightPublication",
      "members/br.com.normerio.revvipnoandroid3.proofing.ProofingService",
      "members/br.com.normerio.revvipnoandroid3.proofing.ProofingUtils",
      "members/br.com.normerio.revvipnoandroid3.model.Publication",
      "members/br.com.normerio.revvipnoandroid3.operation.update.PublicationUpdateCheckOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.PurchaseOperation",
      "members/br.com.normerio.revvipnoandroid3.purchasing.PurchasingService",
      "members/br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager",
      "members/br.com.normerio.revvipnoandroid3.push.PushService",
      "members/br.com.normerio.revvipnoandroid3.operation.RefreshEntitlementsOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.RefreshOffersOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.download.RefreshProductIdsOperation",
      "members/br.com.normerio.revvipnoandroid3.push.RegistrationIntentService",
      "members/br.com.normerio.revvipnoandroid3.content.RendererFactory",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.ScrollableFrameOverlayView",
      "members/br.com.normerio.revvipnoandroid3.utils.factories.ScrollerFactory",
      "members/br.com.normerio.revvipnoandroid3.content.ScrollView2D",
      "members/br.com.normerio.revvipnoandroid3.placeholder.SdcardBrowserFragment",
      "members/br.com.normerio.revvipnoandroid3.analytics.SearchEvents",
      "members/br.com.normerio.revvipnoandroid3.operation.refresh.SearchRefreshOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.pinning.SetPinInProgressOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.pinning.SetPinnedOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.pinning.SetPinnedWithErrorOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.download.SetSharedResourcesOperation",
      "members/br.com.normerio.revvipnoandroid3.library.settings.SettingsActivity",
      "members/br.com.normerio.revvipnoandroid3.library.settings.SettingsFragment",
      "members/br.com.normerio.revvipnoandroid3.configuration.SettingsService",
      "members/br.com.normerio.revvipnoandroid3.utils.SharedPreferencesFactory",
      "members/br.com.normerio.revvipnoandroid3.model.SharedResource",
      "members/br.com.normerio.revvipnoandroid3.operation.download.SharedResourceJsonDownloadOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.download.SharedResourceJsonParseOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.download.SharedResourceDownloadOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.download.SharedResourceDownloadOperationList",
      "members/br.com.normerio.revvipnoandroid3.operation.download.SharedResourcesDownloadOperationBucket",
      "members/br.com.normerio.revvipnoandroid3.operation.download.SharedResourcesDownloadOperationList",
      "members/br.com.normerio.revvipnoandroid3.operation.purge.SharedResourcePurgeOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.update.SharedResourceUpdateCheckOperation",
      "members/br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils",
      "members/br.com.normerio.revvipnoandroid3.signal.SignalFactory",
      "members/br.com.normerio.revvipnoandroid3.operation.SignInOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.SignOutOperation",
      "members/br.com.normerio.revvipnoandroid3.socialshare.SocialShareService",
      "members/br.com.normerio.revvipnoandroid3.collectionview.view.SplashScreenView",
      "members/br.com.normerio.revvipnoandroid3.utils.StorageLocation",
      "members/br.com.normerio.revvipnoandroid3.utils.StorageLocationFactory",
      "members/br.com.normerio.revvipnoandroid3.library.settings.StorageSelectorFragment",
      "members/br.com.normerio.revvipnoandroid3.utils.StorageUtils",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.SlideshowAnimator",
      "members/br.com.normerio.revvipnoandroid3.utils.factories.StreamFactory",
      "members/br.com.normerio.revvipnoandroid3.placeholder.TestDpsDownloadTaskFragment",
      "members/br.com.normerio.revvipnoandroid3.placeholder.TestService",
      "members/br.com.normerio.revvipnoandroid3.placeholder.TestSettingsFragment",
      "members/br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils",
      "members/br.com.normerio.revvipnoandroid3.utils.TimeUtils",
      "members/br.com.normerio.revvipnoandroid3.operation.pinning.UnpinCollectionOperation",
      "members/br.com.normerio.revvipnoandroid3.operation.pinning.UnpinCollectionOperationList",
      "members/br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference",
      "members/br.com.normerio.revvipnoandroid3.operation.purge.UpdateAccessedTimeOperation",
      "members/br.com.normerio.revvipnoandroid3.browseview.view.UpdatePill",
      "members/br.com.normerio.revvipnoandroid3.persistence.UpgradeHelper",
      "members/br.com.normerio.revvipnoandroid3.operation.VersionedEntityMimeTypes",
      "members/br.com.normerio.revvipnoandroid3.analytics.VideoOverlayTracker",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.VideoOverlayView",
      "members/br.com.normerio.revvipnoandroid3.collectionview.model.VideoOverlayViewModel",
      "members/br.com.normerio.revvipnoandroid3.collectionview.controller.ViewControllerFactory",
      "members/br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory",
      "members/br.com.normerio.revvipnoandroid3.utils.ViewUtils",
      "members/br.com.normerio.revvipnoandroid3.auth.WebViewAuthenticationFragment",
      "members/br.com.normerio.revvipnoandroid3.content.overlays.web.WebOverlayView",
      "members/br.com.normerio.revvipnoandroid3.web.WebViewUtils", };
  private static final Class<?>[] STATIC_INJECTIONS = { SignalingHashMap.class, SignalingArrayList.class,
      ARApp.class, Article.class, ArticleSharedResource.class, Banner.class, CardMatrix.class,
      CardTemplate.class, Collection.class, CollectionChunks.class, CollectionElement.class,
      CollectionViewUtils.class, ContentElement.class, DistilledCardTemplate.class, DpsActivity.class,
      DynamicBanner.class, DynamicBannerSharedResource.class, Entitlement.class, EntitlementService.class,
      FilteredCollectionData.class, Layout.class, LayoutCardTemplate.class, MasterAccount.class,
      MuPdfLibrary.class, PagedChunk.class, PdfUtils.class, PinNotificationService.class,
      PreflightPublication.class, PreflightModel.class, ProofingService.class, Publication.class,
      SharedResource.class, UnversionedReference.class, UriUtils.class, };
  /**
   * Empty, so this module brings in no other modules. Any key its adapters request but do not
   * register must come from modules or injectable classes given to the graph separately, or
   * linking fails.
   */
  private static final Class<?>[] INCLUDES = {  };

  public ApplicationModule$$ModuleAdapter() {
    // The flags tell Dagger how to treat this module. With overrides false, another non-overriding
    // module that registers one of these keys is a duplicate, not a replacement. With complete
    // true, validation requires every dependency requested by these adapters and by the INJECTS
    // entries to be satisfiable. With library true, bindings that no entry point reaches are not
    // reported as unused.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  /**
   * Builds the module when Dagger needs an instance it was not handed, for example when another
   * module names ApplicationModule in its includes. That path uses the no-argument constructor, so
   * ApplicationModule must keep one visible from this package.
   */
  @Override public ApplicationModule newModule() {
    return new ApplicationModule();
  }

  /**
   * Registers one binding per provides method, keyed by the fully qualified type name. A key must
   * match the string used in requestBinding calls exactly. For example, the ApplicationOpenHelper
   * adapter asks for "android.content.Context", and that reaches the ProvideContextProvidesAdapter
   * registered below. Keys match exact declared types only, with no subtype matching. So
   * "android.app.Application" and "br.com.normerio.revvipnoandroid3.MainApplication" are separate
   * bindings, and one does not satisfy a request for the other.
   */
  @Override public void getBindings(BindingsGroup map, ApplicationModule module) {
    // The adapters for Application, MainApplication, Context, ObjectGraph and Resources are built
    // with the singleton flag false, so Dagger calls the module method on every request. Whether
    // those requests see one shared object depends only on what ApplicationModule returns.
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("br.com.normerio.revvipnoandroid3.MainApplication", new ProvideMainApplicationProvidesAdapter(module));
    // Context is the only key here that another adapter in this module depends on.
    // ProvidesApplicationOpenHelperProvidesAdapter requests "android.content.Context" in attach,
    // so removing this registration or changing its key breaks that binding at link time.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    // Makes the graph itself injectable, so a class can ask for it and build or inject further
    // objects from it. provideGraph alone decides which graph instance callers receive.
    map.contributeProvidesBinding("dagger.ObjectGraph", new ProvideGraphProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    // The same class also appears in INJECTS under a "members/" key. That entry covers injecting
    // fields into an existing helper, while this key covers getting one from
    // providesApplicationOpenHelper.
    map.contributeProvidesBinding("br.com.normerio.revvipnoandroid3.persistence.ApplicationOpenHelper", new ProvidesApplicationOpenHelperProvidesAdapter(module));
    map.contributeProvidesBinding("br.com.normerio.revvipnoandroid3.content.overlays.AnimatorSetFactory", new ProvideAnimatorSetFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("android.net.ConnectivityManager", new ProvideConnectivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics", new ProvideReferralMetricsProvidesAdapter(module));
    // The key is the interface name. A dependency declared as a concrete executor class, or as the
    // wider ExecutorService, does not match it and is not served by this binding.
    map.contributeProvidesBinding("java.util.concurrent.ScheduledExecutorService", new ProvideScheduledExecutorProvidesAdapter(module));
    // The key carries the okhttp3 package, so only dependencies typed exactly as
    // okhttp3.OkHttpClient reach provideHttpClient.
    map.contributeProvidesBinding("okhttp3.OkHttpClient", new ProvideHttpClientProvidesAdapter(module));
    // The adapter behind this key needs EntitlementService, which is not registered in this
    // method. It must be satisfiable elsewhere in the graph, or validation of this complete module
    // fails.
    map.contributeProvidesBinding("br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider", new ProvideAuthenticationProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.fasterxml.jackson.core.JsonFactory", new ProvideJsonFactoryProvidesAdapter(module));
    // The adapter behind this key needs SettingsService, which is not registered here either and
    // must resolve from another source in the graph.
    map.contributeProvidesBinding("br.com.normerio.revvipnoandroid3.purchasing.PurchasingService", new ProvidePurchasingServiceProvidesAdapter(module));
  }

  /**
   * Supplies PurchasingService by passing a linked SettingsService to providePurchasingService.
   * Its constructor passes the singleton flag as true, so Dagger keeps the first result and later
   * requests for the key reuse it instead of calling the module again.
   */
  public static final class ProvidePurchasingServiceProvidesAdapter extends ProvidesBinding<PurchasingService> implements Provider<PurchasingService> {
    private final ApplicationModule module;
    /**
     * Set by attach and read by get. It stays null until the Linker has attached this adapter, so
     * calling get before linking would throw a NullPointerException.
     */
    private Binding<SettingsService> settingsService;

    public ProvidePurchasingServiceProvidesAdapter(ApplicationModule module) {
      // The arguments are the provided key, the singleton flag, and the module class and method
      // names. The last two only describe the binding, such as in its string form shown in
      // Dagger's error reports.
      super("br.com.normerio.revvipnoandroid3.purchasing.PurchasingService", true, "br.com.normerio.revvipnoandroid3.ApplicationModule", "providePurchasingService");
      this.module = module;
      // Carries the module's library flag onto this binding, so validation does not flag it when
      // nothing in the graph injects a PurchasingService.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // SettingsService is not among the keys this module registers, so the Linker must find it in
      // another module or an injectable class. ApplicationModule.class names the requester when
      // resolution fails, and this adapter's class loader is used to load whatever resolves the
      // key. The cast is unchecked because the Linker returns a wildcard Binding.
      this.settingsService = (Binding<SettingsService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.configuration.SettingsService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting settingsService lets validation follow the edge from PurchasingService to
      // SettingsService and catch a missing or circular binding. Leaving it out would hide that
      // edge from the check.
      getBindings.add(settingsService);
    }

    @Override
    public PurchasingService get() {
      // SettingsService is resolved first and then passed to the module. Because of the singleton
      // flag this normally runs once per graph, so the PurchasingService keeps whichever
      // SettingsService was resolved on that first request.
      return module.providePurchasingService(settingsService.get());
    }
  }

  /**
   * Supplies Jackson's JsonFactory from provideJsonFactory. The adapter has no dependencies, so it
   * does not override attach or getDependencies, and the inherited versions add nothing. The
   * singleton flag means every consumer in one graph shares the first factory returned.
   */
  public static final class ProvideJsonFactoryProvidesAdapter extends ProvidesBinding<JsonFactory> implements Provider<JsonFactory> {
    private final ApplicationModule module;

    public ProvideJsonFactoryProvidesAdapter(ApplicationModule module) {
      super("com.fasterxml.jackson.core.JsonFactory", true, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideJsonFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public JsonFactory get() {
      return module.provideJsonFactory();
    }
  }

  /**
   * Supplies AuthenticationProvider by passing a linked EntitlementService to
   * provideAuthenticationProvider. With the singleton flag true, the provider is built once per
   * graph and reused for every later request.
   */
  public static final class ProvideAuthenticationProviderProvidesAdapter extends ProvidesBinding<AuthenticationProvider> implements Provider<AuthenticationProvider> {
    private final ApplicationModule module;
    /**
     * Null until attach runs. get dereferences it without a check, so the adapter must be linked
     * before its first use.
     */
    private Binding<EntitlementService> entitlementService;

    public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revvipnoandroid3.auth.AuthenticationProvider", true, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideAuthenticationProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // EntitlementService is resolved from outside this module. It is also listed in INJECTS and
      // STATIC_INJECTIONS, but this request concerns only the binding that supplies an
      // EntitlementService instance.
      this.entitlementService = (Binding<EntitlementService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.entitlement.EntitlementService", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring entitlementService as a direct dependency lets validation confirm it exists and
      // is not part of a cycle through AuthenticationProvider.
      getBindings.add(entitlementService);
    }

    @Override
    public AuthenticationProvider get() {
      // EntitlementService is fetched on each call, but the singleton flag means this call
      // normally happens only for the first AuthenticationProvider request in a graph.
      return module.provideAuthenticationProvider(entitlementService.get());
    }
  }

  /**
   * Supplies okhttp3.OkHttpClient from provideHttpClient, with no injected dependencies. Because
   * the binding is a singleton, every class in one graph that asks for an OkHttpClient receives
   * the client that provideHttpClient first returned.
   */
  public static final class ProvideHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> implements Provider<OkHttpClient> {
    private final ApplicationModule module;

    public ProvideHttpClientProvidesAdapter(ApplicationModule module) {
      super("okhttp3.OkHttpClient", true, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OkHttpClient get() {
      return module.provideHttpClient();
    }
  }

  /**
   * Supplies the ScheduledExecutorService from provideScheduledExecutor. With the singleton flag
   * true, all consumers in a graph schedule work on the one executor created by the first request.
   */
  public static final class ProvideScheduledExecutorProvidesAdapter extends ProvidesBinding<ScheduledExecutorService> implements Provider<ScheduledExecutorService> {
    private final ApplicationModule module;

    public ProvideScheduledExecutorProvidesAdapter(ApplicationModule module) {
      super("java.util.concurrent.ScheduledExecutorService", true, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideScheduledExecutor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ScheduledExecutorService get() {
      return module.provideScheduledExecutor();
    }
  }

  /**
   * Supplies ReferralMetrics from provideReferralMetrics without dependencies. The first instance
   * returned is cached by Dagger and handed to every later consumer in the graph.
   */
  public static final class ProvideReferralMetricsProvidesAdapter extends ProvidesBinding<ReferralMetrics> implements Provider<ReferralMetrics> {
    private final ApplicationModule module;

    public ProvideReferralMetricsProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics", true, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideReferralMetrics");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ReferralMetrics get() {
      return module.provideReferralMetrics();
    }
  }

  /**
   * Supplies ConnectivityManager from provideConnectivityManager. The method takes no arguments,
   * so any context it needs must already be held by the module rather than injected here. The
   * result is cached as a singleton.
   */
  public static final class ProvideConnectivityManagerProvidesAdapter extends ProvidesBinding<ConnectivityManager> implements Provider<ConnectivityManager> {
    private final ApplicationModule module;

    public ProvideConnectivityManagerProvidesAdapter(ApplicationModule module) {
      super("android.net.ConnectivityManager", true, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideConnectivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ConnectivityManager get() {
      return module.provideConnectivityManager();
    }
  }

  /**
   * Supplies AnimatorSetFactory from provideAnimatorSetFactory with no dependencies. One factory
   * per graph is shared by all classes that inject it.
   */
  public static final class ProvideAnimatorSetFactoryProvidesAdapter extends ProvidesBinding<AnimatorSetFactory> implements Provider<AnimatorSetFactory> {
    private final ApplicationModule module;

    public ProvideAnimatorSetFactoryProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revvipnoandroid3.content.overlays.AnimatorSetFactory", true, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideAnimatorSetFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AnimatorSetFactory get() {
      return module.provideAnimatorSetFactory();
    }
  }

  /**
   * Supplies ApplicationOpenHelper by passing the linked Context to providesApplicationOpenHelper.
   * For example, a request for the helper key reaches this adapter. Its attach then asks for
   * "android.content.Context", which resolves to ProvideContextProvidesAdapter. On the first get,
   * provideContext runs and its result goes to providesApplicationOpenHelper, and Dagger caches
   * the helper because the singleton flag is true.
   */
  public static final class ProvidesApplicationOpenHelperProvidesAdapter extends ProvidesBinding<ApplicationOpenHelper> implements Provider<ApplicationOpenHelper> {
    private final ApplicationModule module;
    /**
     * Holds the Context binding. Its type must stay exactly Context, because a narrower type would
     * need a different key that this module does not register.
     */
    private Binding<Context> appContext;

    public ProvidesApplicationOpenHelperProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revvipnoandroid3.persistence.ApplicationOpenHelper", true, "br.com.normerio.revvipnoandroid3.ApplicationModule", "providesApplicationOpenHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // This request resolves inside this module, to the adapter registered for
      // "android.content.Context" in getBindings. Changing the string here to another type name
      // would bind the helper to a different provider or fail linking.
      this.appContext = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Recording appContext lets validation check that a Context binding exists before any helper
      // is built.
      getBindings.add(appContext);
    }

    @Override
    public ApplicationOpenHelper get() {
      // Context is unscoped, so provideContext runs here. The helper itself is built only once per
      // graph, so that call normally happens a single time.
      return module.providesApplicationOpenHelper(appContext.get());
    }
  }

  /**
   * Supplies Resources from provideResources. Unlike the adapters above, it passes the singleton
   * flag as false, so Dagger calls provideResources on every request instead of caching the
   * result.
   */
  public static final class ProvideResourcesProvidesAdapter extends ProvidesBinding<Resources> implements Provider<Resources> {
    private final ApplicationModule module;

    public ProvideResourcesProvidesAdapter(ApplicationModule module) {
      // With false, each injection point receives whatever provideResources returns at that
      // moment. Callers get a shared object only if the module keeps one and returns it.
      super("android.content.res.Resources", false, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideResources");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Resources get() {
      return module.provideResources();
    }
  }

  /**
   * Supplies the ObjectGraph from provideGraph without caching. If the module's graph reference is
   * not set when a class requests it, that class receives whatever provideGraph returns at that
   * time.
   */
  public static final class ProvideGraphProvidesAdapter extends ProvidesBinding<ObjectGraph> implements Provider<ObjectGraph> {
    private final ApplicationModule module;

    public ProvideGraphProvidesAdapter(ApplicationModule module) {
      super("dagger.ObjectGraph", false, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideGraph");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public ObjectGraph get() {
      return module.provideGraph();
    }
  }

  /**
   * Supplies Context from provideContext without caching. It is the binding
   * ProvidesApplicationOpenHelperProvidesAdapter links against, and any class that injects Context
   * reaches it too.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      super("android.content.Context", false, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * Supplies the app's MainApplication type under its own key. A request for
   * android.app.Application does not reach this adapter. The singleton flag is false, so
   * provideMainApplication runs on each request.
   */
  public static final class ProvideMainApplicationProvidesAdapter extends ProvidesBinding<MainApplication> implements Provider<MainApplication> {
    private final ApplicationModule module;

    public ProvideMainApplicationProvidesAdapter(ApplicationModule module) {
      super("br.com.normerio.revvipnoandroid3.MainApplication", false, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideMainApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MainApplication get() {
      return module.provideMainApplication();
    }
  }

  /**
   * Supplies android.app.Application through provideApplication, separately from the
   * MainApplication binding. The flag is false, so each injection calls the module method again
   * rather than reusing a cached value.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> implements Provider<Application> {
    private final ApplicationModule module;

    public ProvideApplicationProvidesAdapter(ApplicationModule module) {
      super("android.app.Application", false, "br.com.normerio.revvipnoandroid3.ApplicationModule", "provideApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Application get() {
      return module.provideApplication();
    }
  }
}
