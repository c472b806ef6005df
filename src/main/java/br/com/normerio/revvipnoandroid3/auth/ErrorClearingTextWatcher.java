package br.com.normerio.revvipnoandroid3.auth;

import android.text.Editable;
import android.text.TextWatcher;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;

/**
 * One watcher per field and error message. On an edit it asks the fragment to clear that error.
 */
public class ErrorClearingTextWatcher implements TextWatcher {

    //whenever text in the field changes, we will remove the displayed error
    //as it's no longer relevant
    private String _errorText = null;
    /**
     * Stays -1 only if the constructor is skipped; every constructor call sets it.
     */
    private int _myViewId = -1;
    private NativeAuthenticationFragment _authFragment = null;

    public ErrorClearingTextWatcher(NativeAuthenticationFragment authFragment, int myViewId, String myError) {
        super();
        this._authFragment = authFragment;
        this._myViewId = myViewId;
        this._errorText = myError;

        DpsLog.d(DpsLogCategory.AUTH_VIEW,"Now creating TW for view ID [%d] with message [%s].",
                _myViewId,
                _errorText);
    }

    /**
     * Unused callbacks; only afterTextChanged reacts to edits.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    public void afterTextChanged(Editable s) {
        // once the text has been changed, if we were showing an error earlier, we want to
        // remove it, and stop further calls to here or to do that
        _authFragment.clearTransientError(_myViewId,this, _errorText);
        // Logged after the clear request, so the message does not show whether anything was
        // removed.
        DpsLog.d(DpsLogCategory.AUTH_VIEW,"Calling to remove TW for view ID [%d] with message [%s].",
                _myViewId,
                _errorText);
    }

    /**
     * Returns the message given at construction, which may be null.
     */
    public String getErrorText(){
        return _errorText;
    }
}
