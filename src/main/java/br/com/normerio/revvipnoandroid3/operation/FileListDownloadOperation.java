package br.com.normerio.revvipnoandroid3.operation;

import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

/**
 * An operation that downloads a set of files. {@link #doWork()} has the subclass start its
 * downloads, waits for all of them, and tells the subclass how they went. The first failed
 * download fails the operation and stops the others, and so does a cancel.
 */
public abstract class FileListDownloadOperation extends Operation<OperationProgress>
{
    /**
     * Told each time a download task gets bytes, and when it ends.
     */
    public interface DownloadTaskProgressListener
    {
        void onProgress(DpsDownloadTask task);
    }

    protected final DpsDownloadManager _downloadManager;
    private final DownloadTaskProgressListener _progressListener;
    /**
     * The downloads this operation started, by the file each one makes.
     */
    private final HashMap<File, DpsDownloadTask> _pendingDownloads = new HashMap<>();

    private final DownloadTaskProgressListener _taskListener = new DownloadTaskProgressListener()
    {
        @Override
        public void onProgress(DpsDownloadTask task)
        {
            OperationProgress progress;
            synchronized (_pendingDownloads)
            {
                progress = getOperationProgress(_pendingDownloads);
            }
            updateProgress(progress);
            if (_progressListener != null)
            {
                _progressListener.onProgress(task);
            }
        }
    };

    /**
     * @param progressListener also told of each download's progress; may be null
     */
    protected FileListDownloadOperation(DownloadTaskProgressListener progressListener, DpsDownloadManager downloadManager, boolean isStateChanging)
    {
        super(isStateChanging);
        _progressListener = progressListener;
        _downloadManager = downloadManager;
        _isCancelable = true;
    }

    /**
     * Starts the downloads through {@link #startDownload}.
     */
    protected abstract void startDownloads() throws Exception;

    /**
     * The bytes that have arrived of those known so far.
     */
    protected OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads)
    {
        long max = 0;
        long current = 0;
        for (DpsDownloadTask task : pendingDownloads.values())
        {
            current += task.getBytesDownloaded();
            max += Math.max(task.getBytesTotal(), task.getBytesDownloaded());
        }
        return new FileListDownloadProgress(max, current);
    }

    protected abstract void onOperationSuccess();

    protected abstract void onOperationFailure();

    /**
     * Starts downloading the body of the request into the file, by way of the temp file.
     */
    protected DpsDownloadTask startDownload(Request request, File tempFile, File file)
    {
        DpsDownloadTask task = _downloadManager.download(request, tempFile, file, _taskListener);
        synchronized (_pendingDownloads)
        {
            _pendingDownloads.put(file, task);
        }
        return task;
    }

    @Override
    protected void doWork() throws Throwable
    {
        try
        {
            startDownloads();
            for (DpsDownloadTask task : getTasks())
            {
                task.waitForCompletion();
                checkForInterruption();
                if (task.getThrowable() != null)
                {
                    throw task.getThrowable();
                }
            }
        }
        catch (CancelledException e)
        {
            cancelDownloads();
            throw e;
        }
        catch (Throwable throwable)
        {
            cancelDownloads();
            onOperationFailure();
            throw throwable;
        }
        onOperationSuccess();
    }

    @Override
    public boolean cancel()
    {
        boolean isCancelled = super.cancel();
        if (isCancelled)
        {
            cancelDownloads();
        }
        return isCancelled;
    }

    private void cancelDownloads()
    {
        for (DpsDownloadTask task : getTasks())
        {
            task.cancel();
        }
    }

    private List<DpsDownloadTask> getTasks()
    {
        synchronized (_pendingDownloads)
        {
            return new ArrayList<>(_pendingDownloads.values());
        }
    }
}
