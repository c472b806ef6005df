package br.com.normerio.revvipnoandroid3.purchasing;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationOwner;
import br.com.normerio.revvipnoandroid3.operation.OperationOwnerDelegate;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

/**
 * Stand-in for the store's billing, which can't be had here: every purchase answers unpaid. It
 * owns the purchase operations.
 */
public class PurchasingService implements OperationOwner
{
    private final SettingsService _settingsService;
    private final OperationOwnerDelegate _ownerDelegate = new OperationOwnerDelegate(null);

    public PurchasingService(SettingsService settingsService)
    {
        _settingsService = settingsService;
    }

    /**
     * Whether the offer was bought and paid.
     */
    public boolean purchase(String offerId, DpsActivity activity)
    {
        DpsLog.i(DpsLogCategory.ENTITLEMENT, "Billing answers the purchase of %s unpaid", offerId);
        return false;
    }

    @Override
    public Operation<?> getCurrentStateChangingOperation()
    {
        return _ownerDelegate.getCurrentStateChangingOperation();
    }

    @Override
    public void registerOperation(Operation<?> operation)
    {
        _ownerDelegate.registerOperation(operation);
    }

    @Override
    public void operationComplete(Operation<?> operation)
    {
        _ownerDelegate.operationComplete(operation);
    }

    @Override
    public boolean validateKey(ModificationKey key)
    {
        return _ownerDelegate.validateKey(key);
    }
}
