/*
 * Runs the app under Robolectric over the stubs/delivery folder and waits until a shared resource
 * is installed. It then opens the in-app browser on a banner page and calls the page's
 * WebViewClient directly. A file under the shared resource's folder is answered with the bytes on
 * disk, the page itself is left to the web view, and a mailto link is kept out of the web view.
 */
package br.com.normerio.revvipnoandroid3.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.StandIn;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.model.DynamicBanner;
import br.com.normerio.revvipnoandroid3.model.SharedResource;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The in-app browser over the main screen, opened from the sample banner once the main screen has
 * downloaded it and its shared resource.
 */
@RunWith(RobolectricTestRunner.class)
public class InAppBrowserTest
{
    /**
     * Queries the table again on each call, so the wait loop below sees rows added after the
     * launch.
     */
    private static List<SharedResource> installedSharedResources() throws Exception
    {
        List<SharedResource> installed = new ArrayList<>();
        for (SharedResource sharedResource : SharedResource.getDao().queryForAll())
        {
            if (sharedResource.isInstalled())
            {
                installed.add(sharedResource);
            }
        }
        return installed;
    }

    /**
     * The timeout bounds the whole test, including the wait for downloads, at two minutes.
     */
    @Test(timeout = 120000)
    public void aWebPageLoadsWithTheContentsSharedResourceFromItsFileAndWhatItCantResolveBlocked() throws Exception
    {
        StandIn standIn = new StandIn(Paths.get("stubs/delivery"));
        try
        {
            MainApplication.setPublication(null);
            FragmentActivity activity = (FragmentActivity) standIn.launch(null).get();
            StandIn.waitFor(() -> !installedSharedResources().isEmpty());
            DynamicBanner banner = DynamicBanner.getDao().queryForAll().get(0);
            // The banner's index.html under the delivery endpoint kept in preferences; the later
            // URLs are built from it by replacing that file name.
            String page = MainApplication.getApplication().getApplicationGraph().get(PreferencesService.class).getString("DeliveryEndpoint")
                    + banner.getManifestHref() + "index.html";

            InAppBrowserFragment fragment = InAppBrowserFragment.open(activity, Uri.parse(page), new DynamicContentContext(null, banner, installedSharedResources()));
            // Runs the main looper's pending work, so the fragment's view exists and its load has
            // started before they are read.
            shadowOf(Looper.getMainLooper()).idle();
            WebView webView = (WebView) fragment.getView().findViewById(R.id.in_app_browser_web_view);
            assertEquals(page, shadowOf(webView).getLastLoadedUrl());

            WebViewClient client = shadowOf(webView).getWebViewClient();
            WebResourceResponse style = client.shouldInterceptRequest(webView, page.replace("index.html", "promo-style/style.css"));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Copies the response stream byte by byte until read gives -1.
            for (int b; (b = style.getData().read()) != -1; )
            {
                bytes.write(b);
            }
            // The expected bytes are version 1 of the promo-style shared resource on disk.
            assertEquals(new String(Files.readAllBytes(Paths.get("stubs/delivery/publication/revvip/sharedResource/promo-style/1/style.css"))), bytes.toString());
            assertEquals("text/css", style.getMimeType());
            // Null leaves the page to be fetched by the web view itself.
            assertNull(client.shouldInterceptRequest(webView, page));
            assertFalse(client.shouldOverrideUrlLoading(webView, page));
            // True keeps the mailto link from loading in the web view.
            assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:reader@example.com"));
        }
        finally
        {
            // Stopped in finally, so a failed assertion or timeout does not leave it running.
            standIn.stop();
        }
    }
}
