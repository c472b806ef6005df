/*
 * Holds a fixed maximum and a volatile current value, so a progress value written by one thread is
 * visible to another thread that reads it.
 */
package br.com.normerio.revvipnoandroid3.operation.pinning;

import br.com.normerio.revvipnoandroid3.operation.OperationProgress;

/**
 * Common implementation of {@link OperationProgress}.
 */
public class PinOperationProgress implements OperationProgress {

    //// Instance fields

    private final long   _maxProgress;
    private volatile long _currentProgress;

    //// Public methods

    public PinOperationProgress(long maxProgress) {
        _maxProgress = maxProgress;
    }

    //// OperationProgress

    @Override
    public long getMaxProgress() {
        return _maxProgress;
    }

    @Override
    public long getCurrentProgress() {
        return _currentProgress;
    }

    @Override
    public double getProgressPercent() {
        // Returns a fraction, not a percentage: 25 of 100 gives 0.25. A maximum of 0 yields NaN or
        // Infinity from double division.
        return (double)_currentProgress / _maxProgress;
    }

    /**
     * Sets the current progress amount.
     */
    public void setCurrentProgress(long currentProgress) {
        _currentProgress = currentProgress;
    }

}
