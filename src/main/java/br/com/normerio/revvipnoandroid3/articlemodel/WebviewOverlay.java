package br.com.normerio.revvipnoandroid3.articlemodel;

import android.net.Uri;

/**
 * A web page shown in a web view on a page.
 */
public class WebviewOverlay extends Overlay
{
    /**
     * The page: a file: Uri inside the article's folder, or an http(s) one.
     */
    public Uri uri;
}
