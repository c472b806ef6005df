/*
 * Read-only settings a web view is configured from: display and interaction flags, an id, its kind
 * among four types, and the contexts and content element it belongs to.
 */
package br.com.normerio.revvipnoandroid3.webview;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.model.ContentElement;

public interface IDpsWebViewSetting {

    boolean isMigrated();

    boolean scaleContentToFit();

    String getWebViewId();

    boolean userInteractionEnabled();

    WebViewType getWebViewType();

    boolean useTransparentBackground();

    DynamicContentContext getContentContext();

    CollectionContext getCollectionContext();

    ContentElement getContentElement();

    enum WebViewType {
        ARTICLE, OVERLAY, CARD, DIALOG
    }
}
