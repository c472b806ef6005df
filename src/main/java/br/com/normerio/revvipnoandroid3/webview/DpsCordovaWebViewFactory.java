package br.com.normerio.revvipnoandroid3.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.normerio.revvipnoandroid3.web.WebViewUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the web views that show the app's HTML content.
 */
@Singleton
public class DpsCordovaWebViewFactory
{
    private final WebViewUtils _webViewUtils;

    @Inject
    public DpsCordovaWebViewFactory(WebViewUtils webViewUtils)
    {
        _webViewUtils = webViewUtils;
    }

    /**
     * A web view with the viewer's configuration that keeps its links in itself.
     */
    public WebView createWebView(Context context)
    {
        WebView webView = new WebView(context);
        _webViewUtils.applyViewerConfig(webView);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }
}
