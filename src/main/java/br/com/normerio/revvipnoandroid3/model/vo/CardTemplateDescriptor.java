package br.com.normerio.revvipnoandroid3.model.vo;

public class CardTemplateDescriptor extends EntityDescriptor
{
}
