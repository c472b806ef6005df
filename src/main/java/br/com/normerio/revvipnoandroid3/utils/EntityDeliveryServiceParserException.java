package br.com.normerio.revvipnoandroid3.utils;

/**
 * A delivery service document that can't be read as what it should be.
 */
public class EntityDeliveryServiceParserException extends Exception
{
    public EntityDeliveryServiceParserException(String message)
    {
        super(message);
    }
}
