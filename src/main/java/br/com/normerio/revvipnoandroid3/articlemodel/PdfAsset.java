package br.com.normerio.revvipnoandroid3.articlemodel;

import com.adobe.mupdf.LinkInfo;

/**
 * A page of a PDF file.
 */
public class PdfAsset extends Asset
{
    /**
     * The page of the file, counted from 0.
     */
    public int pageIndex;

    /**
     * The links on the page, in page points; null while none are known.
     */
    public LinkInfo[] hyperLinks;
}
