package br.com.normerio.revvipnoandroid3.browseview.view;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.webview.DpsCordovaWebViewFactory;

import javax.inject.Inject;

/**
 * The web view of an HTML card: it loads the banner's page, with its shared resources from their
 * files, and runs it only while the card is in view. The browse page keeps it, so the banner shows
 * again without loading.
 */
public class HtmlCardWebView
{
    /**
     * What the card tells the web view as it comes into view and leaves it.
     */
    public class LifecycleDelegate
    {
        public void onInView()
        {
            _webView.onResume();
        }

        public void onExitInView()
        {
            _webView.onPause();
        }
    }

    @Inject DpsCordovaWebViewFactory _webViewFactory;

    private final DynamicContentContext _contentContext;
    private final Uri _uri;
    private final WebView _webView;
    private final LifecycleDelegate _lifecycleDelegate = new LifecycleDelegate();

    public HtmlCardWebView(CollectionContext collectionContext, DynamicContentContext contentContext, Uri uri)
    {
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _contentContext = contentContext;
        _uri = uri;
        _webView = _webViewFactory.createWebView(collectionContext.getActivity());
        _webView.setWebViewClient(_webViewFactory.createContentClient(contentContext.getDynamicContent(), contentContext.getSharedResources()));
        _webView.onPause();
    }

    public View getView()
    {
        return _webView;
    }

    public DynamicContentContext getDynamicContentContext()
    {
        return _contentContext;
    }

    public LifecycleDelegate getLifecycleDelegate()
    {
        return _lifecycleDelegate;
    }

    public void loadContent()
    {
        _webView.loadUrl(_uri.toString());
    }

    public void destroy()
    {
        _webView.destroy();
    }
}
