/*
 * Stand-in for the PDF library's link to a page of the same file (com.adobe.mupdf.LinkInfoInternal),
 * which can't be had here. The page is counted from 0.
 */
package com.adobe.mupdf;

public class LinkInfoInternal extends LinkInfo
{
    public final int pageNumber;

    public LinkInfoInternal(float left, float top, float right, float bottom, int pageNumber)
    {
        super(left, top, right, bottom);
        this.pageNumber = pageNumber;
    }
}
