package br.com.normerio.revvipnoandroid3.model.vo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A dynamic content's manifest.xml: its files by href, the ones that are shared, and the kind of
 * its index.
 */
public class DynamicContentManifestDescriptor
{
    public Map<String, Resource> resources = new LinkedHashMap<>();
    public Resource[] sharedResources = new Resource[0];
    /**
     * "html" when the content is an HTML page, whose files are all shared.
     */
    public String indexType;
    /**
     * The href of the file the content opens with.
     */
    public String indexHref;

    public boolean isHtmlIndexType()
    {
        return "html".equalsIgnoreCase(indexType);
    }
}
