/*
 * Turns a manifest.json stream into a ManifestJsonDescriptor. The stream is parsed into a Jackson
 * tree and closed, the root is checked to be an object, and one helper reads both arrays into
 * Resource arrays. Only each entry's href and md5 are kept.
 */
package br.com.normerio.revvipnoandroid3.articlemodel.parser;

import br.com.normerio.revvipnoandroid3.model.vo.ManifestJsonDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.Resource;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reads a manifest.json: { "resources": [ { "href", "length", "md5" }, ... ], "sharedResources":
 * [ { "href": the short url file of a shared resource }, ... ] }. A dynamic content's lists the
 * shared resources it uses, a shared resource's version lists its files.
 */
@Singleton
public class ManifestJsonReader
{
    private final ObjectMapper _mapper = new ObjectMapper();

    @Inject
    public ManifestJsonReader()
    {
    }

    public ManifestJsonDescriptor readManifestJson(InputStream inputStream) throws IOException
    {
        JsonNode root;
        // The try-with-resources closes the caller's stream even when parsing throws, so the
        // caller must not read it again.
        try (InputStream stream = inputStream)
        {
            root = _mapper.readTree(stream);
        }
        // Any root that is not an object is refused, and so is no tree at all.
        if (root == null || !root.isObject())
        {
            throw new IOException("A manifest.json is not a JSON object");
        }
        ManifestJsonDescriptor manifest = new ManifestJsonDescriptor();
        // path gives a missing node instead of null for an absent key, so a manifest without
        // "resources" yields an empty array rather than an exception.
        manifest.resources = readResources(root.path("resources"));
        manifest.sharedResources = readResources(root.path("sharedResources"));
        return manifest;
    }

    private static Resource[] readResources(JsonNode array) throws IOException
    {
        List<Resource> resources = new ArrayList<>();
        for (JsonNode node : array)
        {
            // hasNonNull is false both for an absent href and for a JSON null, and one such entry
            // fails the whole manifest.
            if (!node.hasNonNull("href"))
            {
                throw new IOException("A manifest.json resource has no href");
            }
            Resource resource = new Resource();
            // asText gives a non-text value in text form; for example, 12 becomes "12".
            resource.href = node.get("href").asText();
            // md5 is optional, and length is never read.
            resource.md5 = node.hasNonNull("md5") ? node.get("md5").asText() : null;
            resources.add(resource);
        }
        return resources.toArray(new Resource[0]);
    }
}
