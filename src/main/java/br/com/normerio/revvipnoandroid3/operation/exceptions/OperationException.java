package br.com.normerio.revvipnoandroid3.operation.exceptions;

/**
 * A checked exception for a failed operation, carrying a message and, optionally, the cause behind
 * it.
 */
public class OperationException extends Exception
{
    public OperationException(String message)
    {
        super(message);
    }

    public OperationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
