/*
 * Holds a search's values for analytics events; the count and position can be dropped so that
 * later events leave them out.
 */
package br.com.normerio.revvipnoandroid3.analytics.metrics;

/**
 * A search: searchTerm, searchResultCount and searchPosition (the place of a result opened from
 * it).
 */
public class SearchMetrics extends BaseMetrics
{
    public void setSearchTerm(String searchTerm)
    {
        setData("searchTerm", searchTerm);
    }

    public String getSearchTerm()
    {
        return (String) getData("searchTerm");
    }

    public void setSearchResultCount(int count)
    {
        setData("searchResultCount", count);
    }

    public void resetSearchResultCount()
    {
        // Null removes the key instead of storing null.
        setData("searchResultCount", null);
    }

    public void resetSearchPosition()
    {
        setData("searchPosition", null);
    }

    public String getPageName()
    {
        // Fixed, unlike CollectionMetrics, which uses the collection's name.
        return "Search Results";
    }
}
