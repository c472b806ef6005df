/*
 * A shared resource's descriptor, adding its last-modified value kept as text.
 */
package br.com.normerio.revvipnoandroid3.model.vo;

public class SharedResourceDescriptor extends EntityDescriptor
{
    public String lastModified;
}
