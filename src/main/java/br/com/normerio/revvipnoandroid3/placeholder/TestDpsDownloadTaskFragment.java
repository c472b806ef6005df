/*
 * Debug fragment that downloads a typed URL through the download manager into the cache folder and
 * reports progress and the outcome in a status line. Progress arrives through the task's listener,
 * while a separate thread blocks until the task completes and then posts the result. Both go
 * through show(), which posts to the UI thread, where _isFinished keeps the result from being
 * overwritten.
 */
package br.com.normerio.revvipnoandroid3.placeholder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadTask;
import br.com.normerio.revvipnoandroid3.operation.FileListDownloadOperation;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import java.io.File;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Debug screen of the download manager: downloads the URL typed in into the cache folder and shows
 * the bytes as they arrive, then the result.
 */
public class TestDpsDownloadTaskFragment extends Fragment
{
    @Inject ThreadUtils _threadUtils;
    @Inject DpsDownloadManager _downloadManager;

    private EditText _urlText;
    private TextView _statusText;
    /**
     * Set on the UI thread once the result shows, so that no later progress hides it.
     */
    private boolean _isFinished;

    public TestDpsDownloadTaskFragment()
    {
        // Injected in the constructor so the manager and thread helper are ready before any view
        // is made.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_test_download, container, false);
        _urlText = (EditText) view.findViewById(R.id.test_download_url);
        _statusText = (TextView) view.findViewById(R.id.test_download_status);
        view.findViewById(R.id.test_download_start).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startDownload(_urlText.getText().toString());
            }
        });
        return view;
    }

    private void startDownload(String url)
    {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for text that is not an http or https URL. In that case
        // nothing is downloaded, and the failure line names the typed text.
        if (httpUrl == null)
        {
            _statusText.setText(getString(R.string.test_download_failed, url));
            return;
        }
        // A fixed name, so each test download replaces the last one.
        File file = new File(getActivity().getCacheDir(), "test_download");
        DpsLog.i(DpsLogCategory.TEST, "Test download of %s to %s", url, file);
        _statusText.setText(R.string.test_download_started);
        // Cleared before the download starts so that its progress can show after a previous
        // result. This and show() both run on the UI thread.
        _isFinished = false;
        final DpsDownloadTask task = _downloadManager.download(new Request.Builder().url(httpUrl).build(),
                new File(file.getPath() + ".tmp"), file, new FileListDownloadOperation.DownloadTaskProgressListener()
                {
                    @Override
                    public void onProgress(DpsDownloadTask progress)
                    {
                        show(false, R.string.test_download_progress, progress.getBytesDownloaded(), progress.getBytesTotal());
                    }
                });
        // waitForCompletion blocks, so the wait runs on its own thread rather than on the UI
        // thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    task.waitForCompletion();
                }
                catch (InterruptedException e)
                {
                    // On interruption no result is shown.
                    return;
                }
                // A null throwable means the task ended without error. The result then shows the
                // byte count; otherwise it shows the throwable's text.
                if (task.getThrowable() == null)
                {
                    show(true, R.string.test_download_done, task.getBytesDownloaded());
                }
                else
                {
                    show(true, R.string.test_download_failed, task.getThrowable().toString());
                }
            }
        }).start();
    }

    private void show(final boolean isResult, final int format, final Object... args)
    {
        _threadUtils.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Example: the result is posted, then a late progress update runs; _isFinished is
                // already true, so the result stays. The |= keeps it true once any result has run.
                if (!_isFinished)
                {
                    _statusText.setText(_statusText.getContext().getString(format, args));
                }
                _isFinished |= isResult;
            }
        });
    }
}
