/*
 * Signs the user in before the projects screen: a user who is already authenticated is sent to the
 * drawer at once; anyone else gets a form whose button validates the typed id and then logs in.
 * onCreate decides between these two paths before any layout is set. signIn is reached only
 * through that button.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.utils.DpsActivity;

import com.adobe.creativesdk.foundation.internal.auth.AdobeAuthManager;

/**
 * The first screen of preview mode: the publisher signs in with the sign-in SDK, then sees the
 * projects. A user who is signed in already goes straight on to them.
 */
public class PreflightLoginActivity extends DpsActivity
{
    private EditText _userIdEditText;
    private EditText _nameEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The return skips setContentView, so the form fields stay null on this path; signIn can
        // run only from the button set up below.
        if (AdobeAuthManager.sharedAuthManager().isAuthenticated())
        {
            PreflightNavigator.goToDrawerActivity(this);
            return;
        }

        setContentView(R.layout.activity_preflight_login);
        _userIdEditText = (EditText) findViewById(R.id.preflight_user_id);
        _nameEditText = (EditText) findViewById(R.id.preflight_user_name);
        findViewById(R.id.preflight_sign_in).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                signIn();
            }
        });
    }

    private void signIn()
    {
        // Trimming first means an id of only spaces counts as empty and gets the error instead of
        // a login.
        String userId = _userIdEditText.getText().toString().trim();
        if (userId.isEmpty())
        {
            _userIdEditText.setError(getString(R.string.preflight_user_id_required));
            return;
        }

        String name = _nameEditText.getText().toString().trim();
        // A blank name falls back to the id. For example, id "u1" with no name logs in as "u1"
        // with the display name "u1".
        AdobeAuthManager.sharedAuthManager().login(userId, name.isEmpty() ? userId : name);
        PreflightNavigator.goToDrawerActivity(this);
    }
}
