/*
 * Shows a web overlay on an article's page as a DpsAbstractWebView, set up with the overlay's id,
 * its uri and the OVERLAY web view type. The view keeps the overlay and one tracker for it, which
 * others read through the two getters.
 */
package br.com.normerio.revvipnoandroid3.content.overlays.web;

import br.com.normerio.revvipnoandroid3.analytics.OverlayTracker;
import br.com.normerio.revvipnoandroid3.articlemodel.WebviewOverlay;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.webview.DpsAbstractWebView;
import br.com.normerio.revvipnoandroid3.webview.IDpsWebViewSetting;

/**
 * A web overlay on a page of an article. Its page loads when the reader taps it
 * (DpsWebViewGestureListener), which its tracker tells with the overlay.
 */
public class WebOverlayView extends DpsAbstractWebView
{
    private final WebviewOverlay _overlay;
    private final OverlayTracker _tracker;

    public WebOverlayView(CollectionContext collectionContext, DynamicContentContext contentContext, WebviewOverlay overlay)
    {
        super(new Setting(collectionContext, contentContext, overlay.id, IDpsWebViewSetting.WebViewType.OVERLAY), overlay.uri);
        _overlay = overlay;
        // The tracker is made once per view from the overlay, the article taken from the content
        // context, and its collection element.
        _tracker = new OverlayTracker(overlay, (Article) contentContext.getDynamicContent(), contentContext.getCollectionElement());
    }

    public WebviewOverlay getArticleOverlay()
    {
        return _overlay;
    }

    /**
     * The same tracker comes back on every call, so one view reports through one tracker for its
     * whole life.
     */
    public OverlayTracker getTracker()
    {
        return _tracker;
    }
}
