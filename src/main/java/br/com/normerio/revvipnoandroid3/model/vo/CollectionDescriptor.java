package br.com.normerio.revvipnoandroid3.model.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionDescriptor extends EntityDescriptor
{
    /**
     * One page of the collection's elements.
     */
    public static class Elements
    {
        public Integer totalNumberOfItems;
        /**
         * Each element: href is its content's href; otherData may hold "cardTemplate", the href of
         * the card template that shows it.
         */
        public List<LinkDescriptor> items = new ArrayList<>();
        public String nextHref;
    }

    /**
     * Which of the elements the reader may see; the hash names that choice.
     */
    public static class ContentVisibilityResponse
    {
        public String hash;
        public Map<String, Object> contentVisibilityMap;
    }

    public Elements elements;
    public ContentVisibilityResponse contentVisibilityResponse;
    public boolean isSearch;
    public String searchKeyword;
    public List<String> productIds;
}
