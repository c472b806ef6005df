package br.com.normerio.revvipnoandroid3.articlemodel;

/**
 * A width and a height, in the points of an article's page.
 */
public class Dimension
{
    public final int width;
    public final int height;

    public Dimension(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
}
