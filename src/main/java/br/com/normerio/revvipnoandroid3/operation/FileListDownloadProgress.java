package br.com.normerio.revvipnoandroid3.operation;

/**
 * How many bytes of a set of downloads have arrived, of how many known so far.
 */
public class FileListDownloadProgress implements OperationProgress
{
    private final long _maxProgress;
    private final long _currentProgress;

    public FileListDownloadProgress(long maxProgress, long currentProgress)
    {
        _maxProgress = maxProgress;
        _currentProgress = currentProgress;
    }

    @Override
    public long getMaxProgress()
    {
        return _maxProgress;
    }

    @Override
    public long getCurrentProgress()
    {
        return _currentProgress;
    }

    @Override
    public double getProgressPercent()
    {
        return _maxProgress > 0 ? (double) _currentProgress / _maxProgress : 0;
    }
}
