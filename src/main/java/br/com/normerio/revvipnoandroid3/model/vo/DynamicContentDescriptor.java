package br.com.normerio.revvipnoandroid3.model.vo;

/**
 * An article or a dynamic banner. Its "contentUrl" link is the folder of its files.
 */
public class DynamicContentDescriptor extends EntityDescriptor
{
    /**
     * "free" unless the service says "protected".
     */
    public String accessState;
}
