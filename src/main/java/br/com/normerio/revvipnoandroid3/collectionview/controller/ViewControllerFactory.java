/*
 * Builds the controllers, contexts and managers used by the collection view, giving each
 * constructor the injected services it needs so callers pass only per-view values. Its twenty
 * services are assigned by the injection adapter after the empty constructor runs, so they are set
 * only on an instance obtained from the object graph. createEntityViewController chooses an
 * article or browse controller from the element's content type. createArticleContentViewController
 * chooses among HTML, fixed-layout and fit-width article content controllers.
 * createCollectionContext passes the factory itself into each new CollectionContext, and the
 * factory keeps no state beyond its injected services.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.analytics.ArticleEvents;
import br.com.normerio.revvipnoandroid3.analytics.BannerEvents;
import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.analytics.SearchEvents;
import br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.collectionview.paywall.MeteringDwellManager;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.operation.download.ApplicationDownloadManager;
import br.com.normerio.revvipnoandroid3.operation.download.CollectionDownloadManager;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Factory responsible for instantiating {@link AbstractEntityViewController} objects.  Will determine
 * the correct {@link AbstractEntityViewController} implementation to instantiate based on the type of
 * the given {@link CollectionElement}'s embedded {@link ContentElement}.
 */
@Singleton
public class ViewControllerFactory {

    /**
     * These fields are package-private rather than private so the adapter in this package can
     * assign them directly. None is set by the constructor; they are filled by the adapter's
     * injectMembers, so all of them are null until injection finishes.
     */
    @Inject ThreadUtils         _threadUtils;
    @Inject BackgroundExecutor  _executor;
    @Inject ViewFactory         _viewFactory;
    @Inject DeviceUtils         _deviceUtils;
    @Inject NetworkUtils        _networkUtils;
    @Inject CollectionEvents    _collectionEvents;
    @Inject ArticleEvents       _articleEvents;
    @Inject BannerEvents        _bannerEvents;
    @Inject ReferralMetrics     _referralMetrics;
    @Inject EntitlementService  _entitlementService;
    @Inject AuthenticationModel _authenticationModel;
    @Inject PreferencesService  _preferencesService;
    @Inject SettingsService     _settingsService;
    @Inject PurgeManager        _purgeManager;
    @Inject SearchEvents        _searchEvents;
    @Inject SignalFactory       _signalFactory;
    @Inject PinManager          _pinManager;
    @Inject FontUtils           _fontUtils;
    @Inject ChromeCustomization _chromeCustomization;
    @Inject ArticleViewUtils    _articleViewUtils;

    /**
     * Does nothing. An instance made with new outside the object graph keeps every service null,
     * and the create methods would then pass those nulls on to every object they build.
     */
    @Inject
    public ViewControllerFactory() {
    }

    /**
     * @return an appropriate {@link AbstractEntityViewController} for the given
     *         {@link CollectionElement}'s embedded {@link ContentElement}
     */
    public AbstractEntityViewController createEntityViewController(
            final CollectionContext context,
            final CollectionElement element,
            final int distanceFromFocusElement,
            final int viewableElementIndex,
            final boolean fullyVisible,
            final boolean preventAnyNewDownloads) {
        // If getContentElement returns null, both instanceof tests fail and the else branch calls
        // getClass on null. The caller then gets a NullPointerException rather than the
        // IllegalArgumentException.
        final ContentElement<?> contentElement = element.getContentElement();
        final AbstractEntityViewController controller;
        // Article is tested first. An Article element gets an ArticleViewController, which is the
        // only entity controller that receives fullyVisible and ArticleViewUtils.
        if (contentElement instanceof Article) {
            controller = new ArticleViewController(
                    context, element, (Article)contentElement, distanceFromFocusElement,
                    viewableElementIndex, fullyVisible, preventAnyNewDownloads, _viewFactory,
                    _executor, _threadUtils, _deviceUtils, _signalFactory, _articleViewUtils);
        }
        else if (contentElement instanceof Collection) {
            // For an element whose content is a Collection, the Article test fails and this branch
            // builds a BrowseViewController. fullyVisible is not passed to it, but it gets the
            // settings, analytics, purge, pin, authentication and chrome services that the article
            // controller does not.
            controller = new BrowseViewController(
                    context, element, distanceFromFocusElement, viewableElementIndex,
                    preventAnyNewDownloads, _threadUtils, _executor, _settingsService,
                    _deviceUtils, _viewFactory, _networkUtils, _collectionEvents,
                    _articleEvents, _bannerEvents, _signalFactory, _purgeManager,
                    _authenticationModel, _searchEvents, _pinManager, _chromeCustomization);
        }
        else {
            // Any content element that is neither an Article nor a Collection is rejected here
            // rather than given a default controller. The message ends with the content's simple
            // class name.
            throw new IllegalArgumentException("Unhandled collection element type: "
                    + contentElement.getClass().getSimpleName());
        }
        // controller is final and assigned in each non-throwing branch, so a value is always
        // returned whenever the method returns normally.
        return controller;
    }

    /**
     * @return an appropriate {@link AbstractArticleContentViewController for the given resources}
     */
    public AbstractArticleContentViewController createArticleContentViewController(
            final CollectionContext collectionContext,
            final DynamicContentContext contentContext,
            final int            distanceFromFocusElement,
            final boolean        fullyVisible) {
        // The DynamicContent is read once and then used for every check below. If it is null, the
        // instanceof test fails, so a false isHtmlArticle result sends it to the fit-width branch.
        final DynamicContent dynamicContent = contentContext.getDynamicContent();
        // The checks run in order and the first match wins. If isHtmlArticle is true, the HTML
        // controller is built even for a fit-to-screen Article. Otherwise an Article whose
        // isFitToScreen is true gets the fixed-layout controller, and anything else falls to the
        // PDF fit-width controller, including content that is not an Article. For example, a
        // non-HTML Article with isFitToScreen false skips both tests and gets
        // PdfFitWidthArticleContentViewController. Only the fixed-layout controller receives
        // fullyVisible.
        return _articleViewUtils.isHtmlArticle(dynamicContent)
                ? new HtmlArticleContentViewController(
                collectionContext, contentContext, distanceFromFocusElement, _signalFactory,
                _collectionEvents, _articleEvents)
                : dynamicContent instanceof Article && ((Article) dynamicContent).isFitToScreen()
                ? new FixedLayoutArticleContentViewController(
                collectionContext, contentContext, distanceFromFocusElement, fullyVisible,
                _signalFactory, _collectionEvents, _articleEvents)
                : new PdfFitWidthArticleContentViewController(
                collectionContext, contentContext, distanceFromFocusElement, _signalFactory,
                _collectionEvents, _articleEvents);
    }

    /**
     * @return a new {@link CollectionViewController} for the given resources
     */
    public CollectionViewController createCollectionViewController(final CollectionActivity collectionActivity,
                                                                  final HudViewController hudViewController,
                                                                  final CollectionFragment collectionFragment,
                                                                  final CollectionView collectionView,
                                                                  final LoadAt loadAt) {
        // Uses no injected services; every argument comes from the caller and is passed through
        // unchanged, including the HUD controller and the LoadAt value.
        return new CollectionViewController(collectionActivity, hudViewController, collectionFragment,
                                            collectionView, loadAt);

    }

    /**
     * @return an {@link HudViewController} using the concrete types applicable to this configuration
     *         for the given activity
     */
    public HudViewController createHudViewController(final CollectionActivity collectionActivity) {
        // Passes the activity plus twelve injected services. It is the only method here that
        // passes on _referralMetrics, _entitlementService, _preferencesService and _fontUtils.
        return new HudViewController(collectionActivity, _threadUtils, _referralMetrics,
                _executor, _networkUtils, _entitlementService, _authenticationModel,
                _viewFactory, _preferencesService, _deviceUtils, _searchEvents, _fontUtils,
                _chromeCustomization);
    }

    /**
     * @return A new {@link CollectionContext} wrapping up expensive/long-living resources of associated
     *         {@link CollectionActivity} and {@link CollectionFragment}
     */
    public CollectionContext createCollectionContext(final CollectionActivity collectionActivity,
                                                     final HudViewController hudViewController,
                                                     final CollectionElement collectionElement,
                                                     final UnversionedReference<Publication> associatedPublicationRef,
                                                     final CollectionElement drawerCollectionElement,
                                                     final CollectionFragment collectionFragment,
                                                     final ApplicationDownloadManager applicationDownloadManager,
                                                     final boolean isDirectOpenTo) {
        // The factory hands itself to the new context alongside the caller's resources, so each
        // context carries this factory. isDirectOpenTo and the publication reference are passed
        // through unchanged.
        return new CollectionContext(collectionActivity, hudViewController, collectionElement,
                associatedPublicationRef, drawerCollectionElement, collectionFragment,
                applicationDownloadManager, this, isDirectOpenTo);
    }

    /**
     * Pairs the injected background executor with the given fragment; each call builds a new
     * service.
     */
    public OverlayBindingActionService createOverlayBindingActionService(final CollectionFragment collectionFragment) {
        return new OverlayBindingActionService(_executor, collectionFragment);
    }

    public CollectionDownloadManager createCollectionDownloadManager(final Collection collection,
                                                                     final CollectionScrollPositionManager collectionScrollPositionManager) {
        // The second constructor argument is fixed to true, so callers of this method cannot
        // choose it. The scroll-position manager is supplied by the caller and goes to the
        // download manager rather than being created here.
        return new CollectionDownloadManager(collection, true, collectionScrollPositionManager,
                _signalFactory);
    }

    public MeteringDwellManager createMeteringDwellManager(final CollectionContext collectionContext,
                                                           final CollectionScrollPositionManager scrollPositionManager) {
        // Uses no injected services; both the context and the scroll-position manager come from
        // the caller.
        return new MeteringDwellManager(collectionContext, scrollPositionManager);
    }

    public CollectionScrollPositionManager createCollectionScrollPositionManager(final CollectionElement collectionElement,
                                                                                final Collection collection,
                                                                                final CollectionScrollPositionManager.ScrollPositionManagerMode managerMode,
                                                                                final boolean loadAtSpecificPageOrArticle) {
        // Only the SignalFactory comes from injection. The element, collection, mode and
        // loadAtSpecificPageOrArticle flag are passed through unchanged, with the flag placed
        // after the signal factory in the constructor's argument order.
        return new CollectionScrollPositionManager(collectionElement, collection, managerMode,
                _signalFactory, loadAtSpecificPageOrArticle);
    }
}
