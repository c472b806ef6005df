package br.com.normerio.revvipnoandroid3.content;

/**
 * How soon a piece of content is drawn: the nearer to what is on screen the sooner, and at the
 * same distance by its kind. A greater priority runs first.
 */
public class LoadPriority implements Comparable<LoadPriority>
{
    /**
     * The kinds of content, the one drawn first at a distance first.
     */
    public enum ContentType
    {
        /**
         * A whole page, at the size it fits on screen.
         */
        PAGE,
        /**
         * A part of a page, drawn apart from the rest of it.
         */
        TILE
    }

    /**
     * How far the content is from what is on screen; 0 is on screen.
     */
    public final int distance;
    public final ContentType contentType;

    public LoadPriority(int distance, ContentType contentType)
    {
        this.distance = distance;
        this.contentType = contentType;
    }

    @Override
    public int compareTo(LoadPriority other)
    {
        return distance != other.distance ? other.distance - distance : other.contentType.ordinal() - contentType.ordinal();
    }

    @Override
    public String toString()
    {
        return contentType + "@" + distance;
    }
}
