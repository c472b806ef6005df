package br.com.normerio.revvipnoandroid3.model.vo;

import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;

import java.util.HashMap;
import java.util.Map;

/**
 * A manifest.json: a dynamic content's lists the shared resources it uses (with the join made for
 * each of them once they are known), a shared resource's lists its files.
 */
public class ManifestJsonDescriptor
{
    public Resource[] resources = new Resource[0];
    public Resource[] sharedResources = new Resource[0];
    public Map<Resource, DynamicContentSharedResource> sharedResourcesMap = new HashMap<>();
}
