/*
 * Runs as a state-changing operation, passing true to the superclass. Its key can therefore change
 * the element while the operation is registered with an owner and has not ended.
 */
package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.ContentElement;

import javax.inject.Inject;

/**
 * Asks the entitlement service what the reader is entitled to, and applies that to the element.
 */
public class RefreshEntitlementsOperation extends Operation<OperationProgress>
{
    @Inject EntitlementService _entitlementService;

    private final ContentElement<?> _element;

    public RefreshEntitlementsOperation(ContentElement<?> element)
    {
        super(true);
        _element = element;
    }

    @Override
    protected void doWork() throws Throwable
    {
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Entitlements: %s", DpsLog.getName(_element));
        // Hands over this operation's key. An owner backed by OperationOwnerDelegate accepts it
        // only until operationComplete removes this operation.
        _entitlementService.refreshEntitlements(_key, _element);
    }

    @Override
    public String getThreadDescription()
    {
        // The worker thread takes the element's id as its name while the work runs. runWork
        // applies String.valueOf, so a null id becomes "null".
        return _element.getId();
    }
}
