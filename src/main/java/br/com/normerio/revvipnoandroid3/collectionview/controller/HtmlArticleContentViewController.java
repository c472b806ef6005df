/*
 * Creates one article web view when the content is built, loads the HTML URI that the article view
 * utilities return for the dynamic content, and returns that view's frame as the body.
 * releaseContent destroys the web view and drops it. The empty anonymous subclass is what creates
 * an instance of DpsAbstractWebView.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import android.view.View;

import br.com.normerio.revvipnoandroid3.analytics.ArticleEvents;
import br.com.normerio.revvipnoandroid3.analytics.CollectionEvents;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.webview.DpsAbstractWebView;
import br.com.normerio.revvipnoandroid3.webview.IDpsWebViewSetting;

/**
 * The body of an HTML article: its index page in a web view.
 */
public class HtmlArticleContentViewController extends AbstractArticleContentViewController
{
    private DpsAbstractWebView _webView;

    public HtmlArticleContentViewController(CollectionContext collectionContext, DynamicContentContext contentContext,
            int distanceFromFocusElement, SignalFactory signalFactory, CollectionEvents collectionEvents, ArticleEvents articleEvents)
    {
        super(collectionContext, contentContext, articleEvents);
    }

    @Override
    protected View createContent()
    {
        _webView = new DpsAbstractWebView(new DpsAbstractWebView.Setting(_collectionContext, _contentContext, _contentContext.getDynamicContent().getId(),
                IDpsWebViewSetting.WebViewType.ARTICLE), _articleViewUtils.getDynamicContentHtmlUri(_contentContext.getDynamicContent()))
        {
        };
        _webView.loadContent();
        return _webView.getFrame();
    }

    @Override
    protected void releaseContent()
    {
        // Expects createContent to have run first, since _webView is null until then.
        _webView.destroy();
        _webView = null;
    }
}
