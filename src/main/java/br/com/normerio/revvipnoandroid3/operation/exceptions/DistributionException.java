package br.com.normerio.revvipnoandroid3.operation.exceptions;

import br.com.normerio.revvipnoandroid3.ViewerException;
import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;

/**
 * A request to the content delivery service that failed, or that it answered in a way the app
 * can't use. The message tells the URL and the HTTP status (0 when there was no answer).
 */
public class DistributionException extends ViewerException
{
    public DistributionException(ViewerExceptionCode errorCode, String message, Throwable cause, String requestUrl, int httpStatus)
    {
        super(errorCode, message + " (" + errorCode + ", HTTP " + httpStatus + ", " + requestUrl + ")", cause);
    }
}
