/*
 * Stand-in for the PDF library's link to a page of another file (com.adobe.mupdf.LinkInfoRemote),
 * which can't be had here. The page is counted from 0.
 */
package com.adobe.mupdf;

public class LinkInfoRemote extends LinkInfo
{
    public final String fileSpec;
    public final int pageNumber;
    public final boolean newWindow;

    public LinkInfoRemote(float left, float top, float right, float bottom, String fileSpec, int pageNumber, boolean newWindow)
    {
        super(left, top, right, bottom);
        this.fileSpec = fileSpec;
        this.pageNumber = pageNumber;
        this.newWindow = newWindow;
    }
}
