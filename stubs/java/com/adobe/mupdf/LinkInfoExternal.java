/*
 * Stand-in for the PDF library's link to a web address (com.adobe.mupdf.LinkInfoExternal), which
 * can't be had here.
 */
package com.adobe.mupdf;

public class LinkInfoExternal extends LinkInfo
{
    public final String url;

    public LinkInfoExternal(float left, float top, float right, float bottom, String url)
    {
        super(left, top, right, bottom);
        this.url = url;
    }
}
