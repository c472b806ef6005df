/*
 * Reconciles a piece of dynamic content, an Article or a DynamicBanner, with the shared resources
 * its manifest.json lists, creating or refreshing the database entities that link them. doWork
 * first takes the manifest descriptor cached on the content, or else parses the manifest.json file
 * under the content's root. It then walks each listed resource: it matches the resource to an
 * existing join row, either by map lookup or by symbolic-link file, and skips it when its
 * reference needs no update or the device is offline. Otherwise it fetches the short-url JSON and,
 * when that JSON names a latest version, that version's headers. The results feed EntityFactory to
 * get or create the SharedResource, its UnversionedReference and the content join row, while the
 * descriptor's sharedResourcesMap is filled in place as the running record of what is resolved. At
 * the end the descriptor is cached on the content and the purge manager's blockers are refreshed.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.articlemodel.parser.ManifestJsonReader;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.model.Article;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.joins.ArticleSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicBannerSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.ManifestJsonDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.Resource;
import br.com.normerio.revvipnoandroid3.model.vo.SharedResourceDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.StreamFactory;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * Parses a DynamicContent's manifest.json file and creates or updates the
 * shared resources it references.
 */
public class ManifestJsonParseOperation extends Operation<OperationProgress> {

    /**
     * These fields are filled by ManifestJsonParseOperation$$InjectAdapter.injectMembers, not by
     * the constructor, so they are null until injection has run; doWork uses all six.
     */
    @Inject SettingsService _settingsService;
    @Inject EntityFactory _entityFactory;
    @Inject PurgeManager _purgeManager;
    @Inject SharedResourceUtils _sharedResourceUtils;
    @Inject NetworkUtils _networkUtils;
    @Inject EntitlementHelper _entitlementHelper;

    /**
     * These collaborators are supplied by the constructor, and the file and stream factories and
     * the reader are passed in rather than created here. _collectionElement is used only for its
     * collection when making entitled requests.
     */
    private final FileUtils _fileUtils;
    private final CollectionElement _collectionElement;
    private final DynamicContent _dynamicContent;
    private final StreamFactory _streamFactory;
    private final ManifestJsonReader _manifestJsonReader;

    public ManifestJsonParseOperation(
            CollectionElement collectionElement,
            DynamicContent dynamicContent,
            FileUtils fileUtils,
            StreamFactory streamFactory,
            ManifestJsonReader manifestJsonReader) {
        super(false);
        _collectionElement = collectionElement;
        _dynamicContent = dynamicContent;
        _fileUtils = fileUtils;
        _streamFactory = streamFactory;
        _manifestJsonReader = manifestJsonReader;
    }

    @Override
    public void doWork() throws Throwable {
        final ManifestJsonDescriptor manifestJsonDescriptor;
        // The content's root directory is both where manifest.json is read from and the path the
        // log lines report.
        final String basePath = _dynamicContent.getRoot().getAbsolutePath();
        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Beginning manifest json parse for dynamicContent %s at path %s", _dynamicContent.getId(), basePath);

        // A descriptor already attached to the content is reused, so the file is read at most once
        // per content, and the reused descriptor's map carries the matches found by earlier runs.
        if (_dynamicContent.getManifestJson() == null) {
            final File manifestJsonFile = _fileUtils.createFile(basePath + File.separatorChar + "manifest.json");
            final InputStream isManifestJson = _streamFactory.createFileInputStream(manifestJsonFile);
            manifestJsonDescriptor = _manifestJsonReader.readManifestJson(isManifestJson);
        } else {
            manifestJsonDescriptor = _dynamicContent.getManifestJson();
        }

        final boolean isOnline = _networkUtils.isOnline();
        final List<DynamicContentSharedResource> contentSharedResources = _dynamicContent.getSharedResources();

        // Each resource ends in one of three ways: skipped because it is current, skipped because
        // the device is offline, or fetched and linked. A failing request throws out of doWork and
        // leaves the later resources unprocessed.
        for (final Resource resource : manifestJsonDescriptor.sharedResources) {
            final UnversionedReference<SharedResource> sharedResourceUnversionedReference;

            // Try to load the shared resource from the descriptor
            if (!manifestJsonDescriptor.sharedResourcesMap.containsKey(resource)) {
                // When the map has no entry yet, existing join rows are matched by the
                // symbolic-link file the resource maps to; the first match is cached in the map
                // and ends the search.
                final File symbolicLinkFrom = _sharedResourceUtils.createSymbolicLinkFrom(resource);
                
                // Search for symbolicLinkFrom
                for (final DynamicContentSharedResource contentSharedResource : contentSharedResources) {
                    if (symbolicLinkFrom.equals(contentSharedResource.getSymbolicLinkFrom())) {
                        manifestJsonDescriptor.sharedResourcesMap.put(resource, contentSharedResource);
                        break;
                    }
                }
            }

            // If we have this resource already, use its reference
            if (manifestJsonDescriptor.sharedResourcesMap.containsKey(resource)) {
                // A map entry means the resource already has a join row, and that row's
                // UnversionedReference decides whether an update is needed; with no entry the
                // reference stays null.
                sharedResourceUnversionedReference = manifestJsonDescriptor.sharedResourcesMap.get(resource).getSharedResource();
            } else {
                sharedResourceUnversionedReference = null;
            }

            // An existing reference is skipped when it needs no update, or when it needs one but
            // the device is offline. A resource with no reference is always requested, online or
            // not.
            if (sharedResourceUnversionedReference != null) {
                // If our shared resource doesn't need an update, leave it as is
                if (!sharedResourceUnversionedReference.shouldTryAutoUpdate()) {
                    DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Shared resource does not need an update: %s", sharedResourceUnversionedReference.getEntityId());
                    continue;
                } else if (!isOnline) {
                    // Shared Resource needs an update; however, we're not online. Leave as is
                    DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Shared resource needs to be updated. However, we're not online and will use the cached version. %s", sharedResourceUnversionedReference.getEntityId());
                    continue;
                }

                DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "We're online and the shared resource needs updating. Attempting update. %s", sharedResourceUnversionedReference.getEntityId());
            }

            // Create the shared resource!
            final String url = _settingsService.createDeliveryUrl(resource.href);
            // The first request fetches the resource's short-url JSON, which must hold an "href"
            // and may hold a "latest".
            final EntitlementHelper.TokenResponse tokenResponse = _entitlementHelper.performBasicHttpRequest(url, _dynamicContent, _collectionElement.getCollection());
            final ResponseBody responseBody = tokenResponse.response.body();

            // The outer finally closes the first response body on every path, including the
            // DistributionException and the unsupported-type exception below.
            try {
                if (!tokenResponse.response.isSuccessful()) {
                    throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid response", null, tokenResponse.requestUrl, tokenResponse.response.code());
                }

                final SharedResourceDescriptor sharedResourceDescriptor = new SharedResourceDescriptor();
                final JsonNode root = new ObjectMapper().readTree(responseBody.byteStream());
                final String href = root.get("href").asText();
                final JsonNode latest_object = root.get("latest");
                final String latest = latest_object == null ? null : latest_object.asText();

                // Without "latest", the href doubles as both self link and entity id, and
                // lastModified is the literal "unknown". In that case no second request is made
                // and no latestVersion link is recorded.
                if (latest == null) {
                    DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Symlink file was missing the latest link. This can happen for content that has never been updated. %s", href);
                    sharedResourceDescriptor.selfHref = href;
                    sharedResourceDescriptor.entityId = href;
                    sharedResourceDescriptor.lastModified = "unknown";
                } else {
                    // The entityId will be the latest pointed at in the short url file
                    sharedResourceDescriptor.entityId = latest;
                    // The entity id is the latest value, and the single "latestVersion" link later
                    // sets the resource's latest version href if it has none.
                    sharedResourceDescriptor.links = new HashMap<>();
                    final LinkDescriptor latestVersion = new LinkDescriptor();
                    latestVersion.href = latest;
                    latestVersion.name = "latest";
                    sharedResourceDescriptor.links.put("latestVersion", latestVersion);

                    // The second request targets the latest version. Its body is not read; only
                    // its Last-Modified and Link headers are used, and the inner finally closes
                    // the body.
                    final String url2 = _settingsService.createDeliveryUrl(latest);
                    final EntitlementHelper.TokenResponse tokenResponse2 = _entitlementHelper.performBasicHttpRequest(url2, _dynamicContent, _collectionElement.getCollection());

                    try {
                        if (!tokenResponse2.response.isSuccessful()) {
                            throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid response", null, tokenResponse2.requestUrl, tokenResponse2.response.code());
                        }

                        sharedResourceDescriptor.lastModified = tokenResponse2.response.header("Last-Modified", null);
                        final String link = tokenResponse2.response.header("Link", null);
                        // selfHref is the Link header from its second character up to the last
                        // "manifest.json". For example, "<abc/manifest.json>" has "manifest.json"
                        // at index 5, and substring(1, 5) gives "abc/".
                        final int manifestJsonIndex = link.lastIndexOf("manifest.json");
                        sharedResourceDescriptor.selfHref = link.substring(1, manifestJsonIndex);

                        DpsLog.v(DpsLogCategory.SHARED_RESOURCE, "Shared resource lastModified:%s, href:%s, latest:%s, Link:%s, selfHref:%s", sharedResourceDescriptor.lastModified, href, latest, link, sharedResourceDescriptor.selfHref);
                    } finally {
                        final ResponseBody responseBody2 = tokenResponse2.response.body();
                        if (responseBody2 != null) {
                            responseBody2.close();
                        }
                    }
                }

                // The publication id comes from the content, not from the fetched JSON.
                sharedResourceDescriptor.publicationId = _dynamicContent.getPublication().getEntityId();

                // The resource is looked up or created from the descriptor. Its lastModified is
                // overwritten whenever it differs, including when the stored value is null.
                final SharedResource sharedResource = _entityFactory.getOrCreateSharedResource(sharedResourceDescriptor);
                final String lastModified = sharedResource.getLastModified();

                if (lastModified == null || !lastModified.equals(sharedResourceDescriptor.lastModified)) {
                    sharedResource.setLastModified(sharedResourceDescriptor.lastModified);
                }

                // The latest version href is set only when the entity has none yet, so an existing
                // value is never replaced here.
                final String latestVersionHref = sharedResource.getLatestVersionHref();

                if (latestVersionHref == null && sharedResourceDescriptor.links != null && sharedResourceDescriptor.links.containsKey("latestVersion")) {
                    sharedResource.setLatestVersionHref(sharedResourceDescriptor.links.get("latestVersion").href);
                }

                sharedResource.persist();

                // Update the UnversionedReference pointing to the SharedResource
                if (sharedResourceUnversionedReference != null) {
                    // An existing reference is repointed to the fetched SharedResource and its
                    // auto-update flag is cleared, so later runs skip it at the
                    // shouldTryAutoUpdate check until something sets the flag again.
                    sharedResourceUnversionedReference.setLatest(sharedResource);
                    // Reset the flag
                    sharedResourceUnversionedReference.setTryAutoUpdate(false);
                    sharedResourceUnversionedReference.persist();
                }

                // Lock our content type (Article or DynamicBanner)
                final Object databaseLock;

                // The lock is the static lock of the join type that matches this content. As a
                // result, join-row matching and creation for articles, and separately for banners,
                // run one thread at a time.
                if (_dynamicContent instanceof Article) {
                    databaseLock = ArticleSharedResource.DATABASE_LOCK;
                } else if (_dynamicContent instanceof DynamicBanner) {
                    databaseLock = DynamicBannerSharedResource.DATABASE_LOCK;
                } else {
                    throw new IllegalArgumentException("Unsupported content type: " + _dynamicContent.getClass().getSimpleName());
                }

                synchronized (databaseLock) {
                    // Every join row whose shared resource has the same entity id is put in the
                    // map without breaking out of the loop, so when several rows match, the last
                    // one wins.
                    for (final DynamicContentSharedResource contentSharedResource : contentSharedResources) {
                        if (sharedResource.getEntityId().equals(contentSharedResource.getSharedResource().getEntityId())) {
                            manifestJsonDescriptor.sharedResourcesMap.put(resource, contentSharedResource);
                        }
                    }

                    // A join row is created only when none exists. It uses a new or existing
                    // UnversionedReference keyed by the resource's entity id when there was no
                    // reference, and otherwise the reference found earlier.
                    if (!manifestJsonDescriptor.sharedResourcesMap.containsKey(resource)) {

                        final DynamicContentSharedResource dynamicContentSharedResource;
                        final UnversionedReference<SharedResource> unversionedReference;

                        // create an unversioned reference
                        if (sharedResourceUnversionedReference == null) {
                            unversionedReference = _entityFactory.getOrCreateUnversionedReference(sharedResource.getEntityId(), sharedResource);
                            // Update the content to point to our new shared resource
                            unversionedReference.setLatest(sharedResource);
                        } else {
                            unversionedReference = sharedResourceUnversionedReference;
                        }

                        if (_dynamicContent instanceof Article) {
                            dynamicContentSharedResource = _entityFactory.createArticleSharedResource((Article) _dynamicContent, resource, unversionedReference);
                        } else if (_dynamicContent instanceof DynamicBanner) {
                            dynamicContentSharedResource = _entityFactory.createDynamicBannerSharedResource((DynamicBanner) _dynamicContent, resource, unversionedReference);
                        } else {
                            throw new IllegalArgumentException("Unsupported content type: " + _dynamicContent.getClass().getSimpleName());
                        }

                        // The new join row is persisted and cached in the map, so a repeated
                        // resource in the same manifest finds it by map lookup.
                        dynamicContentSharedResource.persist();
                        manifestJsonDescriptor.sharedResourcesMap.put(resource, dynamicContentSharedResource);
                    }
                }
            } finally {
                if (responseBody != null) {
                    responseBody.close();
                }
            }
        }

        // Only a descriptor read from file is attached here; a reused descriptor was already
        // attached and has been updated in place.
        if (_dynamicContent.getManifestJson() == null) {
            _dynamicContent.setManifestJson(manifestJsonDescriptor);
        }

        // This runs after all resources are linked, so the purge blockers see the full set of join
        // rows.
        _purgeManager.updateSharedResourcePurgeBlockers(_dynamicContent);

        DpsLog.d(DpsLogCategory.SHARED_RESOURCE, "Completed manifest json parse for dynamicContent %s at path %s", _dynamicContent.getId(), basePath);
    }

    @Override
    public String getThreadDescription() {
        // The content id serves as the thread description for this operation.
        return _dynamicContent.getId();
    }
}
