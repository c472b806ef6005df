package br.com.normerio.revvipnoandroid3.downloadmanager;

import br.com.normerio.revvipnoandroid3.operation.FileListDownloadOperation;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.NetworkExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.PrioritizedTaskScheduler;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Request;

/**
 * Downloads files over HTTP with the app's client, on the network threads, a few at a time in the
 * order they were asked for.
 */
@Singleton
public class DpsDownloadManager
{
    private static final int MAX_CONCURRENT_DOWNLOADS = 4;
    private static final Integer PRIORITY = 0;

    private final HttpUtils _httpUtils;
    private final NetworkUtils _networkUtils;
    private final PrioritizedTaskScheduler<Integer, DpsDownloadTask> _scheduler;

    @Inject
    public DpsDownloadManager(HttpUtils httpUtils, NetworkUtils networkUtils, NetworkExecutor executor)
    {
        _httpUtils = httpUtils;
        _networkUtils = networkUtils;
        _scheduler = new PrioritizedTaskScheduler<>(executor, MAX_CONCURRENT_DOWNLOADS);
    }

    /**
     * Queues the download of the request's body into the file: it is written to the temp file and
     * moved into place once whole.
     *
     * @param listener told as bytes arrive and when the download ends; may be null
     */
    public DpsDownloadTask download(Request request, File tempFile, File file, FileListDownloadOperation.DownloadTaskProgressListener listener)
    {
        DpsDownloadTask task = new DpsDownloadTask(_httpUtils.getHttpClient(), _networkUtils, request, tempFile, file, listener);
        _scheduler.schedule(PRIORITY, task);
        return task;
    }
}
