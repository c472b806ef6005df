/*
 * Singleton factory that returns a new AuthProgressDialog on every call and keeps no state of its
 * own.
 */
package br.com.normerio.revvipnoandroid3.auth;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AuthProgressDialogFactory {

    @Inject
    public AuthProgressDialogFactory() {
    }

    public AuthProgressDialog createAuthProgressDialog() {
        return new AuthProgressDialog();
    }

}
