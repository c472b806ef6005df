/*
 * open builds the fragment, puts the URL in its arguments and the content context in a field, then
 * shows it as a dialog. onCreateView reads the URL back, wires the bar's two buttons, configures
 * the web view with a client made from the content context, and loads the URL. onDestroyView
 * destroys that web view.
 */
package br.com.normerio.revvipnoandroid3.webview;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.chrome.ChromeViewType;
import br.com.normerio.revvipnoandroid3.collectionview.DynamicContentContext;
import br.com.normerio.revvipnoandroid3.utils.ExternalIntentHandler;
import br.com.normerio.revvipnoandroid3.web.WebViewUtils;

import javax.inject.Inject;

/**
 * The in-app browser: a web page over the whole screen under a bar in the publisher's chrome, with
 * a button that closes it and one that opens the page in the device's browser.
 */
public class InAppBrowserFragment extends DialogFragment
{
    private static final String TAG = "InAppBrowserFragment";
    private static final String ARG_URL = "url";

    @Inject WebViewUtils _webViewUtils;
    @Inject ExternalIntentHandler _externalIntentHandler;
    @Inject WebViewClientFactory _webViewClientFactory;
    @Inject ChromeCustomization _chromeCustomization;

    /**
     * The content the page was reached from, or null; not kept when the fragment is made anew.
     */
    private DynamicContentContext _contentContext;
    private WebView _webView;

    public InAppBrowserFragment()
    {
        // The fields are filled from the application graph here, so they are set before onCreate,
        // also when the framework recreates the fragment through this constructor.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    /**
     * Shows the page over the activity. The shared resources of the content it was reached from,
     * if any, come from their files.
     */
    public static InAppBrowserFragment open(FragmentActivity activity, Uri uri, DynamicContentContext contentContext)
    {
        InAppBrowserFragment fragment = new InAppBrowserFragment();
        Bundle arguments = new Bundle();
        // The URL travels in the arguments Bundle, which the framework restores when it recreates
        // the fragment.
        arguments.putString(ARG_URL, uri.toString());
        fragment.setArguments(arguments);
        fragment._contentContext = contentContext;
        // The dialog is added through the activity's support fragment manager under TAG.
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which happens after onCreate; the
        // theme has no action bar.
        setStyle(STYLE_NORMAL, R.style.AppTheme_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_in_app_browser, container, false);
        final String url = getArguments().getString(ARG_URL);
        TextView title = (TextView) view.findViewById(R.id.in_app_browser_title);
        // The title shows the URL the browser was opened with.
        title.setText(url);
        // The chrome's navigation-bar style is applied to the bar, the title and both buttons.
        _chromeCustomization.registerViews(ChromeViewType.NAVIGATION_BAR_STYLE, view.findViewById(R.id.in_app_browser_bar), title,
                view.findViewById(R.id.in_app_browser_close), view.findViewById(R.id.in_app_browser_open));
        view.findViewById(R.id.in_app_browser_close).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        view.findViewById(R.id.in_app_browser_open).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hands the external handler the page now shown, else the opening URL: after
                // following a link from the opening page, the link's URL is what opens in the
                // device's browser.
                _externalIntentHandler.handleUriWithAnalytics(Uri.parse(_webView.getUrl() != null ? _webView.getUrl() : url), null, null);
            }
        });

        _webView = (WebView) view.findViewById(R.id.in_app_browser_web_view);
        _webViewUtils.applyViewerConfig(_webView);
        // Without a content context, the client gets null for both the content element and its
        // shared resources.
        _webView.setWebViewClient(_contentContext == null ? _webViewClientFactory.createInAppBrowserClient(null, null)
                : _webViewClientFactory.createInAppBrowserClient(_contentContext.getDynamicContent(), _contentContext.getSharedResources()));
        _webView.loadUrl(url);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // The web view is destroyed with the view hierarchy; the next onCreateView makes and loads
        // a new one.
        _webView.destroy();
        super.onDestroyView();
    }
}
