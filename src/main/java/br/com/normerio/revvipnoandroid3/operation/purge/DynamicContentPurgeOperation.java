package br.com.normerio.revvipnoandroid3.operation.purge;

import br.com.normerio.revvipnoandroid3.model.DynamicContent;

/**
 * Purges an article's or dynamic banner's files: it is then to be downloaded again.
 */
public class DynamicContentPurgeOperation extends AbstractPurgeOperation
{
    private final DynamicContent _dynamicContent;

    public DynamicContentPurgeOperation(DynamicContent dynamicContent)
    {
        super(dynamicContent);
        _dynamicContent = dynamicContent;
    }

    @Override
    protected void clearDownloadState()
    {
        _dynamicContent.clearDownload(_key);
    }
}
