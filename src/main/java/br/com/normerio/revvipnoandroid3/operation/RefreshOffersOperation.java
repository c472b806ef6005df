/*
 * Operation that asks the entitlement service to refresh the offers for one content element,
 * logging the start and the finish under the performance category.
 */
package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.ContentElement;

import javax.inject.Inject;

public class RefreshOffersOperation extends Operation<OperationProgress> {

    /**
     * Set by members injection, not by the constructor, so it stays null until the object graph
     * injects this operation; doWork depends on it being set before the operation runs.
     */
    @Inject EntitlementService _entitlementService;

    private final ContentElement<?> _element;

    public RefreshOffersOperation(ContentElement<?> element) {
        super(false);
        _element = element;

    }

    @Override protected void doWork() throws Throwable {
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Offers: %s", DpsLog.getName(_element));
        _entitlementService.refreshOffers(_element);
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Offers Done: %s", DpsLog.getName(_element));
    }
}
