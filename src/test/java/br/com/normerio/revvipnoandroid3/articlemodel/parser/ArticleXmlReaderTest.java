/*
 * Parses the sample guide's article.xml straight from the stubs folder and checks the list of page
 * assets it yields. The first page is expected to be a PDF page that points at its file in the
 * article's folder, takes the article's size and holds a web overlay. The second is expected to be
 * a raster cover with no overlays.
 */
package br.com.normerio.revvipnoandroid3.articlemodel.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import br.com.normerio.revvipnoandroid3.articlemodel.Asset;
import br.com.normerio.revvipnoandroid3.articlemodel.PdfAsset;
import br.com.normerio.revvipnoandroid3.articlemodel.RasterAsset;
import br.com.normerio.revvipnoandroid3.articlemodel.WebviewOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleXmlReaderTest
{
    @Test
    public void theSampleArticleGivesItsPagesWithTheirFilesSizesAndOverlays() throws Exception
    {
        File folder = new File("stubs/delivery/publication/revvip/article/guide/contents/1");
        List<Asset> pages = new ArticleXmlReader().readArticleXml(new File(folder, "article.xml"));

        assertEquals(2, pages.size());
        PdfAsset pdfPage = (PdfAsset) pages.get(0);
        // The page's href is resolved against the folder of the article.xml, giving an absolute
        // file path.
        assertEquals(new File(folder, "guide.pdf").getAbsolutePath(), pdfPage.uri.getPath());
        assertEquals(0, pdfPage.pageIndex);
        // Without a size of its own a page has the article's.
        assertEquals(612, pdfPage.size.width);
        assertEquals(792, pdfPage.size.height);
        WebviewOverlay map = (WebviewOverlay) pdfPage.overlays.get(0);
        assertEquals("map", map.id);
        // A Rect takes left, top, right and bottom: an overlay placed at x 56 and y 420, 500 wide
        // and 300 high, gives (56, 420, 556, 720).
        assertEquals(new Rect(56, 420, 556, 720), map.bounds);
        assertTrue(new File(map.uri.getPath()).isFile());

        RasterAsset cover = (RasterAsset) pages.get(1);
        assertEquals(800, cover.size.height);
        assertTrue(new File(cover.uri.getPath()).isFile());
        assertTrue(cover.overlays.isEmpty());
    }
}
