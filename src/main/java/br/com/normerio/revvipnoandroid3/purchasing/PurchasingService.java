/*
 * Buys offers through an InAppBilling object. The constructor injects the operation factory.
 * purchaseOffer creates a purchase operation owned by this service and starts it. getOffers and
 * purchase pass straight through to billing. The four OperationOwner methods forward unchanged to
 * one delegate.
 */
package br.com.normerio.revvipnoandroid3.purchasing;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationOwner;
import br.com.normerio.revvipnoandroid3.operation.OperationOwnerDelegate;
import br.com.normerio.revvipnoandroid3.operation.PurchaseOperation;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

import com.android.vending.billing.InAppBilling;

import java.util.List;

import javax.inject.Inject;

/**
 * Offers and purchases through the store's billing (here its stand-in, which answers every
 * purchase unpaid). It owns the purchase operations.
 */
public class PurchasingService implements OperationOwner
{
    /**
     * Filled by the constructor's inject call; purchaseOffer needs it.
     */
    @Inject OperationFactory _operationFactory;

    /**
     * Every OperationOwner call on this service goes to this one delegate.
     */
    private final OperationOwnerDelegate _ownerDelegate = new OperationOwnerDelegate(null);
    /**
     * One billing object per service, shared by getOffers and purchase.
     */
    private final InAppBilling _billing = new InAppBilling();

    public PurchasingService()
    {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Starts buying the offer from the activity; the operation fails unless it is paid.
     */
    public PurchaseOperation purchaseOffer(String offerId, DpsActivity activity) throws Operation.DoubleStartException
    {
        // The operation is created with this service as its owner. A DoubleStartException from
        // start propagates, and the operation is returned already started, so callers must not
        // start it again.
        PurchaseOperation operation = _operationFactory.createPurchaseOperation(this, offerId, activity);
        operation.start();
        return operation;
    }

    /**
     * The offers (product ids) of those that the store sells.
     */
    public List<String> getOffers(List<String> productIds)
    {
        return _billing.getProducts(productIds);
    }

    /**
     * Whether the offer was bought and paid.
     */
    public boolean purchase(String offerId, DpsActivity activity)
    {
        // The log line records the result. For example, offer "o1" answered false logs "Billing
        // answers the purchase of o1 unpaid".
        boolean paid = _billing.purchase(activity, offerId);
        DpsLog.i(DpsLogCategory.ENTITLEMENT, "Billing answers the purchase of %s %s", offerId, paid ? "paid" : "unpaid");
        return paid;
    }

    /**
     * This method and the three after it add no logic; the delegate decides the current operation,
     * registration, completion and key checks.
     */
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
