package br.com.normerio.revvipnoandroid3.articlemodel;

import android.graphics.Rect;

/**
 * Interactive content placed over a page of an article. Each parsed overlay is its own object, so
 * it serves as a key by identity.
 */
public abstract class Overlay
{
    /**
     * Unique within its article.
     */
    public String id;

    /**
     * Where it sits on its page, in the page's declared size.
     */
    public Rect bounds;
}
