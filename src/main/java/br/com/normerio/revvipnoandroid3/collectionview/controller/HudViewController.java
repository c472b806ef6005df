/*
 * Builds the top bar from views in the activity's layout, adds a pin view just before the search
 * button, applies the chrome styles, and then shows the plain bar through resetState. Each call to
 * update moves a change subscription from the previously shown content to the new content, so
 * later title changes reach the bar. The search button opens the field on the first tap and
 * submits on the next tap. The keyboard's search action also submits. A submitted term goes to the
 * search events and then to the activity.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.analytics.SearchEvents;
import br.com.normerio.revvipnoandroid3.analytics.metrics.ReferralMetrics;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revvipnoandroid3.chrome.ChromeViewType;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinView;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;

import com.google.common.base.Strings;

import java.util.List;

/**
 * The bar over the main screen: the drawer button, back, the title of what is in view, the pin
 * button of a collection in view, search and a notice while offline. It takes the chrome's navigation bar style, and the window's status bar
 * the status bar style.
 */
public class HudViewController
{
    private final CollectionActivity _activity;
    private final ThreadUtils _threadUtils;
    private final NetworkUtils _networkUtils;
    private final SearchEvents _searchEvents;
    private final View _backButton;
    private final TextView _titleView;
    private final EditText _searchField;
    private final View _offlineView;
    private final PinView _pinView;
    /**
     * The content that _contentChangedHandler is registered on. It is null until the first update,
     * and only update adds the handler.
     */
    private ContentElement<?> _shownContent;

    /**
     * The title follows the shown content, such as a shell whose details come after it is shown.
     */
    private final Signal.Handler<List<PropertyChange<Entity<?>>>> _contentChangedHandler = new Signal.Handler<List<PropertyChange<Entity<?>>>>()
    {
        @Override
        public void onDispatch(List<PropertyChange<Entity<?>>> changes)
        {
            // The text is always set on the UI thread, whatever thread dispatched the change.
            // _shownContent is read when the runnable runs, so the newest content's title wins.
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    _titleView.setText(_shownContent.getTitle());
                }
            });
        }
    };

    public HudViewController(final CollectionActivity activity, ThreadUtils threadUtils, ReferralMetrics referralMetrics,
            BackgroundExecutor executor, NetworkUtils networkUtils, EntitlementService entitlementService,
            AuthenticationModel authenticationModel, ViewFactory viewFactory, PreferencesService preferencesService,
            DeviceUtils deviceUtils, SearchEvents searchEvents, FontUtils fontUtils, ChromeCustomization chromeCustomization)
    {
        _activity = activity;
        _threadUtils = threadUtils;
        _networkUtils = networkUtils;
        _searchEvents = searchEvents;
        View drawerButton = activity.findViewById(R.id.hud_drawer_button);
        _backButton = activity.findViewById(R.id.hud_back_button);
        _titleView = (TextView) activity.findViewById(R.id.hud_title);
        _searchField = (EditText) activity.findViewById(R.id.hud_search_field);
        View searchButton = activity.findViewById(R.id.hud_search_button);
        _offlineView = activity.findViewById(R.id.hud_offline);
        LinearLayout bar = (LinearLayout) activity.findViewById(R.id.hud_bar);
        // indexOfChild gives -1 when the search button is not a direct child of the bar. addView
        // with -1 appends the pin view at the end.
        _pinView = viewFactory.createPinView(activity, bar);
        bar.addView(_pinView, bar.indexOfChild(searchButton));

        // The navigation bar style covers the bar and these six controls.
        chromeCustomization.registerViews(ChromeViewType.NAVIGATION_BAR_STYLE, bar, drawerButton,
                _backButton, _titleView, _searchField, searchButton);
        ChromeStyleDescriptor statusBarStyle = chromeCustomization.getStyleDescriptorFor(ChromeViewType.STATUS_BAR_STYLE);
        // setStatusBarColor exists only from API 21. Below that, or with no style or no background
        // colour, the status bar keeps the theme's colour.
        if (statusBarStyle != null && statusBarStyle.backgroundColor != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            activity.getWindow().setStatusBarColor(statusBarStyle.backgroundColor);
        }

        drawerButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                activity.toggleDrawer();
            }
        });
        _backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                activity.onBackPressed();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The field's visibility is the toggle: hidden means this tap opens it, and
                // visible means this tap submits it.
                if (_searchField.getVisibility() == View.VISIBLE)
                {
                    search();
                }
                else
                {
                    showSearchField(true);
                }
            }
        });
        _searchField.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
            {
                // Only the search action submits. Returning false leaves every other editor action
                // to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    search();
                    return true;
                }
                return false;
            }
        });
        // Runs last, once every field is set, so the bar starts with the title visible and a
        // current offline notice.
        resetState();
    }

    /**
     * Shows the title of what is in view, the pin button of a collection, and back where there is
     * somewhere to return to.
     */
    public void update(CollectionElement shown, boolean canGoBack)
    {
        // The old content is unsubscribed before the field is replaced, so its later changes can't
        // overwrite the new title.
        if (_shownContent != null)
        {
            _shownContent.getChangedSignal().remove(_contentChangedHandler);
        }
        // Both shown and its content element are dereferenced, so neither may be null.
        _shownContent = shown.getContentElement();
        _shownContent.getChangedSignal().add(_contentChangedHandler);
        _titleView.setText(_shownContent.getTitle());
        _pinView.setCollectionElement(shown);
        _backButton.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
    }

    /**
     * Back to the plain bar, as after a dialog over the screen: no search field, and the offline
     * notice as the network is now.
     */
    public void resetState()
    {
        showSearchField(false);
        // The network is read only here. The notice changes only when resetState is called again.
        _offlineView.setVisibility(_networkUtils.isOnline() ? View.GONE : View.VISIBLE);
    }

    private void search()
    {
        // Trimming makes an input of only spaces empty, so it opens no search.
        String keyword = _searchField.getText().toString().trim();
        // The field closes before the check, so an empty submit just closes it.
        showSearchField(false);
        if (!Strings.isNullOrEmpty(keyword))
        {
            _searchEvents.setSearchTerm(keyword);
            _activity.openSearch(keyword);
        }
    }

    private void showSearchField(boolean show)
    {
        _searchField.setVisibility(show ? View.VISIBLE : View.GONE);
        _titleView.setVisibility(show ? View.GONE : View.VISIBLE);
        InputMethodManager inputMethodManager = (InputMethodManager) _activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show)
        {
            // Cleared on each opening, so an earlier term never stays in the field.
            _searchField.setText(null);
            // Focus comes first so the soft keyboard attaches to the field.
            _searchField.requestFocus();
            inputMethodManager.showSoftInput(_searchField, 0);
        }
        else
        {
            // Uses the field's window token, so the keyboard is hidden whether or not the field
            // still has focus.
            inputMethodManager.hideSoftInputFromWindow(_searchField.getWindowToken(), 0);
        }
    }
}
