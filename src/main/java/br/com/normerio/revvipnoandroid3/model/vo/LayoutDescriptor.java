package br.com.normerio.revvipnoandroid3.model.vo;

/**
 * Its "cardTemplates" link holds the layout's card templates, as a list of
 * {@link CardTemplateDescriptor} under the same name in the link's otherData. Its cards go in
 * columns.
 */
public class LayoutDescriptor extends EntityDescriptor
{
    public int columns = 2;
}
