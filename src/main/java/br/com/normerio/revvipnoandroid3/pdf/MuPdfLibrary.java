/*
 * Opens PDF files through MuPDF for page size, links and drawing, and keeps up to four documents
 * open, keyed by path. Every public call is synchronized and goes through open(). open() reuses a
 * cached document or opens and caches a new one, then checks the page index before the call
 * reaches MuPDF.
 */
package br.com.normerio.revvipnoandroid3.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;

import com.adobe.mupdf.LinkInfo;
import com.adobe.mupdf.MuPDFCore;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * The PDF library over MuPDF. It keeps the documents it used last open, since the pages of a file
 * are drawn one after another, and frees the one used longest ago beyond that. A MuPDF document
 * takes one caller at a time, so every call holds the library's lock.
 */
public class MuPdfLibrary implements PdfLibrary
{
    private static final int MAX_OPEN_DOCUMENTS = 4;

    @Inject static Context _context;

    /**
     * The third argument makes the map access-ordered, so get() moves a document to the young end.
     * After each put, an entry beyond the limit is destroyed and dropped. Example: open A, B, C
     * and D, read A again, then open E; B is now the eldest and is destroyed.
     */
    private final Map<String, MuPDFCore> _documents = new LinkedHashMap<String, MuPDFCore>(MAX_OPEN_DOCUMENTS, 0.75f, true)
    {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, MuPDFCore> eldest)
        {
            if (size() <= MAX_OPEN_DOCUMENTS)
            {
                return false;
            }
            eldest.getValue().onDestroy();
            return true;
        }
    };

    @Override
    public synchronized PointF getPageSize(File file, int page) throws IOException
    {
        return open(file, page).getPageSize(page);
    }

    @Override
    public synchronized LinkInfo[] getPageLinks(File file, int page) throws IOException
    {
        return open(file, page).getPageLinks(page);
    }

    @Override
    public synchronized void drawPage(File file, int page, Bitmap bitmap, int pageWidth, int pageHeight, int patchX, int patchY) throws IOException
    {
        open(file, page).drawPage(bitmap, page, pageWidth, pageHeight, patchX, patchY);
    }

    @Override
    public synchronized void logResourceInformation()
    {
        DpsLog.i(DpsLogCategory.PERFORMANCE, "PDF library: %d open documents %s", _documents.size(), _documents.keySet());
    }

    private MuPDFCore open(File file, int page) throws IOException
    {
        String path = file.getPath();
        MuPDFCore document = _documents.get(path);
        if (document == null)
        {
            try
            {
                document = new MuPDFCore(_context, path);
            }
            catch (Exception e)
            {
                // Any failure of the MuPDF constructor is reported as an IOException, and nothing
                // is cached.
                throw new IOException("Unable to open " + path, e);
            }
            _documents.put(path, document);
        }
        // The document stays cached even when the page is out of range. Valid pages run from 0 to
        // countPages() - 1.
        if (page < 0 || page >= document.countPages())
        {
            throw new IOException(path + " has no page " + page);
        }
        return document;
    }
}
