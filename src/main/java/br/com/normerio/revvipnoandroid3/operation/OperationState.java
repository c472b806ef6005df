/*
 * The lifecycle states of an operation. isFinished is true only for its three end states.
 */
package br.com.normerio.revvipnoandroid3.operation;

public enum OperationState
{
    NOT_STARTED,
    RUNNING,
    PAUSED,
    CANCELLED,
    COMPLETED,
    FAILED;

    public boolean isFinished()
    {
        return this == CANCELLED || this == COMPLETED || this == FAILED;
    }
}
