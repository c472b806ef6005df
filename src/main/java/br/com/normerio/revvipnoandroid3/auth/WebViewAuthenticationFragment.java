package br.com.normerio.revvipnoandroid3.auth;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker;
import br.com.normerio.revvipnoandroid3.chrome.ChromeAlertDialog;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revvipnoandroid3.chrome.ChromeTextView;
import br.com.normerio.revvipnoandroid3.chrome.ChromeViewType;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.web.WebViewUtils;

import com.google.common.base.Strings;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Fragment that loads the web authentication form in a dialog.
 */
public class WebViewAuthenticationFragment extends DialogFragment {
    /**
     * These fields are package-private so the inject adapter can assign them. They are filled in
     * the constructor, before any lifecycle method runs.
     */
    @Inject
    EntitlementService _entitlementService;
    @Inject
    DeviceUtils _deviceUtils;
    @Inject
    AnalyticsTracker _analyticsTracker;
    @Inject
    WebViewUtils _webViewUtils;
    @Inject
    BackgroundExecutor _executor;
    @Inject
    HttpUtils _httpUtils;
    @Inject
    ChromeCustomization _chromeCustomization;
    @Inject
    FontUtils _fontUtils;

    /**
     * Set in onCreateView and read again by finishAuthentication, which hides it.
     */
    protected WebView _webViewAuth = null;
    private ChromeTextView _closeButton = null;
    private LinearLayout _view = null;

    /**
     * Navigation-bar style captured at construction, used for the dialog background and the error
     * alert. It may be null, and so may each of its attributes.
     */
    private ChromeStyleDescriptor _ccsd = null;

    public WebViewAuthenticationFragment() {
        // Injection has to come first, because the line after next reads _chromeCustomization.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.WebAuthenticationDialog);
        _ccsd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast assumes the inflated result is a LinearLayout.
        _view = (LinearLayout) inflater.inflate(R.layout.view_authentication_web_view, container);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.WebAuthenticationDialog);

        // A missing descriptor or a null attribute leaves the layout's own background or alpha in
        // place.
        if (_ccsd != null) {
            if (_ccsd.backgroundColor != null) {
                _view.setBackgroundColor(_ccsd.backgroundColor);
            }
            if (_ccsd.backgroundOpacity != null) {
                _view.setAlpha(_ccsd.backgroundOpacity);
            }
        }

        _webViewAuth = (WebView) _view.findViewById(R.id.authentication_view);
        _webViewUtils.applyViewerConfig(_webViewAuth);

        // The client is installed before the first loadUrl, so redirects from the very first page
        // are caught.
        _webViewAuth.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The auth callback redirect ends the flow instead of being loaded
                boolean success = true;
                if (url.contains("aemm://auth")) {
                    success = false;
                    finishAuthentication(url);
                }
                if (success) {
                    view.loadUrl(url);
                }
                return success;
            }

            // Both error callback forms are overridden: the request-based one for newer platform
            // versions and the code-based one for older ones. Each only defers to the default
            // behaviour.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        // The URL is built only here, after injection, so every value it uses is available.
        String authenticationUrl = buildAuthenticationUrl();
        _webViewAuth.loadUrl(authenticationUrl);

        _closeButton = (ChromeTextView) _view.findViewById(R.id.auth_close);
        _closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing while allowing state loss lets the close button work even after the
                // activity has saved its state.
                WebViewAuthenticationFragment.this.dismissAllowingStateLoss();
            }
        });
        _chromeCustomization.registerViews(ChromeViewType.NAVIGATION_BAR_STYLE, _closeButton);

        // Read again here, separately from the _ccsd captured in the constructor, to colour the
        // close button.
        final ChromeStyleDescriptor nav_ccsd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.NAVIGATION_BAR_STYLE);
        if (nav_ccsd != null && nav_ccsd.backgroundColor != null) {
            _closeButton.setBackgroundColor(nav_ccsd.backgroundColor);
        }

        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ChromeStyleDescriptor status_ccsd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.STATUS_BAR_STYLE);
            if (status_ccsd != null && status_ccsd.backgroundColor != null) {
                getDialog().getWindow().setStatusBarColor(status_ccsd.backgroundColor);
            }
        }

        return _view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Activity activity = getActivity();
        // Only a CollectionActivity host has its HUD reset. Any other host activity gets no extra
        // handling.
        if (activity instanceof CollectionActivity) {
            ((CollectionActivity) activity).getHudViewController().resetState();
        }
    }

    private void finishAuthentication(String callbackUrl) {
        // Hidden right away so the callback page never shows while the dialog closes.
        _webViewAuth.setVisibility(View.INVISIBLE);
        Uri uri = Uri.parse(callbackUrl);

        String errorCode = uri.getQueryParameter("errorCode");
        String requestId = uri.getQueryParameter("requestId");

        // A missing or empty errorCode counts as success. "user_cancelled" only logs at info
        // level. "error" shows the alert and logs an error, and any other code shows the alert and
        // logs it as unknown.
        if (!Strings.isNullOrEmpty(errorCode)) {
            String errorMessage = uri.getQueryParameter("errorMessage");

            if ("user_cancelled".equals(errorCode)) {
                DpsLog.i(DpsLogCategory.AUTHENTICATION, "Web auth cancelled by user. %s: %s. RequestId: %s)", errorCode, errorMessage, requestId);
            } else {
                // Anchored to the application's current activity rather than getActivity. The OK
                // button has no listener, so it simply closes the alert.
                new ChromeAlertDialog(MainApplication.getCurrentActivity(), _ccsd, _fontUtils)
                        .setMessage(R.string.authenticationWebError)
                        .setPositiveButton(R.string.alert_ok, null)
                        .show();
                if ("error".equals(errorCode)) {
                    DpsLog.e(DpsLogCategory.AUTHENTICATION, "Web auth error. %s: %s. RequestId: %s)", errorCode, errorMessage, requestId);
                } else {
                    DpsLog.e(DpsLogCategory.AUTHENTICATION, "Unknown web auth error. %s: %s. RequestId: %s)", errorCode, errorMessage, requestId);
                }
            }
        } else {
            DpsLog.i(DpsLogCategory.AUTHENTICATION, "Web auth success. RequestId: %s)", requestId);
        }

        // Dismissal happens for every outcome, cancelled and failed ones included, before the
        // background work is queued.
        dismissAllowingStateLoss();

        // Runs after every callback, whatever the outcome. Non-entitlements are cleared before
        // project info is refreshed. An IOException is only logged, and any other exception is
        // left to the executor.
        _executor.execute(new Runnable() {
            public void run() {
                _entitlementService.clearNonEntitlements();
                try {
                    _entitlementService.refreshProjectInfo();
                } catch (IOException e) {
                    DpsLog.e(DpsLogCategory.ENTITLEMENT, e, "Integrators refresh failed");
                }
            }
        });
    }

    protected String buildAuthenticationUrl() {
        Map<String, String> vars = new HashMap<>();
        vars.put("uuid", _analyticsTracker.getDeviceId());
        vars.put("bundleVersion", _deviceUtils.getMarketingVersion());
        vars.put("bundleId", _entitlementService.getBundleId());
        // The redirect value is itself a template whose query part names the three parameters
        // finishAuthentication reads back.
        vars.put("redirectUrl", "aemm://auth{?errorCode,errorMessage,requestId}");

        String url = _entitlementService.getWebAuthenticationBaseURL();
        return _httpUtils.expandTemplates(url, vars);
    }

    public static void showAuthenticationDialog(Activity activity) {
        // A null activity leaves fm null, so nothing is shown.
        FragmentManager fm = activity == null ? null : activity.getFragmentManager();
        // The tag check stops a second dialog from being added while one is already attached.
        if (fm != null && fm.findFragmentByTag("WebViewAuthenticationFragment") == null) {
            WebViewAuthenticationFragment webViewAuthFragment = new WebViewAuthenticationFragment();
            webViewAuthFragment.show(fm, "WebViewAuthenticationFragment");
            // The show transaction is committed at once, so a call made straight afterwards
            // already finds the tag.
            fm.executePendingTransactions();
        }
    }
}
