/*
 * Second step of a shared resource install. Opens the manifest.json that the download step left in
 * the resource's root, reads it with ManifestJsonReader, and stores the result on the resource
 * under this operation's key. It downloads nothing and doesn't persist the resource.
 * SharedResourceDownloadOperationList skips it while a parsed manifest is present.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.articlemodel.parser.ManifestJsonReader;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.StreamFactory;

import java.io.File;

/**
 * Reads the manifest.json in a shared resource's root: the files of its version.
 */
public class SharedResourceJsonParseOperation extends Operation<OperationProgress>
{
    private final SharedResource _sharedResource;
    private final FileUtils _fileUtils;
    private final StreamFactory _streamFactory;
    private final ManifestJsonReader _manifestJsonReader;

    public SharedResourceJsonParseOperation(SharedResource sharedResource, FileUtils fileUtils, StreamFactory streamFactory, ManifestJsonReader manifestJsonReader)
    {
        super(true);
        _sharedResource = sharedResource;
        _fileUtils = fileUtils;
        _streamFactory = streamFactory;
        _manifestJsonReader = manifestJsonReader;
    }

    @Override
    protected void doWork() throws Throwable
    {
        // The name comes from the download step, so both use the same path: the root, the platform
        // separator, then manifest.json.
        File file = _fileUtils.createFile(_sharedResource.getRoot() + File.separator + SharedResourceJsonDownloadOperation.MANIFEST_JSON);
        _sharedResource.setManifestJson(_key, this, _manifestJsonReader.readManifestJson(_streamFactory.createFileInputStream(file)));
    }

    @Override
    public String getThreadDescription()
    {
        return _sharedResource.getId();
    }
}
