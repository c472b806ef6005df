package br.com.normerio.revvipnoandroid3.collectionview.pinning;

import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PinUtils
{
    @Inject
    public PinUtils()
    {
    }

    /**
     * A fault that may pass, as a missing network: the pin is retried later rather than marked
     * pinned with error.
     */
    public boolean isRecoverableException(DistributionException exception)
    {
        return exception.temporary;
    }
}
