package br.com.normerio.revvipnoandroid3.utils;

import br.com.normerio.revvipnoandroid3.model.enums.EntityType;
import br.com.normerio.revvipnoandroid3.model.vo.ArticleDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.PublicationDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.SharedResourceDescriptor;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads the delivery service's JSON into descriptors.
 * <p/>
 * Hrefs are paths: {@code /publication/<pub>[/<entityType>/<entityName>][;version=<version>]},
 * and the entity with that path has the entity id {@code urn:<pub>[:<entityType>:<entityName>]}.
 * An entity document is a JSON object:
 * <pre>
 * { "entityType": "publication" | "collection" | "layout" | "cardTemplate" | "article" | "banner"
 *                 | "dynamicBanner" | "sharedResource",
 *   "entityId", "entityName", "publicationId": taken from the self href when absent,
 *   "version": required, and unique among the versions of all entities of its kind (the app
 *              keeps each version under "&lt;Kind&gt;::::&lt;version&gt;"),
 *   "published": ISO 8601 time, "title": text,
 *   "_links": { "&lt;name&gt;": { "href": "...", "name": "...", any other key goes to otherData }, ... },
 *   ...the fields of its kind }
 * </pre>
 * Links by kind: all have "self" and may have "latestVersion"; a publication has "topLevelContent"
 * (its home collection); a collection has "layout"; a layout has "cardTemplates", whose own
 * "cardTemplates" array lists its card templates; an article or dynamic banner has "contentUrl",
 * the folder of its files ending in "/" (its manifest.xml is served at that href, its manifest.json
 * at href + "manifest.json"); an article has "productIds"; a content element may have "thumbnail",
 * the image of its card.
 * Fields by kind: a collection has "elements": { "totalNumberOfItems": n, "nextHref": the next
 * page (a document of this form), "items": [ { "href": the content's href, "cardTemplate": an href }, ... ] }, and may have
 * "isSearch", "searchKeyword", "productIds": [ ids ], "contentVisibility": { "hash",
 * "contentVisibilityMap": { content entity id: false for one the reader may not see } }; an article or dynamic banner has "accessState" ("free" or
 * "protected"); an article has "isFitToScreen", "isLegacyFolioFormat"; a shared resource has
 * "lastModified".
 * Wherever an entity is listed (card templates, elements), an object with "entityType" is a full
 * document, and one without is a link: the entity is then known as a shell, from its href alone.
 * A product ids document is a JSON array of ids. The response headers x-dps-edgeauth-token,
 * x-dps-edgeauth-scope and x-dps-edgeauth-expires-at (epoch seconds) carry the edge-auth token.
 */
@Singleton
public class EntityDeliveryServiceParser
{
    private final ObjectMapper _mapper;

    @Inject
    public EntityDeliveryServiceParser(JsonFactory jsonFactory)
    {
        _mapper = new ObjectMapper(jsonFactory);
    }

    public EntityDescriptor parseEntity(InputStream inputStream) throws IOException, EntityDeliveryServiceParserException
    {
        return parseEntity(_mapper.readTree(inputStream));
    }

    public List<String> parseProductIds(InputStream inputStream) throws IOException, EntityDeliveryServiceParserException
    {
        JsonNode root = _mapper.readTree(inputStream);
        if (root == null || !root.isArray())
        {
            throw new EntityDeliveryServiceParserException("Product ids are not an array");
        }
        return toStrings(root);
    }

    /**
     * The token's time and length on this device's clock: had when the request was made, and
     * valid for as long past that as the server's expiry lies past the server's time.
     */
    public void convertEdgeAuthTokenExpirationToTimestampAndDuration(EntityDescriptor desc, long requestMillis, long serverDateMillis)
    {
        desc.edgeAuthTokenTimestamp = requestMillis;
        desc.edgeAuthTokenDuration = desc.edgeAuthTokenExpiration == null ? 0
                : Math.max(0, desc.edgeAuthTokenExpiration * 1000 - serverDateMillis);
    }

    /**
     * The shell descriptor of the entity at the href: kind, ids, name and version, from the path.
     */
    public static EntityDescriptor createShellDescriptor(String href) throws EntityDeliveryServiceParserException
    {
        String path = href.split("\\?")[0];
        String[] versionParts = path.split(";version=");
        String[] segments = versionParts[0].replaceAll("/+$", "").split("/");
        if (segments.length < 3 || !"publication".equals(segments[1]) || (segments.length != 3 && segments.length != 5))
        {
            throw new EntityDeliveryServiceParserException("Not an entity href: " + href);
        }
        EntityType type = segments.length == 3 ? EntityType.PUBLICATION : EntityType.fromJsonName(segments[3]);
        if (type == null)
        {
            throw new EntityDeliveryServiceParserException("Unknown entity type in " + href);
        }
        EntityDescriptor desc = createDescriptor(type);
        desc.entityType = type.getJsonName();
        desc.publicationId = "urn:" + segments[2];
        desc.entityName = segments.length == 3 ? segments[2] : segments[4];
        desc.entityId = segments.length == 3 ? desc.publicationId : desc.publicationId + ":" + segments[3] + ":" + segments[4];
        desc.version = versionParts.length > 1 ? versionParts[1] : null;
        desc.selfHref = href;
        desc.isShell = true;
        return desc;
    }

    private EntityDescriptor parseEntity(JsonNode node) throws EntityDeliveryServiceParserException
    {
        if (node == null || !node.isObject())
        {
            throw new EntityDeliveryServiceParserException("An entity is not a JSON object");
        }
        if (!node.has("entityType"))
        {
            return createShellDescriptor(requireText(node, "href"));
        }
        EntityType type = EntityType.fromJsonName(node.path("entityType").asText());
        if (type == null)
        {
            throw new EntityDeliveryServiceParserException("Unknown entity type " + node.get("entityType"));
        }
        JsonNode links = node.path("_links");
        EntityDescriptor desc;
        if (links.has("self"))
        {
            desc = createShellDescriptor(requireText(links.get("self"), "href"));
            if (EntityType.fromJsonName(desc.entityType) != type)
            {
                throw new EntityDeliveryServiceParserException("The self href of a " + type.getJsonName() + " names another kind");
            }
        }
        else
        {
            desc = createDescriptor(type);
            desc.entityType = type.getJsonName();
            desc.entityId = requireText(node, "entityId");
        }
        desc.isShell = false;
        desc.version = requireText(node, "version");
        desc.entityId = node.path("entityId").asText(desc.entityId);
        desc.entityName = node.path("entityName").asText(desc.entityName);
        desc.publicationId = node.path("publicationId").asText(desc.publicationId);
        desc.published = text(node, "published");
        desc.title = text(node, "title");
        Iterator<Map.Entry<String, JsonNode>> fields = links.fields();
        while (fields.hasNext())
        {
            Map.Entry<String, JsonNode> field = fields.next();
            desc.links.put(field.getKey(), parseLink(field.getValue()));
        }
        if (desc instanceof PublicationDescriptor && desc.links.containsKey("topLevelContent"))
        {
            ((PublicationDescriptor) desc).topLevelContent = (CollectionDescriptor) createShellDescriptor(desc.getLinkHref("topLevelContent"));
        }
        else if (desc instanceof CollectionDescriptor)
        {
            parseCollection((CollectionDescriptor) desc, node);
        }
        else if (desc instanceof DynamicContentDescriptor)
        {
            ((DynamicContentDescriptor) desc).accessState = node.path("accessState").asText("free");
        }
        else if (desc instanceof CardTemplateDescriptor)
        {
            // A card template's look and a layout's columns: see their descriptors.
            CardTemplateDescriptor template = (CardTemplateDescriptor) desc;
            template.columnSpan = node.path("columnSpan").asInt(template.columnSpan);
            template.height = node.path("height").asInt(template.height);
            template.margin = node.path("margin").asInt(template.margin);
            template.backgroundColor = text(node, "backgroundColor");
            template.metadataHeight = node.path("metadataHeight").asInt(0);
        }
        else if (desc instanceof LayoutDescriptor)
        {
            ((LayoutDescriptor) desc).columns = node.path("columns").asInt(((LayoutDescriptor) desc).columns);
        }
        if (desc instanceof ArticleDescriptor)
        {
            ArticleDescriptor article = (ArticleDescriptor) desc;
            article.productIds = node.has("productIds") ? toStrings(node.get("productIds")) : null;
            article.isFitToScreen = node.path("isFitToScreen").asBoolean(false);
            article.isLegacyFolioFormat = node.path("isLegacyFolioFormat").asBoolean(false);
        }
        else if (desc instanceof SharedResourceDescriptor)
        {
            ((SharedResourceDescriptor) desc).lastModified = text(node, "lastModified");
        }
        return desc;
    }

    private void parseCollection(CollectionDescriptor desc, JsonNode node) throws EntityDeliveryServiceParserException
    {
        desc.isSearch = node.path("isSearch").asBoolean(false);
        desc.searchKeyword = text(node, "searchKeyword");
        desc.productIds = node.has("productIds") ? toStrings(node.get("productIds")) : null;
        if (node.has("elements"))
        {
            desc.elements = parseElements(node.get("elements"));
        }
        JsonNode visibility = node.get("contentVisibility");
        if (visibility != null)
        {
            desc.contentVisibilityResponse = new CollectionDescriptor.ContentVisibilityResponse();
            desc.contentVisibilityResponse.hash = text(visibility, "hash");
            desc.contentVisibilityResponse.contentVisibilityMap = visibility.has("contentVisibilityMap")
                    ? _mapper.convertValue(visibility.get("contentVisibilityMap"), Map.class) : null;
        }
    }

    /**
     * A page of a collection's elements, as its "nextHref" serves it: an object of the form of a
     * collection's "elements".
     */
    public CollectionDescriptor.Elements parseElements(InputStream inputStream) throws IOException, EntityDeliveryServiceParserException
    {
        JsonNode root = _mapper.readTree(inputStream);
        if (root == null || !root.isObject())
        {
            throw new EntityDeliveryServiceParserException("A page of elements is not a JSON object");
        }
        return parseElements(root);
    }

    private CollectionDescriptor.Elements parseElements(JsonNode node) throws EntityDeliveryServiceParserException
    {
        CollectionDescriptor.Elements elements = new CollectionDescriptor.Elements();
        elements.totalNumberOfItems = node.path("totalNumberOfItems").asInt(node.path("items").size());
        elements.nextHref = text(node, "nextHref");
        for (JsonNode item : node.path("items"))
        {
            elements.items.add(parseLink(item));
        }
        return elements;
    }

    private LinkDescriptor parseLink(JsonNode node) throws EntityDeliveryServiceParserException
    {
        LinkDescriptor link = new LinkDescriptor();
        Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
        while (fields.hasNext())
        {
            Map.Entry<String, JsonNode> field = fields.next();
            if ("href".equals(field.getKey()))
            {
                link.href = field.getValue().asText();
            }
            else if ("name".equals(field.getKey()))
            {
                link.name = field.getValue().asText();
            }
            else if ("cardTemplates".equals(field.getKey()))
            {
                List<CardTemplateDescriptor> templates = new ArrayList<>();
                for (JsonNode template : field.getValue())
                {
                    EntityDescriptor desc = parseEntity(template);
                    if (!(desc instanceof CardTemplateDescriptor))
                    {
                        throw new EntityDeliveryServiceParserException("Not a card template: " + desc.selfHref);
                    }
                    templates.add((CardTemplateDescriptor) desc);
                }
                link.otherData.put(field.getKey(), templates);
            }
            else
            {
                link.otherData.put(field.getKey(), _mapper.convertValue(field.getValue(), Object.class));
            }
        }
        return link;
    }

    private static EntityDescriptor createDescriptor(EntityType type)
    {
        switch (type)
        {
            case PUBLICATION: return new PublicationDescriptor();
            case COLLECTION: return new CollectionDescriptor();
            case LAYOUT: return new LayoutDescriptor();
            case CARD_TEMPLATE: return new CardTemplateDescriptor();
            case ARTICLE: return new ArticleDescriptor();
            case DYNAMIC_BANNER: return new DynamicContentDescriptor();
            case SHARED_RESOURCE: return new SharedResourceDescriptor();
            default: return new EntityDescriptor();
        }
    }

    private static String text(JsonNode node, String field)
    {
        JsonNode value = node.get(field);
        return value == null || value.isNull() ? null : value.asText();
    }

    private static String requireText(JsonNode node, String field) throws EntityDeliveryServiceParserException
    {
        String value = text(node, field);
        if (value == null)
        {
            throw new EntityDeliveryServiceParserException("Missing " + field);
        }
        return value;
    }

    static ArrayList<String> toStrings(JsonNode array)
    {
        ArrayList<String> strings = new ArrayList<>();
        for (JsonNode item : array)
        {
            strings.add(item.asText());
        }
        return strings;
    }
}
