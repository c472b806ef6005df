/*
 * Shows preview mode's projects list inside a navigation drawer and watches for two ways the user
 * can lose it. Signing out is checked each time the screen starts. Losing access to the chosen
 * project is checked after each account list refresh. The refresh handler is added to the model's
 * signal in onCreate and removed in onDestroy, so the signal holds no destroyed activity.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;

import java.util.List;

import javax.inject.Inject;

/**
 * The signed-in screen of preview mode: the user's projects, and a drawer with the rows "My
 * Projects" and "My Account". When the user has signed out it returns to sign-in.
 */
public class PreflightDrawerActivity extends DpsActivity
{
    @Inject PreflightModel _preflightModel;
    @Inject PreferencesService _preferencesService;
    @Inject ThreadUtils _threadUtils;

    private DrawerLayout _drawerLayout;

    /**
     * After each refresh: the project chosen last that is no longer listed has had its access
     * removed.
     */
    private final Signal.Handler<List<MasterAccount>> _accountsRefreshedHandler = new Signal.Handler<List<MasterAccount>>()
    {
        @Override
        public void onDispatch(List<MasterAccount> data)
        {
            // The check and the prompt run on the UI thread, whichever thread dispatched the
            // signal.
            _threadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    String publicationId = _preferencesService.getString("PreflightPublication");
                    // No prompt appears when no project has been chosen yet (null) or the screen
                    // is closing. Otherwise, a project missing from the refreshed permissions gets
                    // the revoke prompt.
                    if (publicationId != null && !isFinishing() && !_preflightModel.isPublicationViewPermitted(publicationId))
                    {
                        _preflightModel.showRevokeAccessPrompt(PreflightDrawerActivity.this);
                    }
                }
            });
        }
    };

    public PreflightDrawerActivity()
    {
        // Injected in the constructor so the fields, including those the handler uses, are set
        // before onCreate.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preflight_drawer);

        Toolbar toolbar = (Toolbar) findViewById(R.id.preflight_toolbar);
        toolbar.setTitle(R.string.preflight_drawer_my_projects);
        _drawerLayout = (DrawerLayout) findViewById(R.id.preflight_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, _drawerLayout, toolbar,
                R.string.preflight_drawer_open, R.string.preflight_drawer_close);
        _drawerLayout.addDrawerListener(toggle);
        // syncState matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState();

        findViewById(R.id.drawer_my_projects).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // This screen already shows the projects, so the row only closes the drawer.
                _drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        findViewById(R.id.drawer_my_account).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                _drawerLayout.closeDrawer(GravityCompat.START);
                PreflightNavigator.goToProfileActivity(PreflightDrawerActivity.this);
            }
        });

        // On recreation the fragment manager restores the projects fragment itself; adding it
        // again would stack a second copy.
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.preflight_content, new PreflightProjectsFragment()).commit();
        }
        // Registered once per activity instance, paired with the removal in onDestroy.
        _preflightModel.getAccountListRefreshedSignal().add(_accountsRefreshedHandler);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Signed out (from the profile screen): the user's accounts go with the user.
        if (!AdobeAuthManager.sharedAuthManager().isAuthenticated())
        {
            // The accounts are cleared before going to sign-in, so none stay behind for the next
            // sign-in.
            _preflightModel.clearAccounts();
            PreflightNavigator.goToLoginActivity(this);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Removed before super.onDestroy so that a refresh after this point no longer reaches the
        // activity.
        _preflightModel.getAccountListRefreshedSignal().remove(_accountsRefreshedHandler);
        super.onDestroy();
    }
}
