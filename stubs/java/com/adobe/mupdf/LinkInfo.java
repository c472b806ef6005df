/*
 * Stand-in for the PDF library's link of a page (com.adobe.mupdf.LinkInfo), which can't be had here:
 * the rectangle of a link in page points, and the same rectangle scaled to the view.
 */
package com.adobe.mupdf;

import android.graphics.RectF;

public class LinkInfo
{
    public final RectF rect;
    public RectF scaledRect;

    public LinkInfo(float left, float top, float right, float bottom)
    {
        rect = new RectF(left, top, right, bottom);
    }
}
