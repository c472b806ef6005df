package br.com.normerio.revvipnoandroid3.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.HasOnGestureListener;
import br.com.normerio.revvipnoandroid3.collectionview.gesture.OnGestureListener;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.ContentElement;

/**
 * A web view of the viewer, of an article or an overlay, configured from its setting, whose page
 * is loaded when it is first needed; until then it is hidden. It sits in a frame (getFrame) that
 * takes the viewer's gestures for it and keeps touches from the page while the reader may not use
 * it. The page reaches the viewer through DpsWebViewJavascriptInterface, and so do the links it
 * follows that are not of its own kind (a file page's http links, say); the rest of its loading
 * goes as in the in-app browser, the content's shared resources coming from their files.
 */
public abstract class DpsAbstractWebView implements JavascriptEventHandler
{
    /**
     * The name under which a page's scripts reach the viewer: window.dps.
     */
    public static final String JAVASCRIPT_INTERFACE_NAME = "dps";

    /**
     * A setting that follows from the kind of web view: an article fills its page; an overlay is
     * fitted into its place over a transparent background. A migrated article (of the legacy folio
     * format) is fitted as well. Each takes the reader's touches.
     */
    public static class Setting implements IDpsWebViewSetting
    {
        private final CollectionContext _collectionContext;
        private final DynamicContentContext _contentContext;
        private final String _webViewId;
        private final WebViewType _webViewType;

        public Setting(CollectionContext collectionContext, DynamicContentContext contentContext, String webViewId, WebViewType webViewType)
        {
            _collectionContext = collectionContext;
            _contentContext = contentContext;
            _webViewId = webViewId;
            _webViewType = webViewType;
        }

        @Override
        public boolean isMigrated()
        {
            return getContentElement() instanceof Article && ((Article) getContentElement()).isLegacyFolioFormat();
        }

        @Override
        public boolean scaleContentToFit()
        {
            return _webViewType == WebViewType.OVERLAY || isMigrated();
        }

        @Override
        public String getWebViewId()
        {
            return _webViewId;
        }

        @Override
        public boolean userInteractionEnabled()
        {
            return true;
        }

        @Override
        public WebViewType getWebViewType()
        {
            return _webViewType;
        }

        @Override
        public boolean useTransparentBackground()
        {
            return _webViewType == WebViewType.OVERLAY;
        }

        @Override
        public DynamicContentContext getContentContext()
        {
            return _contentContext;
        }

        @Override
        public CollectionContext getCollectionContext()
        {
            return _collectionContext;
        }

        @Override
        public ContentElement getContentElement()
        {
            return _contentContext.getDynamicContent();
        }
    }

    private final class Frame extends FrameLayout implements HasOnGestureListener
    {
        private final OnGestureListener _gestureListener = new DpsWebViewGestureListener(DpsAbstractWebView.this);

        Frame(Context context)
        {
            super(context);
        }

        @Override
        public OnGestureListener getOnGestureListener()
        {
            return _gestureListener;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e)
        {
            return DpsAbstractWebView.this.getVisibility() != VISIBLE || !isUserInteractionEnabled();
        }
    }

    protected final IDpsWebViewSetting _setting;
    private final Uri _uri;
    private final DpsWebViewJavascriptInterface _javascriptInterface;
    private final Frame _frame;
    private WebView _webView;
    private boolean _isLoaded;

    protected DpsAbstractWebView(IDpsWebViewSetting setting, Uri uri)
    {
        _setting = setting;
        _uri = uri;
        Context context = setting.getCollectionContext().getActivity();
        DpsCordovaWebViewFactory factory = MainApplication.getApplication().getApplicationGraph().get(DpsCordovaWebViewFactory.class);
        _webView = factory.createWebView(context);
        WebSettings settings = _webView.getSettings();
        settings.setUseWideViewPort(setting.scaleContentToFit());
        settings.setLoadWithOverviewMode(setting.scaleContentToFit());
        if (setting.useTransparentBackground())
        {
            _webView.setBackgroundColor(Color.TRANSPARENT);
        }
        _javascriptInterface = new DpsWebViewJavascriptInterface(setting.getCollectionContext(), setting.getContentContext(), this, setting.getWebViewId());
        _webView.addJavascriptInterface(_javascriptInterface, JAVASCRIPT_INTERFACE_NAME);
        final WebViewClient client = factory.createContentClient(setting.getContentElement(), setting.getContentContext().getSharedResources());
        _webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                if (String.valueOf(_uri.getScheme()).equalsIgnoreCase(Uri.parse(url).getScheme()))
                {
                    return client.shouldOverrideUrlLoading(view, url);
                }
                _javascriptInterface.openInNewWindow(url);
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url)
            {
                return client.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                client.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                client.onPageFinished(view, url);
            }
        });
        _webView.setVisibility(View.INVISIBLE);
        _frame = new Frame(context);
        _frame.addView(_webView);
    }

    /**
     * The web view, or null once it is destroyed.
     */
    public View getView()
    {
        return _webView;
    }

    /**
     * The view to place: the web view in the frame that takes its gestures.
     */
    public FrameLayout getFrame()
    {
        return _frame;
    }

    public int getVisibility()
    {
        View view = getView();
        return view != null ? view.getVisibility() : View.GONE;
    }

    public boolean isUserInteractionEnabled()
    {
        return _setting.userInteractionEnabled();
    }

    /**
     * Shows the web view and loads its page unless it is loaded already; true when it starts
     * loading.
     */
    public boolean loadContent()
    {
        if (_isLoaded || _webView == null)
        {
            return false;
        }
        _isLoaded = true;
        _webView.setVisibility(View.VISIBLE);
        _webView.loadUrl(_uri.toString());
        return true;
    }

    public void destroy()
    {
        _frame.removeAllViews();
        _webView.destroy();
        _webView = null;
    }

    /**
     * A gesture that the page's scripts take is kept from the views around the web view (the
     * collection's pages).
     */
    @Override
    public void onJSEvent(String eventType, int scrollX, int scrollY, int deltaX, int deltaY, final boolean consumed)
    {
        _frame.post(new Runnable()
        {
            @Override
            public void run()
            {
                ViewParent parent = _frame.getParent();
                if (parent != null)
                {
                    parent.requestDisallowInterceptTouchEvent(consumed);
                }
            }
        });
    }

    /**
     * Whether the web view can scroll by the delta.
     */
    @Override
    public boolean canScroll(int scrollX, int scrollY, int deltaX, int deltaY)
    {
        WebView webView = _webView;
        return webView != null && (deltaX != 0 && webView.canScrollHorizontally(deltaX) || deltaY != 0 && webView.canScrollVertically(deltaY));
    }
}
