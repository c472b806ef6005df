package br.com.normerio.revvipnoandroid3.articlemodel;

import android.net.Uri;

/**
 * A video played in place on a page.
 */
public class VideoOverlay extends Overlay
{
    /**
     * The video: a file: Uri inside the article's folder, or an http(s) one.
     */
    public Uri uri;

    /**
     * Whether it starts by itself when its page is shown, or waits for a tap.
     */
    public boolean autoPlay;
}
