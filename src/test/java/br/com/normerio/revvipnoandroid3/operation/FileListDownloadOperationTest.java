/*
 * Runs a FileListDownloadOperation subclass through the application's download manager against a
 * local MockWebServer. A 200 response must be written to a temp file and then moved to the target,
 * with progress reported along the way. A 404 must fail the operation with a DistributionException
 * coded BAD_RESPONSE and leave neither file behind. The subclass records the last byte count it
 * hears and which outcome hook ran.
 */
package br.com.normerio.revvipnoandroid3.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.ViewerExceptionCode;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadManager;
import br.com.normerio.revvipnoandroid3.downloadmanager.DpsDownloadTask;
import br.com.normerio.revvipnoandroid3.operation.exceptions.DistributionException;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * A download operation through the app's download manager, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListDownloadOperationTest
{
    /**
     * Gives each run its own directory, so files left by one run cannot satisfy the checks of
     * another.
     */
    @Rule public TemporaryFolder _folder = new TemporaryFolder();

    /**
     * Downloads exactly one request to one file and records what the base class reports back
     * through its hooks.
     */
    static class Download extends FileListDownloadOperation
    {
        private final Request _request;
        private final File _file;
        long _bytesHeard;
        String _outcome;

        Download(DpsDownloadManager downloadManager, Request request, File file)
        {
            // null and false are passed as the base class's other arguments; only the download
            // manager is supplied.
            super(null, downloadManager, false);
            _request = request;
            _file = file;
            // Each download gets its own executor so start() has somewhere to run its work.
            _executor = new BackgroundExecutor();
        }

        @Override
        protected void startDownloads()
        {
            // The temp file sits in a "tmp" folder beside the target, so "a/manifest.xml"
            // downloads first to "a/tmp/manifest.xml".
            startDownload(_request, new File(_file.getParentFile(), "tmp/" + _file.getName()), _file);
        }

        @Override
        protected OperationProgress getOperationProgress(HashMap<File, DpsDownloadTask> pendingDownloads)
        {
            // Pending tasks are keyed by the final file. Once the task is no longer pending this
            // returns null, and no progress is reported.
            DpsDownloadTask task = pendingDownloads.get(_file);
            return task == null ? null : new FileListDownloadProgress(task.getBytesTotal(), task.getBytesDownloaded());
        }

        @Override
        protected void updateProgress(OperationProgress progress)
        {
            super.updateProgress(progress);
            // A null progress keeps the last count, so the value left at the end is the last real
            // progress reported.
            _bytesHeard = progress == null ? _bytesHeard : progress.getCurrentProgress();
        }

        @Override
        protected void onOperationSuccess()
        {
            _outcome = "success";
        }

        @Override
        protected void onOperationFailure()
        {
            _outcome = "failure";
        }
    }

    @Test(timeout = 20000)
    public void aDownloadGoesThroughATempFileIntoPlaceWithProgressAndABadStatusFailsIt() throws Exception
    {
        MockWebServer server = new MockWebServer();
        // MockWebServer answers in queue order, so the first request gets "hello" and the second
        // gets a 404.
        server.enqueue(new MockResponse().setBody("hello"));
        server.enqueue(new MockResponse().setResponseCode(404).setBody("missing"));
        server.start();
        DpsDownloadManager manager = MainApplication.getApplication().getApplicationGraph().get(DpsDownloadManager.class);
        File dir = _folder.getRoot();

        Download good = new Download(manager, new Request.Builder().url(server.url("/a")).build(), new File(dir, "a/manifest.xml"));
        good.start();
        good.waitForCompletion();
        assertEquals(OperationState.COMPLETED, good.getState());
        assertEquals("success", good._outcome);
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "a/manifest.xml").toPath()), "UTF-8"));
        assertFalse(new File(dir, "a/tmp/manifest.xml").exists());
        // Five bytes, the length of "hello", must have been reported as current progress.
        assertEquals(5, good._bytesHeard);

        Download bad = new Download(manager, new Request.Builder().url(server.url("/b")).build(), new File(dir, "b/manifest.xml"));
        bad.start();
        bad.waitForCompletion();
        assertEquals(OperationState.FAILED, bad.getState());
        assertEquals("failure", bad._outcome);
        assertTrue(bad.getThrowable() instanceof DistributionException);
        assertEquals(ViewerExceptionCode.BAD_RESPONSE, ((DistributionException) bad.getThrowable()).getErrorCode());
        // Neither the target nor the temp file may be left behind after a failure.
        assertFalse(new File(dir, "b/manifest.xml").exists());
        assertFalse(new File(dir, "b/tmp/manifest.xml").exists());
        server.shutdown();
    }
}
