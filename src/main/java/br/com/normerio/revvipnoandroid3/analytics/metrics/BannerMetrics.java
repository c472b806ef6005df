/*
 * Copies a collection element's banner values into the event data: its content's name and title,
 * and the element's index as the position.
 */
package br.com.normerio.revvipnoandroid3.analytics.metrics;

import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

/**
 * The banner an event is about: bannerName, bannerTitle and bannerPosition.
 */
public class BannerMetrics extends BaseMetrics
{
    public void setMetrics(CollectionElement banner)
    {
        ContentElement<?> content = banner.getContentElement();
        // A null name or title removes that key.
        setData("bannerName", content.getName());
        setData("bannerTitle", content.getTitle());
        setData("bannerPosition", banner.getIndex());
    }
}
