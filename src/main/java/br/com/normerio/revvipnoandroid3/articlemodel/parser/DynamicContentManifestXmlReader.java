/*
 * Parses a dynamic content manifest from a stream into a descriptor: the first index element's
 * type and href, and every resource element keyed by its href, with its md5 when given. Parser
 * failures and a wrong root element both come out as IOException.
 */
package br.com.normerio.revvipnoandroid3.articlemodel.parser;

import br.com.normerio.revvipnoandroid3.model.vo.DynamicContentManifestDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.Resource;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads a dynamic content's manifest.xml, served at the folder of its files:
 * <pre>
 * &lt;manifest version="1"&gt;
 *     &lt;index type="html" href="/publication/pub/article/a/contents/1/index.html"/&gt;
 *     &lt;resources&gt;
 *         &lt;resource href="/publication/pub/article/a/contents/1/index.html" type="text/html" length="327" md5="..."/&gt;
 *     &lt;/resources&gt;
 * &lt;/manifest&gt;
 * </pre>
 * The hrefs are the files' paths on the delivery service; each resource is kept by its href.
 */
@Singleton
public class DynamicContentManifestXmlReader
{
    @Inject
    public DynamicContentManifestXmlReader()
    {
    }

    public DynamicContentManifestDescriptor readManifestXml(InputStream inputStream) throws IOException
    {
        Element root;
        // The try-with-resources closes the caller's stream whether parsing succeeds or not, so
        // the stream cannot be read again afterwards.
        try (InputStream stream = inputStream)
        {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
        }
        catch (ParserConfigurationException | SAXException e)
        {
            throw new IOException("Unable to parse a manifest.xml", e);
        }
        if (!"manifest".equals(root.getTagName()))
        {
            throw new IOException("A manifest.xml has no manifest root element");
        }
        DynamicContentManifestDescriptor manifest = new DynamicContentManifestDescriptor();
        // getElementsByTagName searches all descendants, not only direct children; without an
        // index element, indexType and indexHref keep their defaults.
        NodeList index = root.getElementsByTagName("index");
        if (index.getLength() > 0)
        {
            manifest.indexType = ((Element) index.item(0)).getAttribute("type");
            manifest.indexHref = ((Element) index.item(0)).getAttribute("href");
        }
        // As with the index, resource elements are found at any depth, not only under resources.
        NodeList resources = root.getElementsByTagName("resource");
        for (int i = 0; i < resources.getLength(); i++)
        {
            Element element = (Element) resources.item(i);
            Resource resource = new Resource();
            resource.href = element.getAttribute("href");
            // getAttribute gives an empty string for a missing attribute, so this check stores
            // null instead.
            resource.md5 = element.hasAttribute("md5") ? element.getAttribute("md5") : null;
            // A later resource with the same href replaces the earlier one.
            manifest.resources.put(resource.href, resource);
        }
        return manifest;
    }
}
