package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts the operations of all its items that need to run, in array order, and waits for all of
 * them. It fails with the first failed one's throwable once all have ended. The bytes that their
 * downloads report through the listener it hands them add up to its own progress. Cancel and
 * pause reach the running operations.
 */
public abstract class OperationBucket extends Operation<OperationProgress>
{
    /**
     * One operation of the bucket.
     *
     * @param <T> the type of the progress that the item's operation reports
     */
    public static abstract class OperationBucketItem<T>
    {
        public abstract boolean needsToPerformOperation();

        /**
         * Returns the item's operation, already started.
         */
        public abstract Operation submitOperation(FileListDownloadOperation.DownloadTaskProgressListener listener) throws Exception;
    }

    protected OperationBucket()
    {
        _isCancelable = true;
        _isPausable = true;
    }

    protected abstract OperationBucketItem[] getItems();

    /**
     * The progress that the downloads add to, or null to start from nothing.
     */
    protected abstract FileListDownloadProgress getInitialDownloadProgress();

    protected abstract void onOperationSuccess();

    protected abstract void onOperationFailure();

    @Override
    protected void doWork() throws Throwable
    {
        final FileListDownloadProgress initial = getInitialDownloadProgress();
        final Set<DpsDownloadTask> tasks = Collections.newSetFromMap(new ConcurrentHashMap<DpsDownloadTask, Boolean>());
        FileListDownloadOperation.DownloadTaskProgressListener listener = new FileListDownloadOperation.DownloadTaskProgressListener()
        {
            @Override
            public void onProgress(DpsDownloadTask task)
            {
                tasks.add(task);
                long max = initial != null ? initial.getMaxProgress() : 0;
                long current = initial != null ? initial.getCurrentProgress() : 0;
                for (DpsDownloadTask each : tasks)
                {
                    current += each.getBytesDownloaded();
                    max += Math.max(each.getBytesTotal(), each.getBytesDownloaded());
                }
                updateProgress(new FileListDownloadProgress(max, current));
            }
        };

        Throwable failure = null;
        List<Operation<?>> operations = new ArrayList<>();
        try
        {
            for (OperationBucketItem item : getItems())
            {
                checkForInterruption();
                if (item.needsToPerformOperation())
                {
                    Operation<?> operation = item.submitOperation(listener);
                    addChild(operation);
                    operations.add(operation);
                }
            }
        }
        catch (Throwable throwable)
        {
            failure = throwable;
        }

        // Whatever happened, the started operations end before the bucket does.
        for (Operation<?> operation : operations)
        {
            operation.waitForCompletion();
            removeChild(operation);
            if (failure == null && operation.getState() != OperationState.COMPLETED)
            {
                failure = OperationList.failureOf(operation);
            }
        }
        checkForInterruption();
        if (failure != null)
        {
            onOperationFailure();
            throw failure;
        }
        onOperationSuccess();
    }
}
