/*
 * Shows one card whose content element is a DynamicBanner, by hosting an HtmlCardWebView sized
 * from the card's distilled template. When the view is attached to a window,
 * downloadAndDisplayDynamicBanner works through a chain of preconditions: the banner is installed
 * and parsed, it has a manifest, and its shared resources are resolved. Any step that is not ready
 * starts a banner download, and a completed download reruns the same chain on the UI thread before
 * the web view is added. The pending download creator is the state shared across threads, guarded
 * by the view's monitor. setCard, onDetachedFromWindow and the download callback each clear it,
 * and the callback ignores results from a creator that is no longer current. Purge blockers keep
 * the displayed banner and its shared resources from being purged. Change signals on the shared
 * resource references trigger a new download or a rebuild of the web view.
 */
package br.com.normerio.revvipnoandroid3.browseview.view;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.HasOnGestureListener;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.OnGestureListener;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Card;
import br.com.normerio.revvipnoandroid3.model.DistilledCardTemplate;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.ManifestJsonDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationManager;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.OperationTaskType;
import br.com.normerio.revvipnoandroid3.operation.download.DynamicBannerDownloadOperationCreator;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.operation.update.SharedResourceUpdateCheckOperationCreator;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revvipnoandroid3.utils.ViewUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * A view which currently supports displaying HtmlCardWebView(s).
 */
public class HtmlCardView extends CardView implements HasOnGestureListener {
    /**
     * Filled by the application graph in the constructor; package-private so the injection adapter
     * can assign them.
     */
    @Inject OperationManager _operationManager;
    @Inject OperationFactory _operationFactory;
    @Inject NetworkUtils _networkUtils;
    @Inject ArticleViewUtils _articleViewUtils;
    @Inject ThreadUtils _threadUtils;
    @Inject PurgeManager _purgeManager;
    @Inject SharedResourceUtils _sharedResourceUtils;
    @Inject ViewUtils _viewUtils;

    /**
     * Child web view currently shown; null means nothing is displayed yet. It may be an instance
     * taken from BrowseView's cache.
     */
    private HtmlCardWebView _webView;
    /**
     * Recorded even while no web view exists, so addWebView can deliver onInView once the view is
     * created.
     */
    private boolean _isOnFocus = false;
    private BrowseView _browseView = null;
    private DynamicBanner _dynamicBanner = null;
    private CollectionElement _collectionElement = null;
    /**
     * Non-null exactly while this view has a banner download pending; it serves both as the
     * deduplication marker and as the key used to cancel that operation.
     */
    private DynamicBannerDownloadOperationCreator _dynamicBannerOperationCreator = null;
    /**
     * Null means not yet resolved; an empty list is a valid resolved state that still allows the
     * web view to be shown.
     */
    private List<SharedResource> _sharedResources = null;
    /**
     * The references this view subscribed _referenceChangeHandler to, kept so clearSharedResources
     * can unsubscribe from each one.
     */
    private List<UnversionedReference<SharedResource>> _unversionedSharedResources = null;

    public HtmlCardView(BrowseView browseView) {
        super(browseView.getContext());
        _browseView = browseView;
        // Injection happens here, so the injected managers are available before setCard or any
        // lifecycle callback runs.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        // RecyclerView.LayoutParams are required because updateTemplateProperties casts
        // getLayoutParams() to that type to set margins.
        setLayoutParams(new RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
        _gestureListener = new OnGestureListener.SimpleOnGestureListener();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only the web view is positioned, at the template's metadataGroup rectangle; the incoming
        // bounds are ignored.
        if (_distilledTemplate.initialized && _webView != null) {
            _webView.getView().layout(_distilledTemplate.metadataGroup.left, _distilledTemplate.metadataGroup.top, _distilledTemplate.metadataGroup.right, _distilledTemplate.metadataGroup.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (_distilledTemplate.initialized) {
            // Margins and background are reapplied on each measure, because the template may have
            // become initialized after setDistilledTemplate ran.
            updateTemplateProperties();

            // The template's width and height are used as exact sizes
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(_distilledTemplate.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(_distilledTemplate.height, MeasureSpec.EXACTLY)
            );
        } else {
            // Until distillation finishes, the view measures with its parent's specs and
            // subscribes once; _cardRefresherHandler then requests a new layout that takes the
            // exact-size branch.
            _distilledTemplate.distillationComplete.addOnce(_cardRefresherHandler);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setDistilledTemplate(DistilledCardTemplate distilledTemplate) {
        // Identity comparison: passing the same template instance again does not reapply its
        // properties.
        if (distilledTemplate != _distilledTemplate) {
            _distilledTemplate = distilledTemplate;
            updateTemplateProperties();
        }
    }

    private void updateTemplateProperties() {
        if (_distilledTemplate.initialized) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) getLayoutParams();
            lp.setMargins(_distilledTemplate.marginLeft, _distilledTemplate.marginTop, _distilledTemplate.marginRight, _distilledTemplate.marginBottom);
            setLayoutParams(lp);
            setBackgroundColor(_distilledTemplate.backgroundColor);
        }
    }

    /**
     * Sets which card the view should display. The card's content element is shown
     * as a DynamicBanner in a HtmlCardWebView.
     *
     * @param card The card to display, or null
     */
    @Override
    public void setCard(Card card) {
        // Captured before super.setCard so the old banner can still be compared and released
        // afterwards.
        DynamicBanner previousDynamicBanner = _dynamicBanner;
        super.setCard(card);

        if (card != null) {
            _dynamicBanner = (DynamicBanner) card.getContentElement();
            _collectionElement = card.getCollectionElement();
            // Keeps the new banner from being purged while this view may display it.
            _purgeManager.registerPurgeBlocker(_dynamicBanner, this, false);
        } else {
            _dynamicBanner = null;
            _collectionElement = null;
        }

        // The web view is dropped on every setCard, even for the same card; it is rebuilt by
        // downloadAndDisplayDynamicBanner, which runs on the next attach or after a download
        // completes.
        if (_webView != null) {
            removeAllViews();
            _webView = null;
        }

        // The banner changed: stop its pending download and release the old banner's resources
        if (previousDynamicBanner != null && previousDynamicBanner != _dynamicBanner) {
            // Locked because the download completion handler reads and clears the same creator
            // field from its own dispatch.
            synchronized (this) {
                if (_dynamicBannerOperationCreator != null) {
                    // Canceling by the creator matches the key passed to requestOperation, because
                    // the creator is used as both the key and the creator.
                    _operationManager.cancelOperation(OperationTaskType.DYNAMIC_BANNER_DOWNLOAD, _dynamicBannerOperationCreator);
                    _dynamicBannerOperationCreator.unregisterRemovedHandler();
                    _dynamicBannerOperationCreator = null;
                }
            }

            _purgeManager.unregisterPurgeBlocker(previousDynamicBanner, this, false, true);
            // Releases the old banner's shared resources so the next display resolves the
            // resources of the new banner.
            clearSharedResources();
        }
    }

    private void clearSharedResources() {
        if (_sharedResources != null) {
            DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] Clearing cached version of shared resources.", hashCode());

            // Whenever _sharedResources is non-null, downloadAndDisplayDynamicBanner has also
            // built this list, so the loop has a list to walk.
            for (UnversionedReference<SharedResource> unversionedReference : _unversionedSharedResources) {
                unversionedReference.getChangedSignal().remove(_referenceChangeHandler);
            }

            _unversionedSharedResources = null;

            for (final SharedResource sharedResource : _sharedResources) {
                _purgeManager.unregisterPurgeBlocker(sharedResource, this, false, true);
            }
            _sharedResources = null;
        }
    }

    /**
     * Sets whether the HtmlCardView is in focus. Gaining focus notifies the web view that it is in view
     * and requests update checks for the banner's shared resources; losing it notifies the web view
     * that it left the view.
     *
     * @param isOnFocus A boolean value indicating whether the HtmlCardView should be in focus or not
     */
    public void setOnFocus(boolean isOnFocus) {
        // Lifecycle callbacks fire only on a real change of focus and only when a web view exists;
        // otherwise the flag is just stored.
        if (_isOnFocus != isOnFocus && _webView != null) {
            if (isOnFocus) {
                _webView.getLifecycleDelegate().onInView();
                checkForUpdatesOnSharedResources();
            } else {
                _webView.getLifecycleDelegate().onExitInView();
            }
        }

        _isOnFocus = isOnFocus;
    }

    private void checkForUpdatesOnSharedResources() {
        // Needs the collection from the collection element, so a view without a card logs the
        // problem and does nothing.
        if (_dynamicBanner == null || _collectionElement == null) {
            DpsLog.e(DpsLogCategory.CARD_VIEW, "Unable to check for shared resource updates. Banner or CollectionElement is null. banner=%s, collectionElement=%s", _dynamicBanner, _collectionElement);
            return;
        }

        List<DynamicContentSharedResource> dynamicContentSharedResources = _dynamicBanner.getSharedResources();
        for (DynamicContentSharedResource dynamicContentSharedResource : dynamicContentSharedResources) {
            UnversionedReference<SharedResource> sharedResource = dynamicContentSharedResource.getSharedResource();

            DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] Requesting shared resource update check for %s", hashCode(), sharedResource.getEntityId());
            // Requests one update-check operation per shared resource of the banner, keyed by that
            // resource's reference.
            _operationManager.requestOperation(OperationTaskType.SHARED_RESOURCE_UPDATE_CHECK, sharedResource, new SharedResourceUpdateCheckOperationCreator(sharedResource, _collectionElement.getCollection(), _operationFactory), false);
        }
    }

    private void addWebView() {
        Uri uri = _articleViewUtils.getDynamicContentHtmlUri(_dynamicBanner);
        // Looks up a web view that BrowseView cached for this card and these shared resources; a
        // cache miss creates a new one and stores it.
        _webView = _browseView.getCachedWebview(_card, _sharedResources);
        if (_webView == null) {
            _webView = new HtmlCardWebView(_collectionContext, new DynamicContentContext(_collectionElement, _dynamicBanner, _sharedResources), uri);
            _browseView.addCachedWebview(_card, _webView);
        } else {
            // A cached web view can still be a child of another HtmlCardView; an Android view may
            // have only one parent, so it is detached from there before being added here.
            ViewParent parent = _webView.getView().getParent();
            if (parent instanceof HtmlCardView) {
                ((HtmlCardView) parent).removeAllViews();
            }
        }

        View view = _webView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));

        _viewUtils.addView(this, view);
        // Content loads only after the view is in the hierarchy.
        _webView.loadContent();

        // Covers focus gained while no web view existed, because setOnFocus skipped the
        // notification at that point.
        if (_isOnFocus) {
            _webView.getLifecycleDelegate().onInView();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] HtmlCardView.onAttachedToWindow()", hashCode());
        // A fresh attach allows shared resources to be updated; reruns after a download pass false
        // instead.
        downloadAndDisplayDynamicBanner(true);
    }

    /**
     * Each step either shows the banner or returns. A step that needs data starts
     * downloadAndParseBanner, whose COMPLETED callback reruns this method with false.
     */
    private void downloadAndDisplayDynamicBanner(boolean allowUpdatesOnSharedResources) {
        if (_webView != null) {
            // A current web view is kept; a stale one is removed, and the chain continues so a new
            // one is built.
            if (_browseView.isUpToDate(_webView, _card, _sharedResources)) {
                DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] WebView is not null. No need to add the WebView.", hashCode());
                return;
            } else {
                DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] WebView is out of date. Need to update the WebView.", hashCode());
                removeAllViews();
                _webView = null;
            }
        }

        if (_card == null) {
            DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] Card is null. Not showing DynamicBanner.", hashCode());
            return;
        }

        // Returns while detached; onAttachedToWindow calls this method again.
        if (!_viewUtils.isAttachedToWindow(this)) {
            DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] HtmlCardView is not attached. Returning.", hashCode());
            return;
        }

        boolean installed = _dynamicBanner.isInstalled();
        boolean parsed = _dynamicBanner.isParsed();
        if (!installed || !parsed) {
            DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] Download needed. installed=%b, parsed=%b.", hashCode(), installed, parsed);
            downloadAndParseBanner();
            return;
        }

        ManifestJsonDescriptor manifestJsonDescriptor = _dynamicBanner.getManifestJson();
        if (manifestJsonDescriptor == null) {
            DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] Must parse manifest json before getting list of shared resources.", hashCode());
            downloadAndParseBanner();
            // A completed download calls #downloadAndDisplayDynamicBanner again, so we can return.
            return;
        }

        if (_sharedResources == null) {
            // Updates are allowed only when the caller permits them and the device is online. For
            // example, a rerun after a download passes false and never requests updates, even when
            // online.
            _sharedResources = _sharedResourceUtils.getInstalledSharedResources(manifestJsonDescriptor, this, allowUpdatesOnSharedResources && _networkUtils.isOnline(), _purgeManager);
            if (_sharedResources == null) {
                DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] Shared resources were null. Shared resources must be non-null (including empty) before showing webview.", hashCode());
                downloadAndParseBanner();
                // A completed download calls #downloadAndDisplayDynamicBanner again, so we can return.
                return;
            }

            // Subscribes to every shared resource listed in the manifest, so later version changes
            // reach _referenceChangeHandler.
            Collection<DynamicContentSharedResource> dynamicContentSharedResources = manifestJsonDescriptor.sharedResourcesMap.values();
            _unversionedSharedResources = new ArrayList<>();
            for (DynamicContentSharedResource dynamicContentSharedResource : dynamicContentSharedResources) {
                UnversionedReference<SharedResource> sharedResource = dynamicContentSharedResource.getSharedResource();
                _unversionedSharedResources.add(sharedResource);
                sharedResource.getChangedSignal().add(_referenceChangeHandler);
            }
        }

        if (_webView == null) {
            DpsLog.d(DpsLogCategory.CARD_VIEW, "[%x] Showing dynamic banner: %s", hashCode(), _dynamicBanner.getName());
            addWebView();
            // Reached only after the web view has been added, once every precondition has passed.
            setDownloadComplete(true);
        }
    }

    /**
     * Synchronized with setCard and the completion handler. A pending creator means a download is
     * already running, so repeated calls from the chain or from change signals start only one.
     */
    private synchronized void downloadAndParseBanner() {
        if (_dynamicBannerOperationCreator != null) {
            DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] DynamicBanner download operation creator was not null. Not re-downloading.", hashCode());
            return;
        }

        _dynamicBannerOperationCreator = new DynamicBannerDownloadOperationCreator(_collectionElement.getCollection(), _collectionElement, _dynamicBanner, new Signal.Handler<Operation>() {
            @Override
            public void onDispatch(final Operation operation) {
                DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] Finished DynamicBanner download operation.", HtmlCardView.this.hashCode());
                synchronized (HtmlCardView.this) {
                    // Ignores a stale completion. For example, setCard(B) cancels banner A's
                    // download and nulls the creator, and a new creator for B gets a new handler;
                    // A's late dispatch then fails this check and returns.
                    if (_dynamicBannerOperationCreator == null || _dynamicBannerOperationCreator.getRemovedHandler() != this) {
                        DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] DynamicBanner download operation dispatched for the wrong download (%s)", HtmlCardView.this.hashCode(), _dynamicBannerOperationCreator);
                        return;
                    }

                    _dynamicBannerOperationCreator.unregisterRemovedHandler();
                    _dynamicBannerOperationCreator = null;
                }

                // Called for any final state, but only a COMPLETED operation triggers a redisplay.
                setDownloadComplete(true);
                if (operation.getState() == OperationState.COMPLETED) {
                    // Posted to the UI thread because the chain touches views.
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadAndDisplayDynamicBanner(false);
                        }
                    });
                }
            }
        }, _operationFactory);

        // The creator is passed both as the key and as the operation creator, so cancelOperation
        // with the same object finds it.
        _operationManager.requestOperation(OperationTaskType.DYNAMIC_BANNER_DOWNLOAD, _dynamicBannerOperationCreator, _dynamicBannerOperationCreator, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DpsLog.v(DpsLogCategory.CARD_VIEW, "[%x] HtmlCardView.onDetachedFromWindow()", hashCode());
        // Cancels the pending download on detach and clears the creator, so the next attach can
        // start a fresh one.
        _operationManager.cancelOperation(OperationTaskType.DYNAMIC_BANNER_DOWNLOAD, _dynamicBannerOperationCreator);
        _dynamicBannerOperationCreator = null;
    }

    private final Signal.Handler<Void> _cardRefresherHandler = new Signal.Handler<Void>() {
        @Override
        public void onDispatch(Void arg) {
            // Posted to the view's queue so requestLayout runs on the UI thread after
            // distillation.
            HtmlCardView.this.post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    };

    private final Signal.Handler<List<PropertyChange<UnversionedReference<SharedResource>>>> _referenceChangeHandler = new Signal.Handler<List<PropertyChange<UnversionedReference<SharedResource>>>>() {
        @Override
        public void onDispatch(List<PropertyChange<UnversionedReference<SharedResource>>> referenceChanges) {

            for (PropertyChange<UnversionedReference<SharedResource>> change : referenceChanges) {
                // An available update starts a banner download, which is skipped if one is already
                // pending.
                if ("tryAutoUpdate".equals(change.getPropertyName()) && (boolean) change.getNewValue()) {
                    DpsLog.d(DpsLogCategory.CARD_VIEW, "[%x] Detected that a shared resource update is available for our banner. Downloading new version.", HtmlCardView.this.hashCode());
                    downloadAndParseBanner();
                } else if ("currentVersion".equals(change.getPropertyName())) {
                    DpsLog.d(DpsLogCategory.CARD_VIEW, "[%x] Detected that a shared resource update was downloaded for our banner. Unloading view to display new version.", HtmlCardView.this.hashCode());
                    SharedResource newSharedResource = (SharedResource) change.getNewValue();
                    if (newSharedResource.isInstalled()) {
                        _threadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (_webView != null) {
                                    DpsLog.d(DpsLogCategory.CARD_VIEW, "[%x] We're displaying an old version of the banner. Removing view so that we can show the new version.", HtmlCardView.this.hashCode());
                                    removeAllViews();
                                    _webView = null;
                                }
                                clearSharedResources();
                                downloadAndDisplayDynamicBanner(false);
                            }
                        });
                    } else {
                        DpsLog.e(DpsLogCategory.CARD_VIEW, "[%x] New version of the banner's shared resource is not installed. This should not happen.", HtmlCardView.this.hashCode());
                        // Stops processing the remaining changes in this dispatch.
                        break;
                    }
                }
            }
        }
    };

    /**
     * A SimpleOnGestureListener set in the constructor and exposed through HasOnGestureListener.
     */
    private OnGestureListener _gestureListener;

    @Override
    public OnGestureListener getOnGestureListener() {
        return _gestureListener;
    }
}
