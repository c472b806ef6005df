package br.com.normerio.revvipnoandroid3.downloadmanager;

import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadOperation;
import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file download, made by {@link DpsDownloadManager}. A status other than 2xx fails it with a
 * DistributionException (BAD_RESPONSE), and so does a network fault while the device is offline
 * or the service can't be reached (NETWORK_UNAVAILABLE). A failed or cancelled download leaves no
 * file behind. Each task has a temp file of its own, so two downloads of one file (a pin's and a
 * prefetch's) don't take each other's.
 */
public class DpsDownloadTask implements Runnable
{
    private static final int BUFFER_SIZE = 16 * 1024;

    private final OkHttpClient _client;
    private final NetworkUtils _networkUtils;
    private final Request _request;
    private final File _tempFile;
    private final File _file;
    private final FileListDownloadOperation.DownloadTaskProgressListener _listener;
    private final CountDownLatch _done = new CountDownLatch(1);
    private volatile boolean _isCancelled = false;
    private Call _call;
    private volatile long _bytesDownloaded = 0;
    private volatile long _bytesTotal = -1;
    private volatile Throwable _throwable;

    DpsDownloadTask(OkHttpClient client, NetworkUtils networkUtils, Request request, File tempFile, File file, FileListDownloadOperation.DownloadTaskProgressListener listener)
    {
        _client = client;
        _networkUtils = networkUtils;
        _request = request;
        _tempFile = new File(tempFile.getPath() + "." + UUID.randomUUID());
        _file = file;
        _listener = listener;
    }

    @Override
    public void run()
    {
        Call call;
        synchronized (this)
        {
            if (_isCancelled)
            {
                return;
            }
            call = _call = _client.newCall(_request);
        }
        try
        {
            download(call);
        }
        catch (IOException e)
        {
            _throwable = _isCancelled ? new CancellationException("Download cancelled: " + _request.url())
                    : _networkUtils.isOnline() && !(e instanceof ConnectException) ? e
                    : new DistributionException(ViewerExceptionCode.NETWORK_UNAVAILABLE, e.getMessage(), e, _request.url().toString(), 0);
        }
        catch (Throwable throwable)
        {
            _throwable = throwable;
        }
        finally
        {
            if (_throwable != null)
            {
                _tempFile.delete();
            }
            _done.countDown();
            if (_listener != null)
            {
                _listener.onProgress(this);
            }
        }
    }

    private void download(Call call) throws Exception
    {
        try (Response response = call.execute())
        {
            if (!response.isSuccessful())
            {
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Download failed", null, _request.url().toString(), response.code());
            }
            ResponseBody body = response.body();
            _bytesTotal = body.contentLength();
            makeParent(_tempFile);
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(_tempFile))
            {
                byte[] buffer = new byte[BUFFER_SIZE];
                for (int count; (count = in.read(buffer)) != -1; )
                {
                    out.write(buffer, 0, count);
                    _bytesDownloaded += count;
                    if (_listener != null)
                    {
                        _listener.onProgress(this);
                    }
                }
            }
        }
        makeParent(_file);
        if ((_file.exists() && !_file.delete()) || !_tempFile.renameTo(_file))
        {
            throw new IOException("Can't move " + _tempFile + " to " + _file);
        }
    }

    private static void makeParent(File file) throws IOException
    {
        File parent = file.getParentFile();
        // Another download may make the same folder meanwhile: only a folder still missing fails.
        if (parent != null && !parent.mkdirs() && !parent.isDirectory())
        {
            throw new IOException("Can't make " + parent);
        }
    }

    /**
     * Stops the download; one that has not begun ends at once.
     */
    public void cancel()
    {
        Call call;
        synchronized (this)
        {
            if (_isCancelled || _done.getCount() == 0)
            {
                return;
            }
            _isCancelled = true;
            if (_call == null)
            {
                _throwable = new CancellationException("Download cancelled: " + _request.url());
                _done.countDown();
                return;
            }
            call = _call;
        }
        call.cancel();
    }

    public void waitForCompletion() throws InterruptedException
    {
        _done.await();
    }

    /**
     * Null while the download runs or once it has succeeded.
     */
    public Throwable getThrowable()
    {
        return _throwable;
    }

    public long getBytesDownloaded()
    {
        return _bytesDownloaded;
    }

    /**
     * The length of the file as the server gave it, or -1 while it is not known.
     */
    public long getBytesTotal()
    {
        return _bytesTotal;
    }
}
