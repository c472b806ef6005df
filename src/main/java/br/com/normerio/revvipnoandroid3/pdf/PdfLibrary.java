package br.com.normerio.revvipnoandroid3.pdf;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.adobe.mupdf.LinkInfo;

import java.io.File;
import java.io.IOException;

/**
 * A PDF renderer: the size, the links and the drawing of a page of a PDF file. Pages are counted
 * from 0; sizes and link rectangles are in points from the page's top left corner.
 */
public interface PdfLibrary
{
    PointF getPageSize(File file, int page) throws IOException;

    LinkInfo[] getPageLinks(File file, int page) throws IOException;

    /**
     * Draws into the bitmap the part of the page at (patchX, patchY) when the whole page is drawn
     * pageWidth by pageHeight pixels.
     */
    void drawPage(File file, int page, Bitmap bitmap, int pageWidth, int pageHeight, int patchX, int patchY) throws IOException;

    /**
     * Logs what the library holds open.
     */
    void logResourceInformation();
}
