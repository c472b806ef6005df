package br.com.normerio.revvipnoandroid3.auth;

import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;

/**
 * AuthenticationModel reacts only to changes named "isAuthenticated" and
 * "isAuthenticationEnabled". Their old and new values must be Booleans, and the new value must be
 * non-null.
 */
public interface AuthenticationProvider {

    // BEGIN: Init
    /**
     * Should return true if the user is authenticated.
     * @return true if user is authenticated
     */
    public boolean isAuthenticated();

    /**
     * @return true if the app has configured the ability to handle authentication
     */
    public boolean isAuthenticationEnabled();

    /**
     * @return true if authentication is done in a web view
     */
    public boolean isAuthenticationUsingWebView();
    // END: Init

    // BEGIN: Getters
    public Signal<PropertyChange<AuthenticationProvider>> getChangedSignal();
    // END: Getters

    // BEGIN: Utility Methods
    /**
     * Checks the given user login and password.
     * @param authId      User login
     * @param password    Password
     * @param profileCode Profile code
     * @return true if authentication succeeded
     * @throws Exception from the authentication provider
     */
    public boolean authenticate(String authId, String password, String profileCode) throws Exception;

    /**
     * Called on logout
     */
    public void logout();
    // END: Utility Methods
}
