package br.com.normerio.revvipnoandroid3.analytics.metrics;

import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.enums.EntityType;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

/**
 * An element of the collection an event is about: nestedName, nestedTitle, nestedType (article,
 * collection, banner...) and nestedPosition.
 */
public class NestedMetrics extends BaseMetrics
{
    public void setMetrics(CollectionElement collectionElement)
    {
        ContentElement<?> content = collectionElement.getContentElement();
        setData("nestedName", content.getName());
        setData("nestedTitle", content.getTitle());
        setData("nestedType", EntityType.parse(content).getJsonName());
        setData("nestedPosition", collectionElement.getIndex());
    }
}
