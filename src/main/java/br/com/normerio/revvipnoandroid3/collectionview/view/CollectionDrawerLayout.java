/*
 * Wires a drawer listener in the constructor. setActivity supplies the activity whose focused view
 * the keyboard is hidden from. The drawer view is looked up by id each time it is needed.
 */
package br.com.normerio.revvipnoandroid3.collectionview.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.collectionview.drawer.DrawerView;

/**
 * The root of the main screen: its content and the navigation drawer. While the drawer opens, the
 * keyboard of the activity closes and the drawer's list keeps its layout; once open, the list shows
 * its selected row.
 */
public class CollectionDrawerLayout extends DrawerLayout
{
    /**
     * Null until setActivity; until then the keyboard is left as it is.
     */
    private Activity _activity;

    public CollectionDrawerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        addDrawerListener(new SimpleDrawerListener()
        {
            @Override
            public void onDrawerStateChanged(int newState)
            {
                // Layout of the drawer view is held off while the drawer drags or settles, and
                // allowed again at idle.
                getDrawerView().setSuppressLayout(newState != STATE_IDLE);
                View focus = _activity == null ? null : _activity.getCurrentFocus();
                if (newState != STATE_IDLE && focus != null)
                {
                    ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                // Layout is allowed and requested again here, so changes held back while opening
                // are applied before scrolling to the selected row.
                getDrawerView().setSuppressLayout(false);
                getDrawerView().requestLayout();
                getDrawerView().scrollToSelectedItem();
            }
        });
    }

    public void setActivity(Activity activity)
    {
        _activity = activity;
    }

    public DrawerView getDrawerView()
    {
        // Not cached; null when the layout has no view with this id.
        return (DrawerView) findViewById(R.id.drawer_view);
    }

    public void openDrawer()
    {
        openDrawer(getDrawerView());
    }

    public void closeDrawer()
    {
        closeDrawer(getDrawerView());
    }

    public boolean isDrawerOpen()
    {
        return isDrawerOpen(getDrawerView());
    }
}
