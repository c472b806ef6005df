package br.com.normerio.revvipnoandroid3.model.vo;

import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;

import java.util.HashMap;
import java.util.Map;

/**
 * A dynamic content's manifest.json: the shared resources it uses, and the join made for each of
 * them once they are known.
 */
public class ManifestJsonDescriptor
{
    public Resource[] sharedResources = new Resource[0];
    public Map<Resource, DynamicContentSharedResource> sharedResourcesMap = new HashMap<>();
}
