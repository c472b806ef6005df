/*
 * Prefetches a card's content with one item that chooses by type. Dynamic content gets the
 * update-and-download operation list for the card's collection element, a shell collection gets
 * its refresh, and anything else, including a collection that is already loaded, needs nothing.
 */
package br.com.normerio.revvipnoandroid3.operation.prefetch;

import br.com.normerio.revvipnoandroid3.model.Card;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.DynamicContent;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

/**
 * Gets a card's content ready ahead of the reader: an article or banner is brought up to date and
 * its manifests read (its files wait until it is opened); a nested collection known only as a
 * shell is refreshed.
 */
public class PrefetchCardOperationList extends OperationList
{
    private final Card _card;
    private final OperationFactory _operationFactory;

    public PrefetchCardOperationList(Card card, OperationFactory operationFactory)
    {
        _card = card;
        _operationFactory = operationFactory;
    }

    @Override
    protected OperationListItem[] getItems()
    {
        final ContentElement<?> content = _card.getContentElement();
        return new OperationListItem[] { new OperationListItem()
        {
            @Override
            public boolean needsToPerformOperation()
            {
                // && binds tighter than ||, so any DynamicContent qualifies, but a collection
                // qualifies only while it is a shell.
                return content instanceof DynamicContent || content instanceof Collection && content.isShell();
            }

            @Override
            public Operation<OperationProgress> submitOperation() throws Exception
            {
                // Reached only after the check above passed, so the content here is either a shell
                // collection or DynamicContent, which keeps the cast below valid. The refresh is
                // returned as it is, with no start call, unlike the list built below.
                if (content instanceof Collection)
                {
                    return ((Collection) content).refresh();
                }
                Operation<OperationProgress> operation = _operationFactory.createDynamicContentUpdateAndDownloadOperationList(
                        _card.getCollectionElement().getCollection(), _card.getCollectionElement(), (DynamicContent) content, true);
                operation.start();
                return operation;
            }
        } };
    }

    @Override
    public String getThreadDescription()
    {
        return String.valueOf(_card.getContentElement());
    }
}
