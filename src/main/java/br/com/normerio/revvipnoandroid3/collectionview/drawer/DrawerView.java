/*
 * Drawer container hosting a vertical RecyclerView of drawer items. The constructor injects
 * services from the application graph, and init must then be called once the child views exist, to
 * find the list and give it a layout manager and a DrawerAdapter built from those services. The
 * other methods reach the list or layout manager, so collection context, scrolling and state save
 * or restore depend on init having run, and layout passes can be paused with setSuppressLayout.
 */
package br.com.normerio.revvipnoandroid3.collectionview.drawer;

import android.content.Context;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

public class DrawerView extends LinearLayout {
    @Inject
    SettingsService _settingsService;
    @Inject
    ThreadUtils _threadUtils;
    @Inject
    BackgroundExecutor _executor;
    @Inject
    SignalFactory _signalFactory;
    @Inject
    AuthenticationModel _authModel;
    @Inject
    ChromeCustomization _chromeCustomization;
    @Inject
    EntitlementHelper _entitlementHelper;

    private boolean _suppressLayout = false;
    RecyclerView _list;
    LinearLayoutManager _layoutManager;
    private Context _context;

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        _context = context;

        // Injecting here, before init can run, ensures the services are set when init hands them
        // to the adapter.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    public void init() {
        DpsLog.v(DpsLogCategory.DRAWER, "DrawerView@%x init", hashCode());

        // Needs the drawer_list child to exist already, so init belongs after inflation; a missing
        // child leaves _list null and setLayoutManager throws.
        _list = (RecyclerView) findViewById(R.id.drawer_list);
        _layoutManager = new LinearLayoutManager(getContext());
        _layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        _list.setLayoutManager(_layoutManager);


        _list.setAdapter(new DrawerAdapter(_context, _threadUtils, _signalFactory, _authModel, _settingsService, _executor, _chromeCustomization, _entitlementHelper));
    }

    public void setCollectionContext(CollectionContext context) {
        if (getDrawerAdapter() != null) {
            getDrawerAdapter().setCollectionContext(context);
        } else {
            DpsLog.wtf(DpsLogCategory.DRAWER, "DrawerView.setCollectionContext called before drawerView was initialized.");
        }
    }

    // Layout passes are skipped while layout is suppressed.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!_suppressLayout) {
            super.onLayout(changed, l, t, r, b);
        }
    }

    public void scrollToSelectedItem() {
        if (getDrawerAdapter() != null) {
            int selectedIndex = getDrawerAdapter().getSelectedIndex();

            if (selectedIndex != -1) {
                DpsLog.v(DpsLogCategory.DRAWER, "DrawerView@%x >>> scrollToSelectedIndex %d", hashCode(), selectedIndex);
                // Both return -1 when no item is fully visible, so any valid index takes the
                // second branch and is scrolled to with no offset.
                int firstIndex = _layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastIndex = _layoutManager.findLastCompletelyVisibleItemPosition();
                if (selectedIndex < firstIndex) {
                    // Overshoots upward by half the visible span so the selected item lands away
                    // from the edge: first 10, last 16, selected 4 gives max(4 - 3, 0) = 1.
                    selectedIndex = Math.max(selectedIndex - ((lastIndex - firstIndex) / 2), 0);
                    _layoutManager.scrollToPosition(selectedIndex);
                } else if (selectedIndex > lastIndex) {
                    // Same offset downward, capped at the last adapter position: first 0, last 6,
                    // selected 12 of 14 items gives min(15, 13) = 13.
                    selectedIndex += ((lastIndex - firstIndex) / 2);
                    selectedIndex = Math.min(selectedIndex, getDrawerAdapter().getItemCount() - 1);
                    _layoutManager.scrollToPosition(selectedIndex);
                }
            }
        }
    }

    /**
     * Null until init has set up the list; the cast assumes the list still holds the DrawerAdapter
     * set in init.
     */
    public DrawerAdapter getDrawerAdapter() {
        return this._list != null ? (DrawerAdapter) this._list.getAdapter() : null;
    }

    /**
     * Only sets the flag; turning it off doesn't request a layout, so the next pass runs only when
     * something else asks for one.
     */
    public void setSuppressLayout(boolean suppressLayout) {
        DpsLog.v(DpsLogCategory.DRAWER, "DrawerView@%x suppressLayout=%s", hashCode(), suppressLayout);
        _suppressLayout = suppressLayout;
    }

    public Parcelable getDrawerState() {
        // Throws before init, as _layoutManager is only created there.
        return _layoutManager.onSaveInstanceState();
    }

    public void setDrawerState(Parcelable drawerState) {
        DpsLog.v(DpsLogCategory.DRAWER, "DrawerView@%x setDrawerState", hashCode());
        _layoutManager.onRestoreInstanceState(drawerState);
    }

}
