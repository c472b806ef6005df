package br.com.normerio.revvipnoandroid3.articlemodel.parser;

import android.graphics.Rect;
import android.net.Uri;

import br.com.normerio.revvipnoandroid3.articlemodel.Asset;
import br.com.normerio.revvipnoandroid3.articlemodel.Dimension;
import br.com.normerio.revvipnoandroid3.articlemodel.Overlay;
import br.com.normerio.revvipnoandroid3.articlemodel.PdfAsset;
import br.com.normerio.revvipnoandroid3.articlemodel.RasterAsset;
import br.com.normerio.revvipnoandroid3.articlemodel.VideoOverlay;
import br.com.normerio.revvipnoandroid3.articlemodel.WebviewOverlay;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads an article's XML, the file that its manifest.xml names as the index when the article isn't
 * HTML, into the article's pages:
 * <pre>
 * &lt;article width="612" height="792"&gt;
 *     &lt;page type="pdf" href="guide.pdf" index="0"&gt;
 *         &lt;overlay type="webview" id="map" x="56" y="420" width="500" height="300" href="map.html"/&gt;
 *     &lt;/page&gt;
 *     &lt;page type="raster" href="images/photo.png" width="600" height="800"&gt;
 *         &lt;overlay type="video" id="clip" x="0" y="0" width="320" height="180" href="clip.mp4" autoplay="true"/&gt;
 *     &lt;/page&gt;
 * &lt;/article&gt;
 * </pre>
 * The pages come in reading order. A pdf page is page {@code index} (from 0) of its file; a raster
 * page is an image. A page's size is its own width and height, else the article's; its overlays
 * are placed in that size. An href without a scheme is a file relative to the XML's folder. An
 * overlay of a type this viewer doesn't show is left out.
 */
@Singleton
public class ArticleXmlReader
{
    @Inject
    public ArticleXmlReader()
    {
    }

    public List<Asset> readArticleXml(File file) throws IOException
    {
        return readPages(file, "article");
    }

    /**
     * The pages of an XML file in this format whose root element has the given name.
     */
    static List<Asset> readPages(File file, String rootName) throws IOException
    {
        Element root;
        try
        {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        }
        catch (ParserConfigurationException | SAXException e)
        {
            throw new IOException("Unable to parse " + file, e);
        }
        if (!rootName.equals(root.getTagName()))
        {
            throw new IOException(file + " has no " + rootName + " root element");
        }

        File folder = file.getParentFile();
        Dimension articleSize = readSize(root, null);
        List<Asset> pages = new ArrayList<>();
        for (Element element : children(root, "page"))
        {
            String type = element.getAttribute("type");
            Asset page;
            if ("pdf".equals(type))
            {
                PdfAsset pdfPage = new PdfAsset();
                pdfPage.pageIndex = element.hasAttribute("index") ? Integer.parseInt(element.getAttribute("index")) : 0;
                page = pdfPage;
            }
            else if ("raster".equals(type))
            {
                page = new RasterAsset();
            }
            else
            {
                throw new IOException("Unknown page type \"" + type + "\" in " + file);
            }
            page.uri = resolve(folder, element.getAttribute("href"));
            page.size = readSize(element, articleSize);
            for (Element overlayElement : children(element, "overlay"))
            {
                Overlay overlay = readOverlay(overlayElement, folder);
                if (overlay != null)
                {
                    page.overlays.add(overlay);
                }
            }
            pages.add(page);
        }
        return pages;
    }

    private static Overlay readOverlay(Element element, File folder)
    {
        OverlayType type;
        try
        {
            type = OverlayType.valueOf(element.getAttribute("type").toUpperCase(Locale.US));
        }
        catch (IllegalArgumentException e)
        {
            DpsLog.w(DpsLogCategory.CONTENT_PROCESSING, "Leaving out overlay %s of unknown type %s", element.getAttribute("id"), element.getAttribute("type"));
            return null;
        }

        Overlay overlay;
        Uri uri = resolve(folder, element.getAttribute("href"));
        if (type == OverlayType.VIDEO)
        {
            VideoOverlay video = new VideoOverlay();
            video.uri = uri;
            video.autoPlay = Boolean.parseBoolean(element.getAttribute("autoplay"));
            overlay = video;
        }
        else
        {
            WebviewOverlay webview = new WebviewOverlay();
            webview.uri = uri;
            overlay = webview;
        }
        overlay.id = element.getAttribute("id");
        int x = Integer.parseInt(element.getAttribute("x"));
        int y = Integer.parseInt(element.getAttribute("y"));
        overlay.bounds = new Rect(x, y, x + Integer.parseInt(element.getAttribute("width")), y + Integer.parseInt(element.getAttribute("height")));
        return overlay;
    }

    private static Dimension readSize(Element element, Dimension fallback)
    {
        return element.hasAttribute("width")
                ? new Dimension(Integer.parseInt(element.getAttribute("width")), Integer.parseInt(element.getAttribute("height")))
                : fallback;
    }

    private static Uri resolve(File folder, String href)
    {
        Uri uri = Uri.parse(href);
        return uri.getScheme() != null ? uri : Uri.fromFile(new File(folder, href));
    }

    private static List<Element> children(Element parent, String name)
    {
        List<Element> children = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element && name.equals(node.getNodeName()))
            {
                children.add((Element) node);
            }
        }
        return children;
    }
}
