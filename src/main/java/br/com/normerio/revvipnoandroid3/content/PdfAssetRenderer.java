/*
 * Draws one page of the asset's PDF file, or a region of it, into a bitmap, and hands its
 * scheduler to AbstractRenderer. Both getSubPageRegion and render prefer the declared content size
 * and fall back to the page size that the PDF library reads through getFile. The first render that
 * reaches the links fills the asset's hyperLinks, rescaled to that size; later renders leave them
 * as they are. A file that can't be read is logged with toString and ends in an empty region or a
 * null bitmap.
 */
package br.com.normerio.revvipnoandroid3.content;

import android.graphics.PointF;
import android.graphics.Rect;

import br.com.normerio.revvipnoandroid3.articlemodel.PdfAsset;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.image.BitmapFactory;
import br.com.normerio.revvipnoandroid3.image.RefCountedBitmap;
import br.com.normerio.revvipnoandroid3.image.RefCountedPdfBitmap;
import br.com.normerio.revvipnoandroid3.pdf.PdfLibrary;
import br.com.normerio.revvipnoandroid3.pdf.PdfManager;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.PrioritizedTaskScheduler;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import com.adobe.mupdf.LinkInfo;
import com.google.common.util.concurrent.ListenableFutureTask;

import java.io.File;
import java.io.IOException;

/**
 * Draws a page of a PDF file, or a region of it, through the PDF library. The page's content is
 * placed in the size the article declares for it, or in the page's own size in points when it
 * declares none. The first drawing gives the asset the page's links in that space.
 */
public class PdfAssetRenderer extends AbstractRenderer
{
    /**
     * The asset whose uri and page index name the page, and whose hyperLinks render fills in.
     */
    private final PdfAsset _asset;
    private final PdfManager _pdfManager;
    /**
     * Null means the whole page is drawn.
     */
    private final Rect _subPageRegion;
    private final BitmapFactory _bitmapFactory;
    private final FileUtils _fileUtils;

    public PdfAssetRenderer(PdfAsset asset, PrioritizedTaskScheduler<LoadPriority, ListenableFutureTask<?>> scheduler, PdfManager pdfManager, boolean zoomable, Rect subPageRegion, ThreadUtils threadUtils, BitmapFactory bitmapFactory, FileUtils fileUtils)
    {
        super(scheduler);

        _asset = asset;
        _pdfManager = pdfManager;
        _subPageRegion = subPageRegion;
        _bitmapFactory = bitmapFactory;
        _fileUtils = fileUtils;
    }

    /**
     * The region of the page that this renderer draws: the one it was given, else the whole page.
     */
    public Rect getSubPageRegion()
    {
        if (_subPageRegion != null)
        {
            return _subPageRegion;
        }
        if (_contentDeclaredSize != null)
        {
            return new Rect(0, 0, _contentDeclaredSize.width, _contentDeclaredSize.height);
        }
        try
        {
            PointF pageSize = _pdfManager.getPdfLibrary().getPageSize(getFile(), _asset.pageIndex);
            // Page sizes come as floats and are rounded, so a page of 612.4 by 791.6 points gives
            // Rect(0, 0, 612, 792).
            return new Rect(0, 0, Math.round(pageSize.x), Math.round(pageSize.y));
        }
        catch (IOException e)
        {
            DpsLog.e(DpsLogCategory.CONTENT_PROCESSING, e, "Unable to read the page size of %s", this);
            // An empty rect rather than null, so callers get a zero-sized region when the file
            // can't be read.
            return new Rect();
        }
    }

    @Override
    public RefCountedBitmap render()
    {
        PdfLibrary library = _pdfManager.getPdfLibrary();
        File file = getFile();
        try
        {
            PointF pageSize = library.getPageSize(file, _asset.pageIndex);
            // The declared size replaces the page's points on each axis separately, so the page is
            // stretched to it even when the aspect ratios differ.
            float width = _contentDeclaredSize != null ? _contentDeclaredSize.width : pageSize.x;
            float height = _contentDeclaredSize != null ? _contentDeclaredSize.height : pageSize.y;
            // Links are read once per asset; a later render, even of another region, keeps the
            // list already set.
            if (_asset.hyperLinks == null)
            {
                LinkInfo[] links = library.getPageLinks(file, _asset.pageIndex);
                for (LinkInfo link : links)
                {
                    // Rescales each link in place from page points to the drawing size: on a page
                    // 500 points wide drawn 1000 wide, a link at left 100 moves to 200.
                    link.rect.set(link.rect.left * width / pageSize.x, link.rect.top * height / pageSize.y, link.rect.right * width / pageSize.x, link.rect.bottom * height / pageSize.y);
                }
                _asset.hyperLinks = links;
            }

            // Without a given region the bitmap covers the whole page as drawn, rounded the same
            // way as in getSubPageRegion.
            Rect region = _subPageRegion != null ? _subPageRegion : new Rect(0, 0, Math.round(width), Math.round(height));
            // Each side is at least 1, so an empty region still gets a bitmap.
            RefCountedPdfBitmap bitmap = _bitmapFactory.createPdfBitmap(Math.max(1, region.width()), Math.max(1, region.height()));
            // The library gets the full drawing size and the region's top-left corner, while the
            // bitmap is only as large as the region.
            library.drawPage(file, _asset.pageIndex, bitmap.getBitmap(), Math.round(width), Math.round(height), region.left, region.top);
            return bitmap;
        }
        catch (IOException e)
        {
            DpsLog.e(DpsLogCategory.CONTENT_PROCESSING, e, "Unable to draw %s", this);
            // Null tells the caller that nothing was drawn; links set on the asset before the
            // failing call stay there.
            return null;
        }
    }

    private File getFile()
    {
        // Only the path of the asset's uri is used, turned into a file by FileUtils.
        return _fileUtils.createFile(_asset.uri.getPath());
    }

    @Override
    public String toString()
    {
        // This is the text behind the %s in the log messages above.
        return getClass().getSimpleName() + ", uri:" + _asset.uri + ", page:" + _asset.pageIndex;
    }
}
