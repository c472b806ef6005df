package br.com.normerio.revvipnoandroid3.auth;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

import br.com.normerio.revvipnoandroid3.R;

/**
 * The "signing in" indicator that the native sign-in shows while the service answers; the reader
 * can't cancel it.
 */
public class AuthProgressDialog extends DialogFragment
{
    public AuthProgressDialog()
    {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.auth_progress));
        return dialog;
    }
}
