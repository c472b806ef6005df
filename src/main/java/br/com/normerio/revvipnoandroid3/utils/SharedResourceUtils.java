package br.com.normerio.revvipnoandroid3.utils;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.ManifestJsonDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.Resource;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The rules of a dynamic content's shared resources.
 */
@Singleton
public class SharedResourceUtils
{
    @Inject
    public SharedResourceUtils()
    {
    }

    /**
     * Whether the content's manifest.json is to be read: it isn't yet, or one of its shared
     * resources may have a newer version.
     */
    public boolean shouldUpdateManifestJson(DynamicContent dynamicContent)
    {
        return dynamicContent.getManifestJson() == null || shouldTrySharedResourceUpdate(dynamicContent);
    }

    public boolean shouldTrySharedResourceUpdate(DynamicContent dynamicContent)
    {
        for (DynamicContentSharedResource join : dynamicContent.getManifestJson() != null
                ? dynamicContent.getManifestJson().sharedResourcesMap.values() : dynamicContent.getSharedResources())
        {
            if (join.getSharedResource().shouldTryAutoUpdate())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Where a content links to a shared resource: the href of the resource's short url file, as
     * its manifest.json names it.
     */
    public File createSymbolicLinkFrom(Resource resource)
    {
        return new File(resource.href);
    }

    /**
     * The installed versions of the content's shared resources, held from the purge for the
     * blocker; null while one of them is not installed. With updates allowed, a newer installed
     * version becomes the current one first.
     */
    public List<SharedResource> getInstalledSharedResources(ManifestJsonDescriptor manifestJson, Object blocker, boolean allowUpdates, PurgeManager purgeManager)
    {
        List<SharedResource> installed = new ArrayList<>();
        for (DynamicContentSharedResource join : manifestJson.sharedResourcesMap.values())
        {
            UnversionedReference<SharedResource> reference = join.getSharedResource();
            if (allowUpdates)
            {
                reference.update(false);
            }
            SharedResource current = reference.getCurrent();
            if (current == null || !current.isInstalled())
            {
                return null;
            }
            installed.add(current);
        }
        for (SharedResource sharedResource : installed)
        {
            purgeManager.registerPurgeBlocker(sharedResource, blocker, false);
        }
        return installed;
    }

    /**
     * Where a url of the content points into one of its shared resources (the short url's name
     * without its extension, as a folder of the content: file:///.../content/promo/promo-style/a.css,
     * or the same under the content's href on a server), the file of that resource's version in
     * the map (by entity id). Any other url comes back as the same object.
     */
    public Uri convertSharedResourceUri(DynamicContent dynamicContent, Map<String, SharedResource> sharedResources, Uri uri)
    {
        String path = uri.getPath();
        String base = UriUtils.isFileUri(uri) ? dynamicContent.getRoot().getPath() + "/" : dynamicContent.getManifestHref();
        int start = path == null || base == null ? -1 : path.indexOf(base);
        if (start < 0)
        {
            return uri;
        }
        String relative = path.substring(start + base.length());
        for (DynamicContentSharedResource join : dynamicContent.getSharedResources())
        {
            String link = join.getSymbolicLinkFrom().getName().replaceFirst("\\.[^.]*$", "") + "/";
            SharedResource sharedResource = sharedResources.get(join.getSharedResource().getEntityId());
            if (sharedResource != null && relative.startsWith(link))
            {
                return Uri.fromFile(new File(sharedResource.getRoot(), relative.substring(link.length())));
            }
        }
        return uri;
    }

    /**
     * The type of a file by its extension, or null when it is unknown.
     */
    public String getMimeType(String url)
    {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
    }
}
