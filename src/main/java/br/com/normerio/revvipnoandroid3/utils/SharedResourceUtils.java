package br.com.normerio.revvipnoandroid3.utils;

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
}
