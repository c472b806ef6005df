/*
 * Adds article-only fields to the dynamic content descriptor; the Boolean fields may be null.
 */
package br.com.normerio.revvipnoandroid3.model.vo;

import java.util.List;

public class ArticleDescriptor extends DynamicContentDescriptor
{
    public List<String> productIds;
    public Boolean isFitToScreen;
    public Boolean isLegacyFolioFormat;
}
