/*
 * Checks how RendererFactory picks a renderer for each kind of asset and how a PDF page is drawn.
 * The assets point at the guide article's files in the stub delivery folder, built by asset(). A
 * declared size or a region changes the bitmap's size and the link rectangles written back into
 * the asset. A page index the file lacks gives no bitmap.
 */
package br.com.normerio.revvipnoandroid3.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.articlemodel.Asset;
import br.com.normerio.revvipnoandroid3.articlemodel.Dimension;
import br.com.normerio.revvipnoandroid3.articlemodel.PdfAsset;
import br.com.normerio.revvipnoandroid3.articlemodel.RasterAsset;
import br.com.normerio.revvipnoandroid3.image.RefCountedPdfBitmap;

import com.adobe.mupdf.LinkInfoExternal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RendererFactoryTest
{
    /**
     * A relative path, so the tests read the stub files from the working directory they are run
     * in.
     */
    private static final File FOLDER = new File("stubs/delivery/publication/revvip/article/guide/contents/1");
    private final RendererFactory _factory = MainApplication.getApplication().getApplicationGraph().get(RendererFactory.class);

    /**
     * Sets a file URI under FOLDER and a size on any asset and returns it. A null size leaves the
     * page size to be read from the file.
     */
    private static <T extends Asset> T asset(T asset, String file, Dimension size)
    {
        asset.uri = Uri.fromFile(new File(FOLDER, file));
        asset.size = size;
        return asset;
    }

    @Test
    public void eachKindOfAssetGetsItsRendererAndOthersAreRefused()
    {
        // The declared size is 612 by 792, so the whole-page region is that size too.
        PdfAssetRenderer pdf = (PdfAssetRenderer) _factory.rendererForAsset(asset(new PdfAsset(), "guide.pdf", new Dimension(612, 792)));
        // Without a region of its own a PDF renderer draws the whole declared page.
        assertEquals(new Rect(0, 0, 612, 792), pdf.getSubPageRegion());
        assertTrue(_factory.rendererForAsset(asset(new RasterAsset(), "images/cover.png", null)) instanceof RasterAssetRenderer);
        try
        {
            // An anonymous Asset subclass is a kind the factory does not know; the next line runs
            // only if no exception was thrown.
            _factory.rendererForAsset(new Asset() { });
            throw new AssertionError("an unknown asset got a renderer");
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    public void aPdfPageIsDrawnAtItsSizeFromTheFileAndGivesTheAssetItsLinks() throws Exception
    {
        PdfAsset page = asset(new PdfAsset(), "guide.pdf", null);
        PdfAssetRenderer renderer = (PdfAssetRenderer) _factory.rendererForAsset(page);
        // With no declared size, the region comes from the page's own size in the file.
        assertEquals(new Rect(0, 0, 612, 792), renderer.getSubPageRegion());
        // Priority 0 for page content; the loaded result is a RefCountedPdfBitmap whose bitmap is
        // checked below.
        Bitmap bitmap = ((RefCountedPdfBitmap) renderer.load(new LoadPriority(0, LoadPriority.ContentType.PAGE)).get()).getBitmap();
        assertEquals(612, bitmap.getWidth());
        assertEquals(792, bitmap.getHeight());
        // The bitmap is mutable.
        assertTrue(bitmap.isMutable());
        // The file's one link annotation, from the page's top left corner.
        assertEquals(1, page.hyperLinks.length);
        assertEquals("http://localhost:8765/delivery/publication/revvip/logo.png", ((LinkInfoExternal) page.hyperLinks[0]).url);
        assertEquals(new RectF(72, 117, 400, 142), page.hyperLinks[0].rect);

        // A declared size places the page's content and its links in that size; a region is drawn alone.
        PdfAsset half = asset(new PdfAsset(), "guide.pdf", new Dimension(306, 396));
        // At half size (306 by 396) the region 0,100 to 306,200 gives a bitmap 306 wide and 200 -
        // 100 = 100 high.
        bitmap = _factory.rendererForPdfAsset(half, true, new Rect(0, 100, 306, 200)).render().getBitmap();
        assertEquals(306, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        // The link is scaled by 306 / 612 = 0.5, so 72, 117, 400, 142 becomes 36, 58.5, 200, 71,
        // still in whole-page coordinates rather than the region's.
        assertEquals(new RectF(36, 58.5f, 200, 71), half.hyperLinks[0].rect);

        // A page the file doesn't have draws nothing.
        PdfAsset missing = asset(new PdfAsset(), "guide.pdf", null);
        missing.pageIndex = 1;
        // render() gives null rather than a bitmap for page index 1.
        assertNull(_factory.rendererForAsset(missing).render());
    }
}
