/*
 * Shared sign-in state for the app. It wraps an AuthenticationProvider, republishes the provider's
 * changes and its own operation changes as property-change lists on one signal, and starts sign-in
 * and sign-out operations one at a time. When the provider reports the authentication state
 * changing, it flags stored unversioned collection references for update; on sign-out it also
 * unpins collections and restarts the collection screen at the top-level content. The
 * operation-owner methods pass straight to an OperationOwnerDelegate, whose change of current
 * operation becomes a currentStateChangingOperation property change.
 */
package br.com.normerio.revvipnoandroid3.auth;

import android.content.Intent;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.collectionview.CollectionActivity;
import br.com.normerio.revvipnoandroid3.collectionview.controller.LoadAt;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationOwner;
import br.com.normerio.revvipnoandroid3.operation.OperationOwnerDelegate;
import br.com.normerio.revvipnoandroid3.operation.SignInOperation;
import br.com.normerio.revvipnoandroid3.operation.SignOutOperation;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.DatabaseUtils;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AuthenticationModel implements OperationOwner {

    // BEGIN: Dependencies
    @Inject OperationFactory _operationFactory;
    /**
     * Field-injected after the constructor has run; only the provider listener and the public
     * methods use these, never the constructor.
     */
    @Inject BackgroundExecutor _executor;
    @Inject PinManager _pinManager;
    @Inject DatabaseUtils _databaseUtils;
    @Inject SettingsService _settingsService;
    // END: Dependencies

    // BEGIN: Props
    private final SignalFactory.SignalImpl<List<PropertyChange<AuthenticationModel>>> _changedSignal;
    /**
     * Source for isSignedIn, hasAuthentication and isAuthenticationUsingWebView; its change signal
     * feeds _authenticationChangedHandler.
     */
    private final AuthenticationProvider _authenticationProvider;
    // END: Props

    // BEGIN: Subcomponents
    private final OperationOwnerDelegate _operationOwnerDelegate = new OperationOwnerDelegate(null) {
        @Override
        protected void onStateChangingOperationChange(Operation oldOperation, Operation newOperation) {
            // Republished under the name currentStateChangingOperation, which
            // AuthenticationHandler watches to catch a sign-in as it starts.
            _changedSignal.dispatch(PropertyChange.createList(AuthenticationModel.this, "currentStateChangingOperation", oldOperation, newOperation));
        }
    };
    // END: Subcomponents

    // BEGIN: Init
    @Inject
    public AuthenticationModel(SignalFactory signalFactory, AuthenticationProvider authenticationProvider){
        _changedSignal = signalFactory.createSignal();
        _authenticationProvider = authenticationProvider;

        // The handler field is declared below the constructor, but field initializers run before
        // the constructor body, so it is already non-null here.
        _authenticationProvider.getChangedSignal().add(_authenticationChangedHandler);
    }
    // END: Init

    // BEGIN: Events
    private final Signal.Handler<PropertyChange<AuthenticationProvider>> _authenticationChangedHandler = new Signal.Handler<PropertyChange<AuthenticationProvider>>() {
        @Override
        public void onDispatch(PropertyChange<AuthenticationProvider> change) {
            // Only two provider properties are translated; any other property name is ignored.
            if(change.getPropertyName().equals("isAuthenticated")) {
                // In preview mode the stored references are left unflagged, but the isSignedIn
                // change and the sign-out handling below still run.
                if (_settingsService.isPreview()) {
                } else if ((Boolean) change.getNewValue()) {
                    // Example: a change from false to true flags every reference for a visibility
                    // check and an update, while true to false instead forces an update.
                    markRestrictedContentToTryAutoVisibilityUpdateAndTryAutoUpdate();
                } else {
                    markRestrictedContentToForceAutoUpdate();
                }

                // The provider's isAuthenticated is republished as isSignedIn, matching this
                // model's getter.
                _changedSignal.dispatch(PropertyChange.createList(AuthenticationModel.this, "isSignedIn", change.getOldValue(), change.getNewValue()));
                // The new value must be a non-null Boolean, since it is unboxed here and in the
                // branches above.
                if((Boolean) change.getNewValue() == false){

                    //  Unpin the collections the user is no longer entitled to.
                    _pinManager.unpinNonEntitledCollections();

                    //reload the top level content upon signout
                    CollectionElement topLevelElement = MainApplication.getPublication().getCurrent().getTopLevelContent();
                    // The current publication's top-level content supplies the id at which the
                    // collection screen reloads.
                    LoadAt loadAt = new LoadAt(LoadAt.Type.LOAD_VIA_TOP_LEVEL_CONTENT, topLevelElement.getId());
                    Intent intent = new Intent(MainApplication.getAppContext(), CollectionActivity.class);
                    intent.putExtra("load_at", loadAt);
                    // NEW_TASK is needed to start an activity from the application context, and
                    // CLEAR_TASK clears the task the activity starts in, so earlier screens are
                    // removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MainApplication.getAppContext().startActivity(intent);
                }
            }
            else if(change.getPropertyName().equals("isAuthenticationEnabled")){
                // Renamed to hasAuthentication to match this model's getter.
                _changedSignal.dispatch(PropertyChange.createList(AuthenticationModel.this, "hasAuthentication", change.getOldValue(), change.getNewValue()));
            }
        }
    };
    // END: Events

    // BEGIN: Operation Delegation
    @Override
    public Operation<?> getCurrentStateChangingOperation() {
        return _operationOwnerDelegate.getCurrentStateChangingOperation();
    }

    @Override
    public void registerOperation(Operation<?> operation) {
        _operationOwnerDelegate.registerOperation(operation);
    }

    @Override
    public void operationComplete(Operation<?> operation) {
        _operationOwnerDelegate.operationComplete(operation);
    }

    @Override
    public boolean validateKey(ModificationKey key) {
        return _operationOwnerDelegate.validateKey(key);
    }
    // END: Operation Delegation

    // BEGIN: Setters & Getters
    public Signal<List<PropertyChange<AuthenticationModel>>> getChangedSignal() {
        return _changedSignal;
    }

    public SignInOperation signIn(String username, String password){
        // Only one state-changing operation may run at a time: while any operation is current,
        // sign-in is refused and null is returned.
        if(getCurrentStateChangingOperation()==null){
            SignInOperation operation = _operationFactory.createSignIn(this, username, password);
            try {
                // Runs on the background executor; the returned operation lets callers listen to
                // its work-done signal.
                operation.start(_executor);
                return operation;
            } catch (Operation.DoubleStartException e) {
                // A double start is only logged and then reported as null, the same as a refusal.
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        return null;
    }

    public SignOutOperation signOut(){
        // Same single-operation rule as signIn: returns null while another operation is current or
        // if the start fails.
        if(getCurrentStateChangingOperation()==null){
            SignOutOperation operation = _operationFactory.createSignOut(this);
            try {
                operation.start(_executor);
                return operation;
            } catch (Operation.DoubleStartException e) {
                DpsLog.w(DpsLogCategory.MODEL, e, "Unexpected double start");
            }
        }
        return null;
    }

    public boolean isSignedIn(){
        // Read from the provider on each call; no copy is kept here.
        return _authenticationProvider.isAuthenticated();
    }

    public boolean isAuthenticationUsingWebView(){
        return _authenticationProvider.isAuthenticationUsingWebView();
    }

    public boolean hasAuthentication(){
        return _authenticationProvider.isAuthenticationEnabled();
    }
    // END: Setters & Getters

    public void markRestrictedContentToForceAutoUpdate(){

        // Every unversioned collection reference with a hash is flagged and persisted in the
        // background; an empty list does nothing.
        List<UnversionedReference> forceAutoUpdateCandidates = this._databaseUtils.getAllUnversionedReferenceCollectionWithHash();
        for (UnversionedReference<FilteredCollection> unversionedRefColForce : forceAutoUpdateCandidates) {
            unversionedRefColForce.setForceAutoUpdate(true);
            unversionedRefColForce.backgroundPersist();
        }

    }

    public void markRestrictedContentToTryAutoVisibilityUpdateAndTryAutoUpdate(){

        // Sets two flags on the same references instead of forcing the update, then persists each
        // reference in the background.
        List<UnversionedReference> tryAutoUpdateCandidates = this._databaseUtils.getAllUnversionedReferenceCollectionWithHash();
        for (UnversionedReference<FilteredCollection> unversionedRefColTryAutoVisibilityUpdate : tryAutoUpdateCandidates) {
            unversionedRefColTryAutoVisibilityUpdate.setTryAutoVisibilityUpdate(true);
            unversionedRefColTryAutoVisibilityUpdate.setTryAutoUpdate(true);
            unversionedRefColTryAutoVisibilityUpdate.backgroundPersist();
        }

    }
}
