package br.com.normerio.revvipnoandroid3.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.web.WebViewUtils;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the web views that show the app's HTML content, and their clients.
 */
@Singleton
public class DpsCordovaWebViewFactory
{
    private final WebViewUtils _webViewUtils;
    private final WebViewClientFactory _webViewClientFactory;

    @Inject
    public DpsCordovaWebViewFactory(WebViewUtils webViewUtils, WebViewClientFactory webViewClientFactory)
    {
        _webViewUtils = webViewUtils;
        _webViewClientFactory = webViewClientFactory;
    }

    /**
     * A web view with the viewer's configuration.
     */
    public WebView createWebView(Context context)
    {
        WebView webView = new WebView(context);
        _webViewUtils.applyViewerConfig(webView);
        return webView;
    }

    /**
     * The client that loads the content's pages as the in-app browser does: its shared resources
     * from their files.
     */
    public WebViewClient createContentClient(ContentElement contentElement, Map<String, SharedResource> sharedResources)
    {
        return _webViewClientFactory.createInAppBrowserClient(contentElement, sharedResources);
    }
}
