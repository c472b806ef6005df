/*
 * Parses a content item's manifest.xml from its root folder into a descriptor and stores it on the
 * item. It does nothing when a manifest is already set. Before storing, if the item is not yet
 * installed, it reads the other versions of the same item from the database. For each version
 * whose manifest is downloaded, it builds a map of that version's resources keyed by md5 and asks
 * FileUtils to copy the matching files into the new version. PurgeManager blocks purging of each
 * other version while its copy step runs, and the new item's purgeable size is recomputed if
 * anything was copied. For HTML index manifests every resource is also stored as a shared
 * resource.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.articlemodel.parser.DynamicContentManifestXmlReader;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.vo.DynamicContentManifestDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.Resource;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.StreamFactory;

import java.io.File;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import static br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory.CONTENT_PROCESSING;
import static br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory.PERFORMANCE;

public class ManifestXmlParseOperation extends Operation<OperationProgress> {
    private final DynamicContent _dynamicContent;
    private final FileUtils _fileUtils;
    private final DatabaseUtils _databaseUtils;
    private final StreamFactory _streamFactory;
    private final DynamicContentManifestXmlReader _dynamicContentManifestXmlReader;

    /**
     * The generated injector sets this after construction, not the constructor, so it is null
     * until injectMembers runs; doWork uses it only when other versions exist.
     */
    @Inject PurgeManager _purgeManager;

    /*****************************************************************************/
    // region [Constructor
    public ManifestXmlParseOperation(DynamicContent dynamicContent, FileUtils fileUtils, DatabaseUtils databaseUtils,
                                     StreamFactory streamFactory, DynamicContentManifestXmlReader dynamicContentManifestXmlReader) {
        super(true);
        _isCancelable = true;
        _dynamicContent = dynamicContent;
        _fileUtils = fileUtils;
        _databaseUtils = databaseUtils;
        _streamFactory = streamFactory;
        _dynamicContentManifestXmlReader = dynamicContentManifestXmlReader;
    }
    // endregion
    /*****************************************************************************/

    @Override
    public void doWork() throws Throwable {
        DpsLog.i(PERFORMANCE, "Manifest Parse:%s", DpsLog.getName(_dynamicContent));
        // The whole parse, copy and store path is skipped once a manifest is set, so running the
        // operation again on the same item does nothing.
        if (_dynamicContent.getManifest() == null) {
            String basePath = _dynamicContent.getRoot().getAbsolutePath();
            DpsLog.d(CONTENT_PROCESSING, "Beginning manifest parse for %s %s at path %s", _dynamicContent.getClass().getSimpleName(), _dynamicContent.getId(), basePath);
            // The path is the root folder, the platform separator and "manifest.xml"; a root of
            // /data/c1 gives /data/c1/manifest.xml.
            File manifestXmlFile = _fileUtils.createFile(basePath + File.separatorChar + "manifest.xml");
            InputStream isManifestXml = _streamFactory.createFileInputStream(manifestXmlFile);
            DynamicContentManifestDescriptor manifest = _dynamicContentManifestXmlReader.readManifestXml(isManifestXml);

            // Copying from other versions is only tried for content that is not installed;
            // installed content goes straight to the shared-resource and store steps.
            if (!_dynamicContent.isInstalled()) {
                Collection<Resource> resources = manifest.resources.values();
                List<DynamicContent> otherDynamicContents = _databaseUtils.getOtherVersionDynamicContent(_dynamicContent);

                if (!otherDynamicContents.isEmpty()) {
                    DpsLog.d(CONTENT_PROCESSING, "Found %d other versions of the dynamicContent to copy files from: %s", otherDynamicContents.size(), _dynamicContent.getId());
                    boolean wasFileCopied = false;
                    // Computed as href length minus one, so an href of "abc/" (4 chars) gives 3.
                    // It is passed to the copy call together with a source trim that is computed
                    // the same way for each other version.
                    int hrefDestinationFrontTrim = _dynamicContent.getManifestHref().length() - 1;

                    for (DynamicContent otherDynamicContent : otherDynamicContents) {
                        // The block is registered before the try and removed in the finally, so it
                        // is lifted even when parsing or copying that version throws.
                        _purgeManager.registerPurgeBlocker(otherDynamicContent, this, false);

                        try {
                            if (otherDynamicContent.isDownloaded(DynamicContent.DownloadPart.MANIFEST_XML)) {
                                DpsLog.v(CONTENT_PROCESSING, "Other dynamicContent version %s has something downloaded. Checking for files to copy to new version. %s", otherDynamicContent.getLocalStorageId(), _dynamicContent.getLocalStorageId());
                                DynamicContentManifestDescriptor priorDescriptor = otherDynamicContent.getManifest();

                                // If the other version has no manifest in memory, its own
                                // manifest.xml is parsed from its root folder, the same way as for
                                // the current item.
                                if (priorDescriptor == null) {
                                    String otherBasePath = otherDynamicContent.getRoot().getAbsolutePath();

                                    DpsLog.d(CONTENT_PROCESSING, "Beginning manifest parse of old other version dynamicContent \"%s\" at path \"%s\"", otherDynamicContent.getId(), otherBasePath);
                                    File otherManifestXmlFile = _fileUtils.createFile(otherBasePath + File.separatorChar + "manifest.xml");
                                    InputStream isOtherManifestXml = _streamFactory.createFileInputStream(otherManifestXmlFile);
                                    priorDescriptor = _dynamicContentManifestXmlReader.readManifestXml(isOtherManifestXml);
                                }

                                // The map is keyed by md5, so two prior resources with the same
                                // md5 leave only the last one iterated in the map.
                                HashMap<String, Resource> priorResourceMap = new HashMap<>();

                                for (Resource priorResource : priorDescriptor.resources.values()) {
                                    priorResourceMap.put(priorResource.md5, priorResource);
                                }

                                int hrefSourceFrontTrim = otherDynamicContent.getManifestHref().length() - 1;

                                // With |= the flag stays true once any version reports a copy; a
                                // later false result cannot clear it.
                                wasFileCopied |= _fileUtils.copyMatchingResourcesBetweenPurgeables(otherDynamicContent, priorResourceMap, hrefSourceFrontTrim, _dynamicContent, resources, hrefDestinationFrontTrim);
                            }
                        }
                        catch (Exception e) {
                            // A failure with one version is logged and the loop goes on to the
                            // next, so the parse itself does not fail. Only Exception is caught,
                            // so an Error still propagates, after the finally has removed the
                            // block.
                            DpsLog.e(CONTENT_PROCESSING, e, "Failed to copy files from dynamicContent \"%s\"", otherDynamicContent.getId());
                        }
                        finally {
                            _purgeManager.unregisterPurgeBlocker(otherDynamicContent, this, false, false);
                        }
                    }

                    if (wasFileCopied) {
                        // The size is recomputed once, after all versions are done, and only if at
                        // least one copy happened.
                        _purgeManager.updatePurgeableSize(_dynamicContent);
                    }
                }
                else {
                    DpsLog.d(CONTENT_PROCESSING, "Couldn't find any other versions of the dynamicContent to copy files from: %s", _dynamicContent.getId());
                }
            }

            if (manifest.isHtmlIndexType()) {
                Collection<Resource> resources = manifest.resources.values();

                // For HTML index manifests every resource in the map becomes a shared resource;
                // the array is sized to the collection.
                manifest.sharedResources = resources.toArray(new Resource[resources.size()]);
            }

            // Setting the manifest last means later runs of this operation stop at the null check
            // at the top.
            _dynamicContent.setManifest(_key, this, manifest);
            DpsLog.d(CONTENT_PROCESSING, "Completed manifest parse for %s %s at path %s", _dynamicContent.getClass().getSimpleName(), _dynamicContent.getId(), basePath);
            DpsLog.i(PERFORMANCE, "Manifest Parse Done: %s", DpsLog.getName(_dynamicContent));
        }
    }

    @Override
    public String getThreadDescription() {
        return _dynamicContent.getId();
    }
}
