package br.com.normerio.revvipnoandroid3.analytics.metrics;

import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

import com.adobe.mobile.Config;

import java.util.Map;

/**
 * Where the reader came from, for the events that follow: the element the last click or scroll was
 * in (referrerName, referrerTitle) and the gesture, the last search term (referrerSearchTerm), and
 * the values of the install referrer (utm_source, utm_campaign...).
 */
public class ReferralMetrics extends BaseMetrics
{
    public enum GestureType
    {
        CLICK,
        SCROLL
    }

    /**
     * The install referrer's values come from the analytics SDK once it has read them.
     */
    public ReferralMetrics()
    {
        Config.registerAdobeDataCallback(new Config.AdobeDataCallback()
        {
            @Override
            public void call(Config.MobileDataEvent event, Map<String, Object> contextData)
            {
                if (event == Config.MobileDataEvent.MOBILE_EVENT_ACQUISITION_INSTALL)
                {
                    for (Map.Entry<String, Object> value : contextData.entrySet())
                    {
                        setData(value.getKey(), value.getValue());
                    }
                }
            }
        });
    }

    public void setMetrics(CollectionElement collectionElement, GestureType gesture)
    {
        ContentElement<?> content = collectionElement == null ? null : collectionElement.getContentElement();
        setData("referrerName", content == null ? null : content.getName());
        setData("referrerTitle", content == null ? null : content.getTitle());
        setData("gesture", gesture);
    }

    public void setSearchTerm(String searchTerm)
    {
        setData("referrerSearchTerm", searchTerm);
    }
}
