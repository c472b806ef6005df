/*
 * Purges a shared resource version by marking it not installed. Since PurgeManager.purge queries
 * candidates by isInstalled, this also removes it from later sweeps.
 */
package br.com.normerio.revvipnoandroid3.operation.purge;

import br.com.normerio.revvipnoandroid3.model.SharedResource;

/**
 * Purges the files of a shared resource's version.
 */
public class SharedResourcePurgeOperation extends AbstractPurgeOperation
{
    private final SharedResource _sharedResource;

    public SharedResourcePurgeOperation(SharedResource sharedResource)
    {
        super(sharedResource);
        _sharedResource = sharedResource;
    }

    @Override
    protected void clearDownloadState()
    {
        _sharedResource.setInstalled(_key, this, false);
    }
}
