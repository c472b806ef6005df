package br.com.normerio.revvipnoandroid3.model.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the delivery service says about one version of an entity, as
 * {@link br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser} reads it. A shell
 * descriptor is made from a link alone: it knows the entity's type, id, name and version, and
 * nothing else.
 */
public class EntityDescriptor
{
    /**
     * The entity kind, as the service names it: "publication", "collection", ...
     */
    public String entityType;
    public String entityId;
    public String entityName;
    public String version;
    /**
     * The entity id of the publication the entity belongs to, "urn:" followed by its name.
     */
    public String publicationId;
    public String selfHref;
    /**
     * When this version was published, ISO 8601 (so that text order is time order).
     */
    public String published;
    public String title;
    public boolean isShell;
    public Map<String, LinkDescriptor> links = new HashMap<>();

    /**
     * From the response headers: the token, the server's expiry time of it, and its scope.
     */
    public String edgeAuthToken;
    public Long edgeAuthTokenExpiration;
    public String edgeAuthTokenScope;
    /**
     * From the expiry, on this device's clock: when the token was had, and for how long it holds.
     */
    public long edgeAuthTokenTimestamp;
    public long edgeAuthTokenDuration;

    /**
     * The href of the named link, or null.
     */
    public String getLinkHref(String name)
    {
        LinkDescriptor link = links == null ? null : links.get(name);
        return link == null ? null : link.href;
    }
}
