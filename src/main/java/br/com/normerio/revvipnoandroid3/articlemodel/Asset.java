package br.com.normerio.revvipnoandroid3.articlemodel;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of an article: a file drawn at the size the article declares for it, with the overlays
 * placed on it.
 */
public abstract class Asset
{
    /**
     * The page's file, a file: Uri inside the article's folder.
     */
    public Uri uri;

    /**
     * The page's declared size; its overlays' bounds are in this space.
     */
    public Dimension size;

    public final List<Overlay> overlays = new ArrayList<>();
}
