/*
 * Drives one sign-in attempt for a NativeAuthenticationFragment: handleAuthentication shows
 * progress, subscribes to the shared AuthenticationModel and starts the sign-in, and
 * respondToAuthentication later updates the fragment and unsubscribes. Two handlers connect these
 * steps: _changeHandler notices a SignInOperation becoming the model's current state-changing
 * operation and hooks _signInDoneHandler onto its work-done signal, and _signInDoneHandler moves
 * the outcome onto the UI thread. The injected fields are set only after the factory calls inject,
 * so no method may run before that.
 */
package br.com.normerio.revvipnoandroid3.auth;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.ViewerException;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.SignInOperation;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import java.util.List;

import javax.inject.Inject;

/**
 * A transient/volatile view handler that only lives long enough to manage authentication for a
 * view, then it goes away.
 */
public class AuthenticationHandler {

    @Inject ThreadUtils _threadUtils;
    @Inject AuthenticationModel _authenticationModel;

    // BEGIN: Props
    private final NativeAuthenticationFragment _authFragment;
    // END: Props

    // BEGIN: Signal Handlers
    private final Signal.Handler<List<PropertyChange<AuthenticationModel>>> _changeHandler = new Signal.Handler<List<PropertyChange<AuthenticationModel>>>() {
        // Only a change of currentStateChangingOperation to a SignInOperation matters here; this
        // catches a sign-in that becomes current while the handler is attached.
        @Override
        public void onDispatch(List<PropertyChange<AuthenticationModel>> data) {
            for (PropertyChange<AuthenticationModel> change : data) {
                // Property Name
                if(change.getPropertyName().equals("currentStateChangingOperation")){
                    Operation<?> currentOp = _authenticationModel.getCurrentStateChangingOperation();

                    // Type
                    if(currentOp instanceof SignInOperation){
                        ((SignInOperation) currentOp).getWorkDoneSignal().addOnce(_signInDoneHandler);
                    }
                }
            }
        }
    };

    /**
     * The work-done signal may fire on a background thread, because the operation runs on the
     * model's executor, so the outcome is handed to the UI thread before the fragment's dialog and
     * error views are changed.
     */
    private final Signal.Handler<Operation<Void>> _signInDoneHandler = new Signal.Handler<Operation<Void>>() {
        @Override
        public void onDispatch(Operation<Void> operation) {
            final Throwable throwable = operation.getThrowable();
            _threadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    respondToAuthentication(throwable);
                }
            });
        }
    };
    // END: Signal Handlers

    // BEGIN: Init
    protected AuthenticationHandler(NativeAuthenticationFragment authFragment) {
        //can't inject here as this is manually instantiated
        DpsLog.d(DpsLogCategory.AUTH_VIEW,"Now creating new handler.");

        // The fragment is required up front because every other method calls into it.
        if(authFragment == null){
            throw new IllegalArgumentException("AuthenticationHandler must be created with a non-null AuthenticationFragment");
        }

        this._authFragment = authFragment;
    }
    // END: Init

    // BEGIN: Utility Methods
    public void handleAuthentication() {
        // Old error text is cleared before each attempt; if the fragment is not ready, nothing
        // else happens and no listener is added.
        _authFragment.clearError();
        if (_authFragment.isReadyToStartAuthentication()) {
            _authFragment.showProgressDialog();

            // Attaching before signIn means a currentStateChangingOperation change raised while
            // the new operation starts is not missed.
            attach();
            SignInOperation op = this._authenticationModel.signIn(_authFragment.getAuthId(), _authFragment.getPassword());
            // signIn returns null when another state-changing operation is already current or the
            // start failed; in that case no done handler is added here.
            if(op!=null){
                op.getWorkDoneSignal().add(_signInDoneHandler);
            }
        }
    }

    /**
     * Subscribes to the model's change signal; detach removes the same handler instance again.
     */
    public void attach() {
        this._authenticationModel.getChangedSignal().add(_changeHandler);
        DpsLog.d(DpsLogCategory.AUTH_VIEW,"just attached handler");
    }

    public void detach() {
        DpsLog.d(DpsLogCategory.AUTH_VIEW,"now detaching handler");
        this._authenticationModel.getChangedSignal().remove(_changeHandler);

        // Also unhooks the done handler from a sign-in that is still current, so an abandoned
        // attempt does not call back into the fragment after detaching.
        Operation<?> oldOp = this._authenticationModel.getCurrentStateChangingOperation();
        if(oldOp instanceof SignInOperation){
            ((SignInOperation) oldOp).getWorkDoneSignal().remove(_signInDoneHandler);
        }
    }

    /**
     * The outcome is read from the model's signed-in state; the throwable only chooses which
     * failure message is shown.
     */
    public void respondToAuthentication(Throwable throwable) {
        _authFragment.dismissProgressDialog();

        if (this._authenticationModel.isSignedIn()) {
            //no need to do anything, as we'll be leaving anyway
            _authFragment.dismissAllowingStateLoss();
        }
        else {
            // Only a ViewerException flagged temporary gets the temporary message; a null
            // throwable or any other error gets the non-temporary one.
            if(throwable instanceof ViewerException && ((ViewerException) throwable).temporary){
                _authFragment.showTransientError(MainApplication.getResourceString(R.string.authenticationFailedTemporary));
            }
            else{
                _authFragment.showTransientError(MainApplication.getResourceString(R.string.authenticationFailedNotTemporary));
            }
        }

        // Detaching last ends both subscriptions, so a handler serves one response unless
        // handleAuthentication runs again.
        detach();
    }
    // END: Utility Methods
}
