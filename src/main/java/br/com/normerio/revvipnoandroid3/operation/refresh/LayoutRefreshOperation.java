/*
 * Extends the entity refresh for a Layout by making sure every card template it links to exists
 * locally before the layout is saved. processDependencies creates or loads each template,
 * refreshes the shell ones in parallel on the background executor, waits on a latch until all of
 * them have reported, and then rethrows any recorded failure, which stops the layout refresh
 * before anything is persisted.
 */
package br.com.normerio.revvipnoandroid3.operation.refresh;

import br.com.normerio.revvipnoandroid3.model.CardTemplate;
import br.com.normerio.revvipnoandroid3.model.Layout;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.vo.CardTemplateDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.EntityDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.LayoutDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.operation.exceptions.OperationException;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

public class LayoutRefreshOperation extends EntityRefreshOperation {

    private final Layout _layout;

    @Inject
    EntityFactory _entityFactory;

    @Inject
    BackgroundExecutor _executor;

    /**
     * Set by the background template tasks and read only after the latch releases; when several
     * tasks fail, only the value written last remains.
     */
    private Exception _exception;

    public LayoutRefreshOperation(Layout layout) {
        super(layout);
        _layout = layout;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable {
        LayoutDescriptor desc = (LayoutDescriptor) newDesc;

        // With no cardTemplates link there is nothing to wait for, and the layout continues
        // normally.
        LinkDescriptor link = desc.links.get("cardTemplates");
        if (link != null) {
            List<CardTemplateDescriptor> cardTemplateDescriptors =
                    (List<CardTemplateDescriptor>) link.otherData.get("cardTemplates");

            // Waits until every shell card template has been refreshed
            CountDownLatch latch = new CountDownLatch(cardTemplateDescriptors.size());

            // Each descriptor counts the latch down exactly once, either directly for a non-shell
            // template or in the task's finally block for a shell one. With an empty list the
            // latch starts at zero and await returns at once.
            for (CardTemplateDescriptor cardTemplateDescriptor : cardTemplateDescriptors) {
                CardTemplate template = _entityFactory.getOrCreateCardTemplate(cardTemplateDescriptor);
                template.persist();
                if (template.isShell()) {
                    _executor.execute(refreshCardTemplate(template, latch));
                } else {
                    latch.countDown();
                }
            }

            // Blocks this operation's thread until every template has been handled.
            latch.await();

            // Thrown only after all tasks have finished, so no task can still be writing the field
            // at this point.
            if (_exception != null) {
                throw _exception;
            }

        }

    }

    /**
     * Runs one template refresh to its end on a background thread and turns any unsuccessful
     * result into a recorded exception rather than throwing it.
     */
    private Runnable refreshCardTemplate(final CardTemplate template, final CountDownLatch latch) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    EntityRefreshOperation op = template.refresh();
                    op.waitForCompletion();
                    // Any final state other than COMPLETED counts as a failure.
                    if (!op.getState().equals(OperationState.COMPLETED)) {
                        _exception = new Exception("Failed to refresh CardTemplate");
                    }
                } catch (InterruptedException e) {
                    _exception = new Exception("CardTemplate update was interrupted", e);
                } catch (OperationException e) {
                    _exception = new Exception("CardTemplate update didn't start correctly", e);
                } finally {
                    // Counted down on success and on every caught failure, so the waiting layout
                    // operation is released either way.
                    latch.countDown();
                }
            }
        };
    };

    @Override
    public String getThreadDescription() {
        return _layout.toString();
    }
}
