/*
 * Chains three operations for one shared resource version: download manifest.json, read it into
 * the resource, then download the files it lists. Each item first checks its own result: the
 * manifest file on disk, the parsed manifest in memory, then the installed flag. A partly done
 * install therefore skips the steps it already has. Each submitOperation creates its operation
 * through the injected factory and starts it before handing it to the base OperationList.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

import java.io.File;

import javax.inject.Inject;

/**
 * Installs one version of a shared resource that a dynamic content uses: its manifest.json is
 * downloaded and read, then the files it lists. Each step runs only when its result is missing.
 */
public class SharedResourceDownloadOperationList extends OperationList
{
    /**
     * Field injection, so it is only set once injection has run on this list; every
     * submitOperation below depends on it.
     */
    @Inject OperationFactory _operationFactory;

    private final Collection _collection;
    private final DynamicContent _dynamicContent;
    private final SharedResource _sharedResource;
    private final FileListDownloadOperation.DownloadTaskProgressListener _progressListener;

    public SharedResourceDownloadOperationList(Collection collection, DynamicContent dynamicContent, SharedResource sharedResource,
            FileListDownloadOperation.DownloadTaskProgressListener progressListener)
    {
        _collection = collection;
        _dynamicContent = dynamicContent;
        _sharedResource = sharedResource;
        _progressListener = progressListener;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        OperationListItem jsonDownload = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                // Tested by the file's presence in the root, so a manifest left by an earlier run
                // skips the download.
                return !new File(_sharedResource.getRoot(), SharedResourceJsonDownloadOperation.MANIFEST_JSON).isFile();
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception
            {
                return start(_operationFactory.createSharedResourceJsonDownloadOperation(_collection, _dynamicContent, _sharedResource));
            }
        };
        OperationListItem jsonParse = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                // The parsed manifest is held on the resource object; when it is absent, the file
                // already on disk is read again.
                return _sharedResource.getManifestJson() == null;
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception
            {
                return start(_operationFactory.createSharedResourceJsonParseOperation(_sharedResource));
            }
        };
        OperationListItem download = new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                // SharedResourceDownloadOperation sets installed only after its downloads; until
                // then, this step runs again.
                return !_sharedResource.isInstalled();
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception
            {
                return start(_operationFactory.createSharedResourceDownloadOperation(_sharedResource, _progressListener));
            }
        };
        // Order matters: parsing needs the downloaded file, and the file download reads the parsed
        // manifest.
        return new OperationListItem[] { jsonDownload, jsonParse, download };
    }

    /**
     * Starts the operation before returning it to the list; start() throws DoubleStartException if
     * it was already started.
     */
    private static Operation<OperationProgress> start(Operation<OperationProgress> operation) throws Operation.DoubleStartException
    {
        operation.start();
        return operation;
    }

    @Override
    public String getThreadDescription()
    {
        return _sharedResource.getId();
    }
}
