package br.com.normerio.revvipnoandroid3.webview;

import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.SharedResource;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the clients of the app's web views.
 */
@Singleton
public class WebViewClientFactory
{
    @Inject
    public WebViewClientFactory()
    {
    }

    /**
     * The client of the in-app browser: the shared resources of the content it was opened from
     * come from their files, and what the browser can't load is blocked.
     */
    public InAppBrowserClient createInAppBrowserClient(ContentElement contentElement, Map<String, SharedResource> sharedResources)
    {
        return new InAppBrowserClient(contentElement, sharedResources);
    }
}
