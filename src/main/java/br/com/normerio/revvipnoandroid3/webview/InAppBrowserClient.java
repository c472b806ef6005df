/*
 * WebViewClient for in-app pages. It rewrites shared-resource URIs of dynamic content to local
 * files, blocks navigation to URIs that cannot be resolved, and runs the page's window.onAppear
 * hook once per load. Both URL callbacks pass the same content element and shared-resource map to
 * SharedResourceUtils. onPageStarted and onPageFinished share the _canDispatchOnAppear flag:
 * onPageStarted re-arms it and onPageFinished clears it.
 */
package br.com.normerio.revvipnoandroid3.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revvipnoandroid3.utils.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public class InAppBrowserClient extends WebViewClient {

    @Inject NetworkUtils _networkUtils;
    @Inject SharedResourceUtils _sharedResourceUtils;

    private final ContentElement _contentElement;
    private final Map<String, SharedResource> _sharedResources;
    /**
     * Starts true, so a first onPageFinished with no onPageStarted before it still dispatches.
     */
    private final AtomicBoolean _canDispatchOnAppear = new AtomicBoolean(true);

    public InAppBrowserClient(ContentElement contentElement, Map<String, SharedResource> sharedResources) {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _contentElement = contentElement;
        _sharedResources = sharedResources;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri newUri = Uri.parse(url);
        // Only DynamicContent gets its URIs converted; other elements are checked exactly as
        // parsed.
        if (_contentElement instanceof DynamicContent){
            DynamicContent dynamicContent = (DynamicContent) _contentElement;
            newUri = _sharedResourceUtils.convertSharedResourceUri(dynamicContent, _sharedResources, Uri.parse(url));
        }

        // Returning true cancels the WebView's own load. Returning false lets it load the original
        // url string, even when a converted URI was the one checked.
        if (!UriUtils.isResolvableUri(newUri, _networkUtils)) {
            DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading TRUE for: %s", url);
            return true;
        }
        DpsLog.d(DpsLogCategory.WEBVIEW, "shouldOverrideUrlLoading FALSE for: %s", url);
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;

        if (_contentElement instanceof DynamicContent){
            DynamicContent dynamicContent = (DynamicContent) _contentElement;
            Uri oldUri = Uri.parse(url);
            Uri newUri = _sharedResourceUtils.convertSharedResourceUri(dynamicContent, _sharedResources, oldUri);

            // Reference comparison: a different Uri instance from the converter counts as a
            // rewrite, and only then is a local file served.
            if (newUri != oldUri){
                String mimeType = _sharedResourceUtils.getMimeType(newUri.toString());
                try {
                    // The file path comes from the converted URI. The stream is served as UTF-8
                    // with the MIME type derived from that URI.
                    File file = new File(newUri.getPath());
                    InputStream is = new FileInputStream(file);

                    if (is != null){
                        response = new WebResourceResponse(mimeType, "UTF-8", is);
                    }
                } catch (FileNotFoundException e) {
                    // A missing file leaves response null, so the WebView loads the original URL
                    // itself.
                    DpsLog.e(DpsLogCategory.WEBVIEW, "shouldInterceptRequest file not found: %s", newUri.toString());
                }
            }
        }

        // Null means no interception, as for non-dynamic content or unchanged URIs.
        return response;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // compareAndSet lets the hook run at most once between page starts, even if onPageFinished
        // fires several times for one load.
        if (_canDispatchOnAppear.compareAndSet(true, false)) {
            webView.evaluateJavascript("(function() {\n" +
                    "    if (window.onAppear) { window.onAppear(); }\n" +
                    "})();", null);
        }
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap favicon) {
        // Re-arms the hook for the new page.
        _canDispatchOnAppear.set(true);
    }
}
