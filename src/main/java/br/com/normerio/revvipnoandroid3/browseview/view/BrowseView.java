package br.com.normerio.revvipnoandroid3.browseview.view;

import android.content.Context;
import android.util.AttributeSet;

import br.com.normerio.revvipnoandroid3.collectionview.view.DpsRecyclerView;
import br.com.normerio.revvipnoandroid3.model.Card;
import br.com.normerio.revvipnoandroid3.model.SharedResource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cards of a browse page, in the columns of the collection's layout. It keeps the web views of
 * its HTML cards by collection element, so a card scrolled away and back shows its banner without
 * loading it again.
 */
public class BrowseView extends DpsRecyclerView
{
    private final Map<Integer, HtmlCardWebView> _cachedWebviews = new HashMap<>();

    public BrowseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The kept web view of the card, if it shows the card's content with these shared resources.
     */
    public HtmlCardWebView getCachedWebview(Card card, List<SharedResource> sharedResources)
    {
        HtmlCardWebView webView = _cachedWebviews.get(card.getCollectionElement().getId());
        return webView != null && isUpToDate(webView, card, sharedResources) ? webView : null;
    }

    public void addCachedWebview(Card card, HtmlCardWebView webView)
    {
        HtmlCardWebView old = _cachedWebviews.put(card.getCollectionElement().getId(), webView);
        if (old != null && old != webView)
        {
            old.destroy();
        }
    }

    /**
     * True when the web view shows the version of the card's content, with the same shared
     * resource versions, that is to be shown.
     */
    public boolean isUpToDate(HtmlCardWebView webView, Card card, List<SharedResource> sharedResources)
    {
        if (card == null || sharedResources == null
                || !webView.getDynamicContentContext().getDynamicContent().getId().equals(card.getContentElement().getId()))
        {
            return false;
        }
        Set<String> ids = new HashSet<>();
        for (SharedResource sharedResource : sharedResources)
        {
            ids.add(sharedResource.getId());
        }
        Set<String> shownIds = new HashSet<>();
        for (SharedResource sharedResource : webView.getDynamicContentContext().getSharedResources().values())
        {
            shownIds.add(sharedResource.getId());
        }
        return ids.equals(shownIds);
    }

    /**
     * Destroys the kept web views, when the browse page goes.
     */
    public void clearCachedWebviews()
    {
        for (HtmlCardWebView webView : _cachedWebviews.values())
        {
            webView.destroy();
        }
        _cachedWebviews.clear();
    }
}
