package br.com.normerio.revvipnoandroid3.model.vo;

public class PublicationDescriptor extends EntityDescriptor
{
    /**
     * A shell of the collection the publication opens with, from its "topLevelContent" link.
     */
    public CollectionDescriptor topLevelContent;
}
