/*
 * Shows the sign-in form as a dialog fragment and acts as the view for an AuthenticationHandler
 * made for it. The sign-in button hands control to the handler, which calls back into the getters,
 * the field check, the progress dialog and the error methods here. A field error set by
 * requireField stays until its ErrorClearingTextWatcher calls clearTransientError on an edit. The
 * handler and the view are made in onCreateView, and the handler is detached in onDestroyView, so
 * the methods that touch the view work only between those two calls.
 */
package br.com.normerio.revvipnoandroid3.auth;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;

import javax.inject.Inject;

/**
 * The app's own sign-in form: a user id and a password, which its AuthenticationHandler signs in
 * with while an AuthProgressDialog shows. An empty field shows its error until it is edited; a
 * refused or failed sign-in shows its message over the buttons.
 */
public class NativeAuthenticationFragment extends DialogFragment
{
    /**
     * Used to find a form already shown, so only one is added.
     */
    private static final String TAG = "NativeAuthenticationFragment";

    @Inject AuthenticationHandlerFactory _authenticationHandlerFactory;
    @Inject AuthProgressDialogFactory _authProgressDialogFactory;

    private AuthenticationHandler _authenticationHandler;
    private AuthProgressDialog _progressDialog;
    private View _view;

    public NativeAuthenticationFragment()
    {
        // Injecting in the constructor readies both factories before onCreateView uses them.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    /**
     * A null activity, or a form already shown, makes this a no-op.
     */
    public static void showAuthenticationDialog(Activity activity)
    {
        FragmentManager fragmentManager = activity == null ? null : activity.getFragmentManager();
        if (fragmentManager != null && fragmentManager.findFragmentByTag(TAG) == null)
        {
            new NativeAuthenticationFragment().show(fragmentManager, TAG);
            // Running the transaction at once makes the form findable by its tag, so a second call
            // straight after adds no second form.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Each view gets a new handler, and onDestroyView detaches it.
        _authenticationHandler = _authenticationHandlerFactory.createAuthenticationHandler(this);
        _view = inflater.inflate(R.layout.view_authentication_native, container, false);
        _view.findViewById(R.id.auth_sign_in).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _authenticationHandler.handleAuthentication();
            }
        });
        _view.findViewById(R.id.auth_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Allowing state loss lets cancel dismiss the form even after the activity has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        return _view;
    }

    @Override
    public void onDestroyView()
    {
        // The handler is detached before the view goes, so it can't call back into a destroyed
        // view, and the progress dialog is closed so it doesn't outlive the form.
        _authenticationHandler.detach();
        dismissProgressDialog();
        super.onDestroyView();
    }

    public String getAuthId()
    {
        // The id is trimmed, but the password is not, so spaces in a password count.
        return getField(R.id.auth_id).getText().toString().trim();
    }

    public String getPassword()
    {
        return getField(R.id.auth_password).getText().toString();
    }

    /**
     * Ready when neither field is empty; an empty one shows its error.
     */
    public boolean isReadyToStartAuthentication()
    {
        // The id is checked first, and the password check comes first in the &&, so both checks
        // always run and both errors show at once.
        boolean hasAuthId = requireField(R.id.auth_id, R.string.auth_user_id_required);
        return requireField(R.id.auth_password, R.string.auth_password_required) && hasAuthId;
    }

    public void showProgressDialog()
    {
        _progressDialog = _authProgressDialogFactory.createAuthProgressDialog();
        _progressDialog.show(getFragmentManager(), "AuthProgressDialog");
    }

    public void dismissProgressDialog()
    {
        if (_progressDialog != null)
        {
            _progressDialog.dismissAllowingStateLoss();
            // Clearing the field makes a second dismiss do nothing.
            _progressDialog = null;
        }
    }

    public void showTransientError(String message)
    {
        TextView errorView = (TextView) _view.findViewById(R.id.auth_error);
        errorView.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    public void clearError()
    {
        _view.findViewById(R.id.auth_error).setVisibility(View.GONE);
    }

    /**
     * Takes the field's error away once it is edited, if it is still the one the watcher was made
     * for, and the watcher with it.
     */
    public void clearTransientError(int viewId, ErrorClearingTextWatcher watcher, String errorText)
    {
        EditText field = getField(viewId);
        // An error set since the watcher was made is left in place, but the watcher is removed
        // either way.
        if (field.getError() != null && field.getError().toString().equals(errorText))
        {
            field.setError(null);
        }
        field.removeTextChangedListener(watcher);
    }

    private boolean requireField(int viewId, int errorId)
    {
        EditText field = getField(viewId);
        // Only blanks count as empty; for example, "  " trims to length 0 and gets the error.
        if (field.getText().toString().trim().length() > 0)
        {
            return true;
        }
        String error = getString(errorId);
        field.setError(error);
        // Each failed check adds a new watcher, and the first edit removes it through
        // clearTransientError.
        field.addTextChangedListener(new ErrorClearingTextWatcher(this, viewId, error));
        return false;
    }

    private EditText getField(int viewId)
    {
        return (EditText) _view.findViewById(viewId);
    }
}
