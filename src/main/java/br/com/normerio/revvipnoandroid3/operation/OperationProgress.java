package br.com.normerio.revvipnoandroid3.operation;

public interface OperationProgress
{
    long getMaxProgress();

    long getCurrentProgress();

    /**
     * The part done, from 0 to 1.
     */
    double getProgressPercent();
}
