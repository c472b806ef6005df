/*
 * Creates the app's views and its collection fragment in one place, mostly by inflating a layout
 * resource through a LayoutInflater and casting the root to the expected view class. Views that
 * need services receive them from the injected fields: the paywall gets eight through
 * postConstruct, the pin button gets the pin manager, thread utilities, events and the
 * navigation-bar style, and the update pill is handed to chrome customization. Injected fields are
 * assigned after the constructor runs, so methods that use them must be called on an instance
 * obtained from the graph.
 */
package br.com.normerio.revvipnoandroid3.utils.factories;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.browseview.view.BrowseView;
import br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView;
import br.com.normerio.revvipnoandroid3.browseview.view.ImageCardView;
import br.com.normerio.revvipnoandroid3.browseview.view.UpdatePill;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revvipnoandroid3.chrome.ChromeViewType;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionFragment;
import br.com.normerio.revvipnoandroid3.collectionview.paywall.PaywallView;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinView;
import br.com.normerio.revvipnoandroid3.collectionview.view.ArticleView;
import br.com.normerio.revvipnoandroid3.collectionview.view.CollectionDrawerLayout;
import br.com.normerio.revvipnoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revvipnoandroid3.collectionview.view.EntityView;
import br.com.normerio.revvipnoandroid3.collectionview.view.SplashScreenView;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.content.ScrollView2D;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.purchasing.PurchasingService;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ViewFactory {

    /**
     * Set by field injection; on an instance built with new outside the graph they stay null, so
     * createUpdatePill and createPinView throw NullPointerException and createPaywallView passes
     * the nulls on.
     */
    @Inject ChromeCustomization _chromeCustomization;
    @Inject EntitlementService _entitlementService;
    @Inject AuthenticationModel _authModel;
    @Inject ThreadUtils _threadUtils;
    @Inject BackgroundExecutor _executor;
    @Inject SettingsService _settingsService;
    @Inject PinManager _pinManager;
    @Inject CollectionEvents _collectionEvents;
    @Inject PurchasingService _purchasingService;
    @Inject DeviceUtils _deviceUtils;

    @Inject
    public ViewFactory() { }

    public ScrollView2D createScrollView(Activity activity) {
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout_width and layout_height are not turned
        // into layout params and the caller must supply them when adding the view; a root of
        // another type makes the cast throw ClassCastException.
        return (ScrollView2D) layoutInflater.inflate(R.layout.view_scrollview2d, null);
    }

    public void inflateVideoOverlayView(Context context, ViewGroup parent) {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null parent and no attachToRoot argument, the overlay is added to parent;
        // inflate then returns parent, so its result is dropped.
        layoutInflater.inflate(R.layout.video_overlay, parent);
    }

    public void inflateVideoControls(Context context, ViewGroup parent) {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // As with the overlay, the controls are attached straight to parent and nothing is
        // returned.
        layoutInflater.inflate(R.layout.video_controls, parent);
    }

    public ViewGroup createFullscreenVideoView(Activity activity) {
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (ViewGroup) layoutInflater.inflate(R.layout.activity_fullscreen_video, null);
    }

    public ArticleView createArticleView(Activity activity) {
        return new ArticleView(activity);
    }

    public EntityView createBrowseView(Activity activity) {
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is given, so the same rule as createScrollView applies: the caller sets layout
        // params when adding the view.
        return (EntityView) layoutInflater.inflate(R.layout.view_browse_view_container, null);
    }

    public SplashScreenView createSplashScreenView(Activity activity, ViewGroup parent) {
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // parent only supplies layout params here; attachToRoot false leaves adding the view to
        // the caller, and postConstruct runs once inflation has finished.
        SplashScreenView splashScreenView = (SplashScreenView) layoutInflater.inflate(R.layout.view_splash_screen, parent, false);
        splashScreenView.postConstruct();
        return splashScreenView;
    }

    public PaywallView createPaywallView(Activity activity, ViewGroup parent,
                                         Collection collection, ContentElement contentElement) {
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PaywallView paywallView = (PaywallView) layoutInflater.inflate(R.layout.view_paywall, parent, false);
        // The collection and element come first, followed by eight injected services; the pin
        // manager and collection events are not passed.
        paywallView.postConstruct(collection, contentElement, _entitlementService, _authModel, _threadUtils, _executor, _settingsService, _purchasingService, _deviceUtils, _chromeCustomization);
        return paywallView;
    }

    public UpdatePill createUpdatePill(Activity activity, ViewGroup parent) {
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        UpdatePill updatePill = (UpdatePill) layoutInflater.inflate(R.layout.view_update_pill, parent, false);
        // Hands the new pill to chrome customization under the UPDATE_PILL_STYLE type before
        // returning it, so registration always happens before the caller adds the view.
        _chromeCustomization.registerViews(ChromeViewType.UPDATE_PILL_STYLE, updatePill);
        return updatePill;
    }

    public PinView createPinView(Activity activity, ViewGroup parent) {
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PinView pinView = (PinView) layoutInflater.inflate(R.layout.view_pin_button, parent, false);

        // The pin button reuses the navigation-bar style descriptor rather than one of its own.
        ChromeStyleDescriptor ccsd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);

        pinView.postConstruct(_pinManager, _threadUtils, _collectionEvents, ccsd);
        return pinView;
    }

    public ImageCardView createImageCardView(ViewGroup parent) {
        // The inflater is taken from parent's context, so no activity is needed; parent supplies
        // layout params but the card is not attached.
        final LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (ImageCardView) layoutInflater.inflate(R.layout.image_card_view, parent, false);
    }

    public HtmlCardView createHtmlCardView(BrowseView browseView) {
        // Built in code from the browse view itself, with no layout resource.
        return new HtmlCardView(browseView);
    }

    public View createSpinningWheelCardView(ViewGroup parent) {
        // LayoutInflater.from performs the same inflater lookup as the other methods in a single
        // call.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.spinning_wheel, parent, false);
    }

    public CollectionView createCollectionFragmentLayout(Activity activity) {
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (CollectionView) layoutInflater.inflate(R.layout.fragment_collection, null);
    }

    public CollectionDrawerLayout createCollectionDrawerLayout(Activity activity) {
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CollectionDrawerLayout layout = (CollectionDrawerLayout) layoutInflater.inflate(R.layout.activity_collection, null);
        // The drawer gets its activity right after inflation, before any caller can use it.
        layout.setActivity(activity);
        return layout;
    }

    /**
     * Returns the fragment for fragmentTag. With no saved state, a new one is added; after
     * recreation it is looked up in savedInstanceState, and a new one is added if the bundle holds
     * nothing under that key. For example, a recreated activity whose bundle stored the fragment
     * with putFragment under the tag gets it back without a second add.
     */
    public CollectionFragment createCollectionFragment(FragmentActivity activity, Bundle savedInstanceState, String fragmentTag) {
        CollectionFragment fragment = null;
        if (savedInstanceState == null) {
            fragment = addFragment(activity, fragmentTag);
        }
        else {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragment = (CollectionFragment) fragmentManager.getFragment(savedInstanceState, fragmentTag);
            if (fragment == null) {
                fragment = addFragment(activity, fragmentTag);
            }
        }

        return fragment;
    }

    /**
     * Adds a new fragment into collection_container under fragmentTag; commit only schedules the
     * transaction, so the fragment is not yet attached when returned, and committing after the
     * activity saved its state throws IllegalStateException.
     */
    private CollectionFragment addFragment(FragmentActivity activity, String fragmentTag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CollectionFragment fragment = new CollectionFragment();
        fragmentTransaction.add(R.id.collection_container, fragment, fragmentTag);
        fragmentTransaction.commit();
        return fragment;
    }

}
