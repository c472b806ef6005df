package br.com.normerio.revvipnoandroid3.model.vo;

import java.util.Objects;

/**
 * A file a manifest lists. Two resources are equal when href and md5 are.
 */
public class Resource
{
    public String href;
    public String md5;

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Resource && Objects.equals(href, ((Resource) other).href)
                && Objects.equals(md5, ((Resource) other).md5);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(href, md5);
    }
}
