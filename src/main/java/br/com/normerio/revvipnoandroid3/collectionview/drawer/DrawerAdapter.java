/*
 * Holds the drawer's rows, including a test row when the app is debuggable. setCollectionContext
 * subscribes to the context's scroll position and to its drawer collection's leading chunk, and
 * then reloads. A reload builds the rows on the background executor and swaps them in on the UI
 * thread, but only if no newer reload started meanwhile. The swap moves content-change
 * subscriptions from the old rows to the new ones. After the swap, select matches the shown
 * element by id and stores it in the Selector that binding reads. Sign-in changes trigger reloads
 * only while the adapter is attached to a RecyclerView. Element rows appear only after a context
 * is set.
 */
package br.com.normerio.revvipnoandroid3.collectionview.drawer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.auth.AuthenticationModel;
import br.com.normerio.revvipnoandroid3.auth.NativeAuthenticationFragment;
import br.com.normerio.revvipnoandroid3.auth.WebViewAuthenticationFragment;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.chrome.ChromeViewType;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionScrollPositionManager;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementHelper;
import br.com.normerio.revvipnoandroid3.model.ChunkElementsAddedData;
import br.com.normerio.revvipnoandroid3.library.settings.SettingsActivity;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.placeholder.TestActivity;
import br.com.normerio.revvipnoandroid3.preflightview.PreflightNavigator;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The rows of the navigation drawer: the branding, one row per element of the top-level collection
 * (the one being read is selected), a divider, then sign in or out where the publication has
 * sign-in, the settings, and my projects in preview mode. Choosing a row opens what it names.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerItemHolder>
{
    private final Context _context;
    private final ThreadUtils _threadUtils;
    private final AuthenticationModel _authModel;
    private final SettingsService _settingsService;
    private final BackgroundExecutor _executor;
    private final ChromeCustomization _chromeCustomization;
    /**
     * Holds the selected element. select compares the selection by reference to decide whether to
     * rebind.
     */
    private final Selector<CollectionElement> _selector;
    /**
     * Replaced whole on the UI thread in reload, never changed in place, so binding always sees a
     * complete list.
     */
    private List<DrawerMenuItem> _items = new ArrayList<>();
    /**
     * Counts the reloads, so that only the rows of the latest one are shown.
     */
    private final AtomicInteger _reloads = new AtomicInteger();
    /**
     * Null until setCollectionContext is called. Until then reload lists no element rows and
     * select does nothing.
     */
    private CollectionContext _collectionContext;

    /**
     * The sign-in row's presence and text depend on the authentication model, so any change
     * rebuilds the rows.
     */
    private final Signal.Handler<List<PropertyChange<AuthenticationModel>>> _authChangedHandler = new Signal.Handler<List<PropertyChange<AuthenticationModel>>>()
    {
        @Override
        public void onDispatch(List<PropertyChange<AuthenticationModel>> changes)
        {
            reload();
        }
    };

    private final Signal.Handler<ChunkElementsAddedData> _elementsAddedHandler = new Signal.Handler<ChunkElementsAddedData>()
    {
        @Override
        public void onDispatch(ChunkElementsAddedData data)
        {
            reload();
        }
    };

    /**
     * A row shows its content's title, which may come after the row.
     */
    private final Signal.Handler<List<PropertyChange<Entity<?>>>> _contentChangedHandler = new Signal.Handler<List<PropertyChange<Entity<?>>>>()
    {
        @Override
        public void onDispatch(List<PropertyChange<Entity<?>>> changes)
        {
            // Rebinds every row, because the changed content may belong to any of them.
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * A new position can change the element in focus, which is the selected row for the top-level
     * collection.
     */
    private final Signal.Handler<PropertyChange<CollectionScrollPositionManager>> _positionChangedHandler = new Signal.Handler<PropertyChange<CollectionScrollPositionManager>>()
    {
        @Override
        public void onDispatch(PropertyChange<CollectionScrollPositionManager> change)
        {
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    select();
                }
            });
        }
    };

    public DrawerAdapter(Context context, ThreadUtils threadUtils, SignalFactory signalFactory, AuthenticationModel authModel,
            SettingsService settingsService, BackgroundExecutor executor, ChromeCustomization chromeCustomization,
            EntitlementHelper entitlementHelper)
    {
        _context = context;
        _threadUtils = threadUtils;
        _authModel = authModel;
        _settingsService = settingsService;
        _executor = executor;
        _chromeCustomization = chromeCustomization;
        _selector = new Selector<>(signalFactory);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        // Paired with the removal on detach, so a detached adapter no longer reloads on sign-in
        // changes.
        _authModel.getChangedSignal().add(_authChangedHandler);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView)
    {
        _authModel.getChangedSignal().remove(_authChangedHandler);
    }

    /**
     * Lists the elements of the context's drawer collection and selects the one the context
     * shows: its own element, or for the top-level collection the element in focus.
     */
    public void setCollectionContext(CollectionContext collectionContext)
    {
        // The old context's signals are unsubscribed before the swap, so the old collection stops
        // triggering reloads and selection.
        if (_collectionContext != null)
        {
            _collectionContext.getScrollPositionManager().getPositionChangedSignal().remove(_positionChangedHandler);
            _collectionContext.getDrawerCollection().getLeadingChunk().getElementsAddedSignal().remove(_elementsAddedHandler);
        }
        _collectionContext = collectionContext;
        _collectionContext.getScrollPositionManager().getPositionChangedSignal().add(_positionChangedHandler);
        _collectionContext.getDrawerCollection().getLeadingChunk().getElementsAddedSignal().add(_elementsAddedHandler);
        reload();
    }

    /**
     * Reads the rows in the background (the drawer collection's elements come from the database),
     * then shows them.
     */
    private void reload()
    {
        // Captured now, so the background run lists the context current at this call even if it is
        // replaced later.
        final CollectionContext collectionContext = _collectionContext;
        // Each reload gets the next number. For example, if reloads 3 and 4 overlap and 3 finishes
        // last, its check sees 4 and drops its rows.
        final int reload = _reloads.incrementAndGet();
        _executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                final List<DrawerMenuItem> items = new ArrayList<>();
                items.add(new DrawerMenuItem(DrawerMenuItem.ItemType.BRANDING_IMAGE));
                if (collectionContext != null)
                {
                    for (CollectionElement element : collectionContext.getDrawerCollection().getLeadingChunk().getViewableElements())
                    {
                        // Called on the background thread with the result unused, so any work this
                        // getter does happens here and not during binding.
                        element.getContentElement();
                        items.add(new DrawerMenuItem(DrawerMenuItem.ItemType.COLLECTION_ELEMENT, element));
                    }
                }
                items.add(new DrawerMenuItem(DrawerMenuItem.ItemType.DIVIDER));
                if (_authModel.hasAuthentication())
                {
                    items.add(new DrawerMenuItem(DrawerMenuItem.ItemType.SIGN_IN));
                }
                items.add(new DrawerMenuItem(DrawerMenuItem.ItemType.SETTINGS));
                if (_settingsService.isPreview())
                {
                    items.add(new DrawerMenuItem(DrawerMenuItem.ItemType.MY_PROJECTS));
                }
                // The test row is added only when the app is built debuggable.
                if ((_context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                {
                    items.add(new DrawerMenuItem(DrawerMenuItem.ItemType.TEST_ACTIVITY));
                }
                _threadUtils.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A newer reload has started, so these rows are stale and are dropped.
                        if (reload != _reloads.get())
                        {
                            return;
                        }
                        // The order matters: unwatch the old rows, swap, then watch the new ones.
                        // Content present in both lists is removed and then added again, so it
                        // keeps a single registration.
                        watchContents(_items, false);
                        _items = items;
                        watchContents(_items, true);
                        // Selection runs before notifyDataSetChanged so the rebind shows the new
                        // selection.
                        select();
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void watchContents(List<DrawerMenuItem> items, boolean watch)
    {
        for (DrawerMenuItem item : items)
        {
            if (item.type == DrawerMenuItem.ItemType.COLLECTION_ELEMENT)
            {
                // Each element row's content must be non-null here.
                Signal<List<PropertyChange<Entity<?>>>> signal = ((CollectionElement) item.extra).getContentElement().getChangedSignal();
                if (watch)
                {
                    signal.add(_contentChangedHandler);
                }
                else
                {
                    signal.remove(_contentChangedHandler);
                }
            }
        }
    }

    private void select()
    {
        if (_collectionContext == null)
        {
            return;
        }
        // In the top-level collection the row of the element in focus is selected. Anywhere else,
        // the row of the context's own element is selected.
        CollectionElement shown = _collectionContext.isTopLevelElement()
                ? _collectionContext.getCollectionElementInFocus() : _collectionContext.getCollectionElement();
        CollectionElement selection = null;
        for (DrawerMenuItem item : _items)
        {
            // Rows are matched by id, so an element object that differs from the row's own object
            // but has the same id still matches. If several rows match, the last one wins.
            if (item.type == DrawerMenuItem.ItemType.COLLECTION_ELEMENT && shown != null
                    && ((CollectionElement) item.extra).getId() == shown.getId())
            {
                selection = (CollectionElement) item.extra;
            }
        }
        // Rebinds only when the selection actually changes, not on every scroll position change.
        if (selection != _selector.getSelection())
        {
            _selector.setSelection(selection);
            notifyDataSetChanged();
        }
    }

    /**
     * The position of the selected row, or -1.
     */
    public int getSelectedIndex()
    {
        for (int i = 0; i < _items.size(); i++)
        {
            // The first selected element row is returned. -1 when none is selected, including
            // before a context is set.
            if (_items.get(i).type == DrawerMenuItem.ItemType.COLLECTION_ELEMENT && _selector.isSelected((CollectionElement) _items.get(i).extra))
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount()
    {
        return _items.size();
    }

    @Override
    public int getItemViewType(int position)
    {
        // The view type is the enum ordinal, and onCreateViewHolder maps it back through values().
        return _items.get(position).type.ordinal();
    }

    @Override
    public DrawerItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        DrawerMenuItem.ItemType type = DrawerMenuItem.ItemType.values()[viewType];
        // The branding and divider rows have their own layouts, and every other row type uses
        // drawer_item.
        int layout = type == DrawerMenuItem.ItemType.BRANDING_IMAGE ? R.layout.drawer_branding
                : type == DrawerMenuItem.ItemType.DIVIDER ? R.layout.drawer_divider : R.layout.drawer_item;
        final DrawerItemHolder holder = new DrawerItemHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        if (type == DrawerMenuItem.ItemType.BRANDING_IMAGE)
        {
            // The branding row takes the navigation bar style and gets no click listener. Divider
            // rows get no listener either.
            _chromeCustomization.registerGenericView(ChromeViewType.NAVIGATION_BAR_STYLE, holder.itemView);
        }
        else if (type != DrawerMenuItem.ItemType.DIVIDER)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // holder._item is read at click time and reset in each bind, so a recycled
                    // holder opens the row it currently shows.
                    open(holder._item);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(DrawerItemHolder holder, int position)
    {
        DrawerMenuItem item = _items.get(position);
        holder._item = item;
        // A row whose view is not a TextView gets no text and no selection state.
        if (!(holder.itemView instanceof TextView))
        {
            return;
        }
        TextView textView = (TextView) holder.itemView;
        switch (item.type)
        {
            case COLLECTION_ELEMENT:
                // _collectionContext is non-null here, because element rows exist only when their
                // reload had a context.
                _collectionContext.getCollectionDownloadManager().fetchShownContent((CollectionElement) item.extra);
                textView.setText(((CollectionElement) item.extra).getContentElement().getTitle());
                break;
            case SIGN_IN:
                textView.setText(_authModel.isSignedIn() ? R.string.drawer_sign_out : R.string.drawer_sign_in);
                break;
            case SETTINGS:
                textView.setText(R.string.menu_settings);
                break;
            case TEST_ACTIVITY:
                textView.setText(R.string.drawer_test_activity);
                break;
            // Reached by MY_PROJECTS, and by any other type whose view is a TextView.
            default:
                textView.setText(R.string.preflight_drawer_my_projects);
                break;
        }
        boolean selected = item.type == DrawerMenuItem.ItemType.COLLECTION_ELEMENT && _selector.isSelected((CollectionElement) item.extra);
        textView.setSelected(selected);
        textView.setBackgroundResource(selected ? R.color.drawer_selected : android.R.color.transparent);
    }

    private void open(DrawerMenuItem item)
    {
        DpsLog.d(DpsLogCategory.DRAWER, "Drawer row %s chosen", item.type);
        // Null when there is no context, and then an element row opens nothing.
        CollectionActivity activity = _collectionContext == null ? null : _collectionContext.getActivity();
        switch (item.type)
        {
            case COLLECTION_ELEMENT:
                if (activity != null)
                {
                    activity.openDrawerElement((CollectionElement) item.extra);
                }
                break;
            case SIGN_IN:
                // A signed-in user is signed out. Otherwise the sign-in dialog opens, as a web
                // view or native form according to the model.
                if (_authModel.isSignedIn())
                {
                    _authModel.signOut();
                }
                else if (_authModel.isAuthenticationUsingWebView())
                {
                    WebViewAuthenticationFragment.showAuthenticationDialog(activity);
                }
                else
                {
                    NativeAuthenticationFragment.showAuthenticationDialog(activity);
                }
                break;
            case SETTINGS:
                _context.startActivity(new Intent(_context, SettingsActivity.class));
                break;
            case MY_PROJECTS:
                PreflightNavigator.goToDrawerActivity(activity);
                break;
            case TEST_ACTIVITY:
                _context.startActivity(new Intent(_context, TestActivity.class));
                break;
            default:
                break;
        }
        // The drawer closes after any row is chosen, provided there is an activity.
        if (activity != null)
        {
            activity.closeDrawer();
        }
    }
}
