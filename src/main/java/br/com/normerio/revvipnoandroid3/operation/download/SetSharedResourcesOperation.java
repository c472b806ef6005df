/*
 * Takes the shared resources from the content item's parsed manifest JSON, stores them on the
 * item, marks the SHARED_RESOURCE_OBJECTS download part done and persists the item. Nothing
 * happens when that part is already marked downloaded, so a repeated run makes no change.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

import java.util.ArrayList;

import static br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory.SHARED_RESOURCE;

public class SetSharedResourcesOperation extends Operation<OperationProgress> {
    private final DynamicContent _dynamicContent;

    public SetSharedResourcesOperation(DynamicContent dynamicContent) {
        super(true);
        _isCancelable = true;
        _dynamicContent = dynamicContent;
    }

    @Override
    public void doWork() throws Throwable {
        if (!_dynamicContent.isDownloaded(DynamicContent.DownloadPart.SHARED_RESOURCE_OBJECTS)) {
            DpsLog.d(SHARED_RESOURCE, "Beginning set shared resource operation for content %s", _dynamicContent.getId());
            // The map's values are copied into a new ArrayList, so the stored list does not change
            // with the manifest's map.
            _dynamicContent.setSharedResources(_key, new ArrayList<>(_dynamicContent.getManifestJson().sharedResourcesMap.values()));
            // The part is marked done after the resources are set and before persist, so the guard
            // above skips the work on later runs.
            _dynamicContent.setDownloaded(_key, this, DynamicContent.DownloadPart.SHARED_RESOURCE_OBJECTS);
            _dynamicContent.persist();
            DpsLog.d(SHARED_RESOURCE, "Completed set shared resource operation for content %s", _dynamicContent.getId());
        }
    }

    @Override public String getThreadDescription() {
        return _dynamicContent.getId();
    }
}
