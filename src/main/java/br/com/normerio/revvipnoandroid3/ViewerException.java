package br.com.normerio.revvipnoandroid3;

/**
 * The app's own checked exception, with a code that tells what went wrong.
 */
public class ViewerException extends Exception
{
    private final ViewerExceptionCode _errorCode;

    /**
     * Whether the same thing may well work later, as after a network fault.
     */
    public boolean temporary;

    public ViewerException(ViewerExceptionCode errorCode, String message, Throwable cause)
    {
        super(message, cause);
        _errorCode = errorCode;
        temporary = errorCode == ViewerExceptionCode.NETWORK_UNAVAILABLE;
    }

    public ViewerExceptionCode getErrorCode()
    {
        return _errorCode;
    }
}
