package br.com.normerio.revvipnoandroid3.model.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * A link of an entity to another resource. Whatever else the link object carries is in otherData.
 */
public class LinkDescriptor
{
    public String href;
    public String name;
    public Map<String, Object> otherData = new HashMap<>();
}
