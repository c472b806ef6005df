package br.com.normerio.revvipnoandroid3.model.vo;

/**
 * How a card looks: it spans columnSpan of its layout's columns, is height dp high with margin dp
 * around it, has the background colour (#RRGGBB or none) and shows its title in the metadataHeight
 * dp at its foot (0: in the whole card).
 */
public class CardTemplateDescriptor extends EntityDescriptor
{
    public int columnSpan = 1;
    public int height = 200;
    public int margin = 4;
    public String backgroundColor;
    public int metadataHeight;
}
