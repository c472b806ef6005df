package br.com.normerio.revvipnoandroid3.operation.helpers;

import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.Layout;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.vo.CollectionDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.LinkDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationList;
import br.com.normerio.revvipnoandroid3.operation.OperationState;
import br.com.normerio.revvipnoandroid3.utils.EntityDeliveryServiceParser;

import java.util.Iterator;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes ready what a collection's document depends on, before the document is applied:
 * <ul>
 * <li>a content visibility map ({ content entity id: false, ... }) drops the elements the reader
 * may not see;</li>
 * <li>its layout, known only as a shell, is refreshed with its card templates;</li>
 * <li>when the document is applied to the collection itself (it is a search, or of the same
 * version, and this is no update check): the elements of a search replace
 * those before, a collection with no stored elements stores those of the document's page, and a
 * collection whose elements are stored keeps them with the pages loaded since.</li>
 * </ul>
 */
@Singleton
public class CollectionDependencyHelper
{
    @Inject EntityFactory _entityFactory;

    @Inject
    public CollectionDependencyHelper()
    {
    }

    /**
     * @param isUpdateCheck      whether the document is of a version to be stored apart
     * @param hasNoVisibilityMap whether the document says nothing of what the reader may see
     */
    public void updateDependencies(CollectionDescriptor desc, Collection collection, boolean isUpdateCheck, boolean hasNoVisibilityMap) throws Throwable
    {
        if (!hasNoVisibilityMap && desc.elements != null)
        {
            for (Iterator<LinkDescriptor> items = desc.elements.items.iterator(); items.hasNext(); )
            {
                String entityId = EntityDeliveryServiceParser.createShellDescriptor(items.next().href).entityId;
                if (Boolean.FALSE.equals(desc.contentVisibilityResponse.contentVisibilityMap.get(entityId)))
                {
                    items.remove();
                    desc.elements.totalNumberOfItems--;
                }
            }
        }

        String layoutHref = desc.getLinkHref("layout");
        if (layoutHref != null)
        {
            Layout layout = (Layout) _entityFactory.getOrCreateEntity(EntityDeliveryServiceParser.createShellDescriptor(layoutHref));
            layout.persist();
            if (layout.isShell())
            {
                Operation<?> refresh = layout.refresh();
                refresh.waitForCompletion();
                if (refresh.getState() != OperationState.COMPLETED)
                {
                    throw OperationList.failureOf(refresh);
                }
            }
        }

        if (isUpdateCheck || desc.elements == null || !collection.isSearch() && !collection.isSame(desc))
        {
            return;
        }
        boolean isStored = collection.countStoredElements() > 0;
        if (collection.isSearch() || !isStored)
        {
            collection.clearElements();
            _entityFactory.createCollectionElements(collection, desc.elements.items, 0);
        }
        else
        {
            desc.elements = null;
        }
    }
}
