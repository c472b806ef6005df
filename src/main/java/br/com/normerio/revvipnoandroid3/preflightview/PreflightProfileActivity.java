/*
 * Shows the signed-in user's account screen: a toolbar with a back arrow, the display name taken
 * from the shared auth manager's user profile, and a sign-out control. Sign-out goes through a
 * confirmation dialog that logOut builds once and then reuses. Confirming logs out through the UX
 * auth manager and unpins all collections via the injected PinManager. A logout observer created
 * in onCreate is registered in onStart and unregistered in onStop, so a successful logout finishes
 * the screen only while it is started.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;
import com.adobe.creativesdk.foundation.auth.AdobeUXAuthManager;
import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;
import com.adobe.creativesdk.foundation.internal.auth.IAdobeAuthLogoutObserver;

import javax.inject.Inject;

public class PreflightProfileActivity extends DpsActivity {

    public PreflightProfileActivity() {
        // Injecting in the constructor fills _deviceUtils and _pinManager before any lifecycle
        // callback, including onCreate, runs.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    //Views in Profile Information Section
    private TextView _profileNameTextView;
    private ImageView _profileAccountImageView;
    private TextView _roleNameTextView;
    private TextView _companyNameTextView;
    private TextView _addressTextView;

    /**
     * Stays null until the first sign-out tap, then holds the same dialog for the rest of the
     * activity's life.
     */
    private AlertDialog _logoutDialog;
    private TextView _titleTextView;

    private Toolbar _toolbar;

    /**
     * These fields are package-private because the injection adapter in the same package assigns
     * them directly.
     */
    @Inject DeviceUtils _deviceUtils;
    @Inject PinManager _pinManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preflight_profile);

        _toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        _titleTextView = (TextView) findViewById(R.id.profile_title);
        _titleTextView.setText(R.string.preflight_my_account);

        _toolbar.setNavigationIcon(R.drawable.ic_action_back_white);
        _toolbar.setNavigationContentDescription(R.string.preflight_drawer_my_projects);
        _toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow takes the same path as the system back button.
                onBackPressed();
            }
        });

        _profileAccountImageView = (ImageView) findViewById(R.id.drawer_profile_picture);
        _profileNameTextView = (TextView) findViewById(R.id.profile_name_text_view);
        _roleNameTextView = (TextView) findViewById(R.id.role_name_text_view);
        _companyNameTextView = (TextView) findViewById(R.id.company_name_text_view);
        _addressTextView = (TextView) findViewById(R.id.address_text_view);
        // Held as a plain View, so any clickable view in the layout can serve as the sign-out
        // control.
        _signOutTextView = findViewById(R.id.sign_out);

        _signOutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logOut();
            }
        });

        //Fill the Views with their data from the AdobeAuthUserProfile.
        AdobeAuthUserProfile profile = AdobeAuthManager.sharedAuthManager().getUserProfile();

        _profileNameTextView.setText(profile.getDisplayName());

        //Role, company and address are not shown.
        _roleNameTextView.setVisibility(View.GONE);
        // GONE removes the views from layout entirely, so they take no space, unlike INVISIBLE.
        _companyNameTextView.setVisibility(View.GONE);
        _addressTextView.setVisibility(View.GONE);

        updateProfilePicture();

        // The observer is created here, and Android runs onCreate before onStart, so the
        // registration in onStart never receives this field's initial null.
        _logoutClient = new IAdobeAuthLogoutObserver() {
            @Override
            public void onSuccess() {
                // Finishing returns the user to the activity beneath this one in the back stack.
                finish();
            }

            @Override
            public void onError(AdobeAuthException authError) {
                // A failed logout keeps the screen open; the error is only written to the log.
                DpsLog.e(DpsLogCategory.PREFLIGHT, "Error in Logout: %s", authError);
            }
        };
    }

    private void updateProfilePicture() {
    }

    IAdobeAuthLogoutObserver _logoutClient = null;

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registration matches onStart, so the auth manager calls back only while the screen is
        // started.
        AdobeAuthManager.sharedAuthManager().registerLogoutClient(_logoutClient);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Unregistering in onStop releases the activity from the shared auth manager, so a logout
        // that completes while the screen is stopped does not call finish.
        AdobeAuthManager.sharedAuthManager().unregisterLogoutClient(_logoutClient);
    }

    private View _signOutTextView;

    private void logOut()
    {
        DpsLog.d(DpsLogCategory.PREFLIGHT, "SUSI: Sign out pressed");

        // The dialog is built on the first tap and reused, so repeated taps do not stack new
        // dialogs.
        if(_logoutDialog == null) {
            _logoutDialog = new AlertDialog.Builder(this).
                setTitle(R.string.preflight_sign_out_confirmation_title).
                setMessage(R.string.preflight_sign_out_confirmation).
                setNegativeButton(R.string.preflight_sign_out_decline, null).
                setPositiveButton(R.string.preflight_sign_out, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout is requested first; the unpin runs right after on the same click,
                        // and the screen closes only when the observer later reports success.
                        AdobeUXAuthManager.getSharedAuthManager().logout();

                        //cleanup downloaded collections
                        _pinManager.unpinAllCollections();
                    }
                }).
                create();

            //give the dialog buttons fixed ids once they exist
            _logoutDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The buttons are created with the dialog, so they exist by the time it is
                    // shown. This listener fires on every show, and setting the same id again
                    // leaves it unchanged.
                    Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setId(R.id.preflight_signout_dialog_positive);

                    b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                    b.setId(R.id.preflight_signout_dialog_negative);
                }
            });
        }

        // The isShowing check stops a second tap from showing a dialog that is already on screen.
        if(!_logoutDialog.isShowing()) _logoutDialog.show();
    }
}
