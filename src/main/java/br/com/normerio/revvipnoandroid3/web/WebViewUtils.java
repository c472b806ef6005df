package br.com.normerio.revvipnoandroid3.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sets up the app's web views.
 */
@Singleton
public class WebViewUtils
{
    @Inject
    public WebViewUtils()
    {
    }

    /**
     * Turns on what the viewer's pages use: JavaScript, DOM storage, and the files of downloaded
     * content that a page loads beside it.
     */
    public void applyViewerConfig(WebView webView)
    {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
    }
}
