/*
 * Bridges calls from page JavaScript to the app. Links opened in a new window are routed by scheme
 * to navigation, in-app handling or an external intent. Scroll events and scroll queries are
 * forwarded to a JavascriptEventHandler. The injected fields are filled first in the constructor,
 * so they are set for every bridge call. Methods marked @JavascriptInterface are invoked by the
 * WebView on a background thread, not the UI thread.
 */
package br.com.normerio.revvipnoandroid3.webview;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.OverlayType;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.collectionview.controller.NavigationController;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.utils.ExternalIntentHandler;
import br.com.normerio.revvipnoandroid3.utils.UriUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import com.google.common.base.Strings;

import javax.inject.Inject;

public class DpsWebViewJavascriptInterface {

    @Inject ExternalIntentHandler _externalIntentHandler;
    @Inject ThreadUtils _threadUtils;

    private final CollectionContext _collectionContext;
    private final DynamicContentContext _contentContext;
    private JavascriptEventHandler _handler;
    /**
     * Passed with OverlayType.WEBVIEW to the external intent handler for analytics.
     */
    private String _webOverlayId;

    public DpsWebViewJavascriptInterface(CollectionContext collectionContext, DynamicContentContext contentContext, JavascriptEventHandler handler, String webOverlayId) {
        // Injection runs before the handler check, so a null handler still throws after the graph
        // has run.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        if (handler == null)
            throw new IllegalArgumentException("Handler cannot be null.");

        _collectionContext = collectionContext;
        _contentContext = contentContext;
        _handler = handler;
        _webOverlayId = webOverlayId;
    }

    @JavascriptInterface
    public void openInNewWindow(String href) {
        // Null or empty hrefs are ignored silently.
        if (Strings.isNullOrEmpty(href))
            return;

        DpsLog.d(DpsLogCategory.WEBVIEW, "Attempt open in new window: %s", href);

        final Uri uri = Uri.parse(href);
        // Read once and captured by the runnables below.
        final NavigationController navController = _collectionContext.getNavigationController();

        // The scheme match ignores case, so "NAVTO:x" also lands here. A URI with no scheme fails
        // both checks, since equalsIgnoreCase(null) is false.
        if("navto".equalsIgnoreCase(uri.getScheme())) {
            // Navigation is posted to the UI thread because this method runs on the bridge thread.
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    navController.handleNavToUri(uri);
                }
            });
        } else if("goto".equalsIgnoreCase(uri.getScheme())) {
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    navController.handleGoToUri(uri);
                }
            });
        } else if (UriUtils.isFileUri(uri) || UriUtils.isHttpUri(uri)){
            // http and file links are handed over directly on the calling thread, with true as the
            // last argument.
            navController.handleUri(_contentContext, uri, true);
        } else {
            // Any other scheme, e.g. mailto:, is offered as an external intent; a false result
            // only logs an error.
            if(!_externalIntentHandler.handleUriWithAnalytics(uri, _webOverlayId, OverlayType.WEBVIEW)){
                DpsLog.e(DpsLogCategory.WEBVIEW, "No available activity for %s", href);
            }
        }
    }

    @JavascriptInterface
    public void jsEvent(String eventType, int scrollX, int scrollY, int deltaX, int deltaY, boolean consumed) {
        DpsLog.d(DpsLogCategory.JS_BRIDGE, "Received %s event with scrollX,Y: %d,%d deltaX,Y: %d,%d consumed: %s", eventType, scrollX, scrollY, deltaX, deltaY, consumed);
        // The handler is never null, because the constructor rejects null.
        _handler.onJSEvent(eventType, scrollX, scrollY, deltaX, deltaY, consumed);
    }

    @JavascriptInterface
    public boolean api15CanScroll(int scrollX, int scrollY, int deltaX, int deltaY) {
        // The boolean goes straight back to the JavaScript caller.
        return _handler.canScroll(scrollX, scrollY, deltaX, deltaY);
    }
}
