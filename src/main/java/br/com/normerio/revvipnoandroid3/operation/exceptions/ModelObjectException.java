package br.com.normerio.revvipnoandroid3.operation.exceptions;

import br.com.normerio.revvipnoandroid3.ViewerException;
import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;

/**
 * What the delivery service said about a model object can't be used, as a search without results.
 */
public class ModelObjectException extends ViewerException
{
    public ModelObjectException(ViewerExceptionCode errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }
}
