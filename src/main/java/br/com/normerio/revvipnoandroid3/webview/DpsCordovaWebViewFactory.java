package br.com.normerio.revvipnoandroid3.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the web views that show the app's HTML content.
 */
@Singleton
public class DpsCordovaWebViewFactory
{
    @Inject
    public DpsCordovaWebViewFactory()
    {
    }

    /**
     * A web view that runs the page's scripts and storage, reads the content's files and keeps its
     * links in itself.
     */
    public WebView createWebView(Context context)
    {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }
}
