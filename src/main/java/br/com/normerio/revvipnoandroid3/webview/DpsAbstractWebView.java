package br.com.normerio.revvipnoandroid3.webview;

import android.view.View;

/**
 * A web view of the viewer, of an article, an overlay or a card, whose page is loaded when it is
 * first needed.
 */
public abstract class DpsAbstractWebView
{
    /**
     * The web view, or null while there is none.
     */
    public abstract View getView();

    public int getVisibility()
    {
        View view = getView();
        return view != null ? view.getVisibility() : View.GONE;
    }

    public abstract boolean isUserInteractionEnabled();

    /**
     * Loads the page unless it is loaded already; true when it starts loading.
     */
    public abstract boolean loadContent();
}
