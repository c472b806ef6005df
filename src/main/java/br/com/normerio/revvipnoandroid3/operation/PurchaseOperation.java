package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revvipnoandroid3.purchasing.PurchasingService;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;

import javax.inject.Inject;

/**
 * Buys an offer through the store's billing, from the activity; it fails unless the purchase is
 * paid. One purchase runs at a time.
 */
public class PurchaseOperation extends Operation<OperationProgress>
{
    @Inject PurchasingService _purchasingService;

    private final String _offerId;
    private final DpsActivity _activity;

    public PurchaseOperation(String offerId, DpsActivity activity)
    {
        super(true);
        _offerId = offerId;
        _activity = activity;
    }

    @Override
    protected void doWork() throws Throwable
    {
        if (!_purchasingService.purchase(_offerId, _activity))
        {
            throw new OperationException("The purchase of " + _offerId + " was not paid");
        }
    }

    @Override
    public String getThreadDescription()
    {
        return _offerId;
    }
}
